package app.prompt;

import ui.base.ViewHost;

/**
 * The interface to handle presenter to view interaction
 */
public interface PromptCallbacks extends ViewHost {

    /**
     * Handle Prompt confirmation
     */
    void onConfirm();

    /**
     * Handle Prompt dismissal
     */
    void onDismiss();
}
