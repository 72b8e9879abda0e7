/*
 * Callbacks the onboarding presenter uses to show pages, fetch string resources, reset, finish and
 * dismiss.
 */
package app.onboarding;

import ui.base.ViewHost;

import java.util.List;

public interface OnboardingView extends ViewHost {
        void onFinished();

        void dismiss();

        void showPages(List pages);

        String getStringResource(int id);

    void onReset();
}
