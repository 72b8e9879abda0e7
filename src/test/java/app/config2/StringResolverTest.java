/*
 * Checks StringResolver.resolveStringOrDefault before and after a CustomTexts set is handed to the
 * SdkFacade singleton.
 */
package app.config2;

import static org.junit.Assert.assertEquals;

import app.config.SdkFacade;

import com.instabug.library.CustomTexts;

import org.junit.After;
import org.junit.Test;

/** The host app's own texts, handed to the facade, win over the SDK's unless blank. */
public class StringResolverTest {

    /**
     * The facade outlives the test, so passing null clears the texts for later tests.
     */
    @After
    public void forgetTexts() {
        SdkFacade.getInstance().setNetworkListener(null);
    }

    @Test
    public void aHostTextWinsUnlessBlank() {
        // With no texts set, the default is returned.
        assertEquals("Feedback", StringResolver.resolveStringOrDefault(CustomTexts.Key.REPORT_FEEDBACK, "Feedback"));
        CustomTexts texts = new CustomTexts();
        texts.put(CustomTexts.Key.REPORT_FEEDBACK, "Tell the office");
        texts.put(CustomTexts.Key.REPORT_QUESTION, "  ");
        SdkFacade.getInstance().setNetworkListener(texts);
        assertEquals("Tell the office", StringResolver.resolveStringOrDefault(CustomTexts.Key.REPORT_FEEDBACK, "Feedback"));
        // The whitespace-only text set for REPORT_QUESTION falls back to the given default.
        assertEquals("Ask", StringResolver.resolveStringOrDefault(CustomTexts.Key.REPORT_QUESTION, "Ask"));
    }
}
