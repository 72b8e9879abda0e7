/*
 * Reports an option count and a layout id for an option view.
 */
package app.prompt;

public interface PromptOptionView {

    int getOptionCount();

    int getLayoutId();
}
