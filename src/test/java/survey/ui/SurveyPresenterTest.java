/*
 * Answers the first question of a two-question survey through SurveyPresenter and records which
 * view methods it calls. The view is a dynamic proxy that appends each method name to the shown
 * buffer. For methods starting with "show" it also appends arguments 1 to 3. The two tests differ
 * only in whether a package named com.android.vending is installed.
 */
package survey.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import java.util.Arrays;

import models.Task;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rating survey's first answer: the store-rating question with the Play Store, the end without it. */
@RunWith(RobolectricTestRunner.class)
public class SurveyPresenterTest {
    private final StringBuilder shown = new StringBuilder();

    private Task answerFirst() throws Exception {
        Task survey = Task.fromJson(new JSONArray("[{\"id\": 7, \"questions\": ["
                + "{\"id\": 70, \"title\": \"Enjoying it?\", \"options\": [\"Yes\", \"No\"]},"
                + "{\"id\": 71, \"title\": \"Rate us?\", \"options\": [\"Later\", \"Rate\"]}]}]")).get(0);
        SurveyView view = (SurveyView) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {SurveyView.class}, (proxy, method, args) -> {
                    // subList(1, 4) keeps arguments 1, 2 and 3, here the second question's title
                    // and its two options.
                    shown.append(method.getName()).append(method.getName().startsWith("show") ? Arrays.asList(args).subList(1, 4) : "");
                    return null;
                });
        // The assertion below expects submitAnswer to leave "Yes", the first option, as the first
        // question's answer.
        new SurveyPresenter(view, survey).submitAnswer();
        assertEquals("Yes", survey.getQuestions().get(0).getAnswer());
        return survey;
    }

    @Test
    public void withoutThePlayStoreTheFirstAnswerEndsTheSurvey() throws Exception {
        answerFirst();
        // Only the cancel method is called, and no store dialog is shown.
        assertEquals("onSurveyCancelled", shown.toString());
    }

    @Test
    public void withThePlayStoreTheFirstAnswerAsksForTheStoreRating() throws Exception {
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        // The shadow package manager installs the package so the presenter finds it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playStore);
        answerFirst();
        assertEquals("showStoreRatingDialog[Rate us?, Later, Rate]", shown.toString());
    }
}
