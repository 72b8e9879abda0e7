package app.config2;

import static org.junit.Assert.assertEquals;

import app.config.SdkFacade;

import com.instabug.library.m_2;

import org.junit.After;
import org.junit.Test;

/** The host app's own texts, handed to the facade, win over the SDK's unless blank. */
public class StringResolverTest {

    @After
    public void forgetTexts() {
        SdkFacade.getInstance().setNetworkListener(null);
    }

    @Test
    public void aHostTextWinsUnlessBlank() {
        assertEquals("Feedback", StringResolver.resolveStringOrDefault(m_2.a_2.REPORT_FEEDBACK, "Feedback"));
        m_2 texts = new m_2();
        texts.put(m_2.a_2.REPORT_FEEDBACK, "Tell the office");
        texts.put(m_2.a_2.REPORT_QUESTION, "  ");
        SdkFacade.getInstance().setNetworkListener(texts);
        assertEquals("Tell the office", StringResolver.resolveStringOrDefault(m_2.a_2.REPORT_FEEDBACK, "Feedback"));
        assertEquals("Ask", StringResolver.resolveStringOrDefault(m_2.a_2.REPORT_QUESTION, "Ask"));
    }
}
