/*
 * Turns a confirm request into two view callbacks, dismissal first and confirmation second, and
 * does nothing if the view is gone.
 */
package app.prompt;

import ui.base.BasePresenter;

/**
 * Prompt class is used to define the prompt presenter actions
 */
public class PromptPresenter extends BasePresenter {

    public PromptPresenter(PromptCallbacks view) {
        super(view);
    }

    public void onStart() {
        // No Implementation.
    }

    private void notifyDismissed() {
        // A missing reference or a released view ends the call without any callback.
        if (viewRef == null) {
            return;
        }
        PromptCallbacks view = (PromptCallbacks) viewRef.get();
        if (view == null) {
            return;
        }

        view.onDismiss();
    }

    public void confirm() {
        if (viewRef == null) {
            return;
        }
        PromptCallbacks view = (PromptCallbacks) viewRef.get();
        if (view == null) {
            return;
        }
        notifyDismissed();
        view.onConfirm();
    }
}
