/*
 * View contract for showing a prompt's options and add button, plus its layout, color and
 * text-size settings.
 */
package app.prompt;

import ui.base.ViewHost;

import java.util.ArrayList;

public interface PromptContract extends ViewHost {
    int getMaxOptions();

    int getOptionTotal();

    void showPrompt(String joint, boolean showAddButton, ArrayList options);

    int getLayoutResId();

    int getColorResId();

    int getTextSize();

    void dismiss();
}
