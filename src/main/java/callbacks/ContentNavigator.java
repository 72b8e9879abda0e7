package callbacks;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.instabug.survey.R;

/** Puts a survey's next content in the survey screen, in place of what it shows. */
public final class ContentNavigator {
    private ContentNavigator() {
    }

    public static void show(FragmentManager fragmentManager, Fragment content, int enterAnimation, int exitAnimation) {
        // commit() runs later on the main thread and throws once the activity has saved its state.
        // replace() drops every fragment in the container.
        fragmentManager.beginTransaction()
                .setCustomAnimations(enterAnimation, exitAnimation)
                .replace(R.id.instabug_fragment_container, content)
                .commit();
    }
}
