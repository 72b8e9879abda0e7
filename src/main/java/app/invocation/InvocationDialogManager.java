/*
 * Builds the invocation dialog and starts its activity. The core's plugin list is converted into a
 * tree of PromptOption objects, where each sub-option points back to its parent. That tree is
 * packed into an intent together with a title and the screenshot URI. Only the activity start runs
 * on DbExecutor. The manager holds no state apart from its lazily created shared instance.
 */
package app.invocation;

import app.core.InstabugCore;

import app.prompt.ExtendedPromptOption;
import app.prompt.PromptOption;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.instabug.bug.invocation.invocationdialog.InstabugDialogActivity;
import com.instabug.library.CustomTexts;
import com.instabug.library.R;
import com.instabug.library.core.plugin.PluginPromptOption;

import app.config2.LocalizedStrings;
import app.config2.StringResolver;

import java.util.ArrayList;

import attachments.AttachmentRegistry;

import concurrent.DbExecutor;

/**
 * Manage the invocation dialog.
 */

public class InvocationDialogManager {
    /**
     * Created on the first getInstance call. Because that method is synchronized, threads racing
     * on the first call still end up with one instance.
     */
    private static InvocationDialogManager instance;

    /**
     * A custom INVOCATION_HEADER text wins. Otherwise the default string resource in the SDK's
     * locale (AttachmentRegistry).
     */
    private String buildDialogTitle(Context context) {
        // A custom INVOCATION_HEADER text is used as is. Without one, the resolver falls back to
        // the localized dialog-title resource, so the title is never left to the caller.
        return StringResolver.resolveStringOrDefault(CustomTexts.Key.INVOCATION_HEADER,
                LocalizedStrings.getString(
                        AttachmentRegistry.getLocale(context),
                        R.string.instabug_str_invocation_dialog_title,
                        context));
    }

    /**
     * Converts top-level plugins, so each result has a null parent. A null list gives an empty
     * list. Each entry is passed straight to convertPlugin, whose plugin argument is marked
     * non-null.
     */
    private ArrayList convertPlugins(ArrayList<PluginPromptOption> plugins) {
        ArrayList<PromptOption> promptOptions = new ArrayList<>();

        int pluginsSize = 0;
        if (plugins != null)
            pluginsSize = plugins.size();

        for (int i = 0; i < pluginsSize; i++) {
            PromptOption promptOption = convertPlugin(plugins.get(i), null);
            promptOptions.add(promptOption);
        }
        return promptOptions;
    }

    /**
     * Unlike convertPlugins, null entries are skipped here, so three sub-plugins with one null
     * give two sub-options. Each sub-option gets the given parent.
     */
    private ArrayList convertPluginsWithParent(ArrayList<PluginPromptOption> subPlugins, PromptOption parent) {
        ArrayList<PromptOption> subOptions = new ArrayList<>();
        int subPluginsSize = 0;
        if (subPlugins != null)
            subPluginsSize = subPlugins.size();

        for (int i = 0; i < subPluginsSize; i++) {
            PluginPromptOption plugin = subPlugins.get(i);
            if (plugin != null) {
                PromptOption subPromptOption = convertPlugin(subPlugins.get(i), parent);
                subOptions.add(subPromptOption);
            }
        }

        return subOptions;
    }

    public static synchronized InvocationDialogManager getInstance() {
        if (instance == null) {
            instance = new InvocationDialogManager();
        }
        return instance;
    }

    private static void startIntent(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    private ArrayList getInvocationPlugins() {
        return convertPlugins(InstabugCore.current().plugins());
    }

    /**
     * Order -1 picks ExtendedPromptOption and keeps order -1. Any other value picks PromptOption
     * and copies it, so order 3 gives a PromptOption with order 3. The conversion recurses through
     * sub-options, so the whole tree is converted, as deep as it is nested.
     */
    public PromptOption convertPlugin(@NonNull PluginPromptOption plugin, PromptOption parentOption) {
        PromptOption promptOption;
        int order = -1;
        if (plugin.getOrder() == -1) {
            promptOption = new ExtendedPromptOption();
        } else {
            promptOption = new PromptOption();
            order = plugin.getOrder();
        }

        promptOption.setOrder(order);
        promptOption.setIconResId(plugin.getIconResId());
        promptOption.setTitle(plugin.getTitle());
        promptOption.setDescription(plugin.getDescription());
        promptOption.setType(plugin.getOptionType());
        promptOption.setEnabled(plugin.isEnabled());
        promptOption.setParentOption(parentOption);
        // Passes the new option as the parent, so every child links to this converted object and
        // not to the source plugin.
        promptOption.setSubOptions(convertPluginsWithParent(plugin.getSubOptions(), promptOption));
        promptOption.setOptionId(plugin.getOptionId());

        return promptOption;
    }

    public void showInvocationDialog(Activity activity, Uri screenshotUri) {
        // The title and the converted plugins are built on the calling thread. Only startIntent is
        // handed to DbExecutor, so the dialog may open after this method returns.
        Intent intent = InstabugDialogActivity.getIntent(activity, buildDialogTitle(activity), screenshotUri, getInvocationPlugins(), false);
        DbExecutor.execute(() -> startIntent(activity, intent));
    }

    /**
     * The caller supplies the title and options already converted. Here both building the intent
     * and starting the activity happen inside the DbExecutor task.
     */
    public void showDialogAsync(Activity activity, Uri screenshotUri, String title, ArrayList promptOptions) {
        DbExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Intent intent = InstabugDialogActivity.getIntent(activity, title, screenshotUri, promptOptions, false);
                activity.startActivity(intent);
            }
        });
    }
}
