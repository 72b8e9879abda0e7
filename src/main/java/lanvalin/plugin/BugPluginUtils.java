/*
 * Static helpers link the bug plugin to the current report: they initialize the attachment
 * registry, copy a Uri's path onto the report, and launch the reporting prompt on the current
 * activity. Instance methods turn plugin descriptors into a PluginNode tree, with buildChildNodes
 * and buildNode calling each other recursively and each node ordered by its index among its
 * siblings.
 */
package lanvalin.plugin;

import app.screens.ActivityTracker;

import app.memory.MemoryUtils;

import android.app.Activity;
import android.net.Uri;

import com.instabug.bug.BugPlugin;
import com.instabug.bug.BugReportManager;
import com.instabug.library.core.plugin.PluginNode;

import core.AttachmentRegistry;

import prompt.ReportPromptLauncher;

import settings.FeatureSettings;

import ui.list.PluginDescriptor;

import java.util.ArrayList;
import java.util.List;

public abstract class BugPluginUtils {

    static void initPlugin() {
        AttachmentRegistry.init();
    }


    static void attachUriToReport(Uri uri) {
        com.instabug.library.core.plugin.Plugin plugin = AttachmentRegistry.getPlugin(BugPlugin.class);
        if (plugin != null) {
            // The report manager is initialized with the plugin's app context before the current
            // report is read; this step is skipped when the plugin or its context is absent.
            if (plugin.getAppContext() != null) {
                BugReportManager.getInstance().init(plugin.getAppContext());
            }

        }
        // The path is set only when the uri is non-null, the feature settings are enabled and a
        // report exists; otherwise the uri is ignored.
        if (uri != null && FeatureSettings.getInstance().getSettings().isEnabled() && BugReportManager.getInstance().getCurrentReport() != null)
            BugReportManager.getInstance().getCurrentReport().setAttachmentPath(uri.getPath());
    }

    static void showReportingPromptIfEligible() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (BugReportManager.getInstance().getCurrentReport() != null) {
            // The prompt needs an existing report that asks for it and an activity that is not low
            // on memory.
            if (BugReportManager.getInstance().getCurrentReport().shouldShowPrompt() && !MemoryUtils.isLowMemory(activity))
                ReportPromptLauncher.launch(activity);
        }
    }

    protected PluginNode buildNode(PluginDescriptor descriptor, PluginNode parent, String traceID, int order) {
        PluginNode node = new PluginNode();
        node.setOrder(order);
        node.setTitle(descriptor.getTitle());
        node.setIcon(descriptor.getIcon());
        node.setEnabled(true);
        node.setParent(parent);
        // Children are built after this node is filled in and take it as their parent, so the
        // recursion follows the descriptor nesting to any depth.
        node.setChildren(buildChildNodes(descriptor.getChildren(), node, traceID));
        return node;
    }

    protected ArrayList<PluginNode> buildTree(String traceID) {
        List<PluginDescriptor> descriptors = PluginDescriptor.getDescriptors(traceID);
        // Top-level nodes get a null parent.
        return buildChildNodes(descriptors, null, traceID);
    }

    protected ArrayList<PluginNode> buildChildNodes(List<PluginDescriptor> descriptors, PluginNode parent, String traceID) {
        ArrayList<PluginNode> children = new ArrayList<>();
        // A null list counts as empty and yields an empty result; order is the index, so the third
        // descriptor gets order 2.
        for (int i = 0; i < (descriptors != null ? descriptors.size() : 0); i++) {
            PluginNode node = buildNode(descriptors.get(i), parent, traceID, i);
            children.add(node);
        }
        return children;
    }

}
