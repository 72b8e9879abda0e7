package com.instabug.library.core.plugin;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;

/**
 * One option that a plugin offers in the SDK's prompt (the invocation dialog): its id, order, icon,
 * title and description, and what picking it does.
 */
public class PluginPromptOption {

    /** What picking the option does, from the prompt's screen, with the screenshot taken for it. */
    public interface OnInvocationListener {
        void onInvoke(Activity prompt, Uri screenshotUri);
    }

    private final int optionId;
    private final int order;
    private final int iconResId;
    private final String title;
    private final String description;
    /**
     * Must not be null: invoke() calls it without a check.
     */
    private final OnInvocationListener listener;

    public PluginPromptOption(int optionId, int order, int iconResId, String title, String description,
                              OnInvocationListener listener) {
        this.optionId = optionId;
        this.order = order;
        this.iconResId = iconResId;
        this.title = title;
        this.description = description;
        this.listener = listener;
    }

    /** The description. */
    public String getDescription() {
        return description;
    }

    /** The icon's drawable; 0 for none. */
    public int getIconResId() {
        return iconResId;
    }

    /** The option's type: that of the plugins' options (0). */
    public int getOptionType() {
        // 0 for every instance; only a subclass can give another type.
        return 0;
    }

    /** The order among the prompt's options. */
    public int getOrder() {
        return order;
    }

    /** The option's id (0 bug report, 1 feedback, 3 question). */
    public int getOptionId() {
        return optionId;
    }

    /** The sub-options: a plugin's options have none. */
    public ArrayList<PluginPromptOption> getSubOptions() {
        // A new empty list on each call, so adding to it changes nothing here.
        return new ArrayList<>();
    }

    /** The title. */
    public String getTitle() {
        return title;
    }

    /** Whether it can be picked. */
    public boolean isEnabled() {
        // True for every instance; only a subclass can say otherwise.
        return true;
    }

    public void invoke(Activity prompt, Uri screenshotUri) {
        // Runs on the caller's thread and passes the prompt and screenshot on unchanged.
        listener.onInvoke(prompt, screenshotUri);
    }
}
