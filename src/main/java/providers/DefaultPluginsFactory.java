/*
 * Zero-argument supplier that builds the default list of seven report lifecycle handlers.
 * ServiceProvider wraps its singleton in a lazy holder, so the list is built once, on the first
 * getDefaultPlugins call, and then reused.
 */
package providers;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.report.core.ReportLifecycle;

import rallator.EarlyCrashesLifecycleHandler;

import anr2.AnrPluginDelegate;

import anr.AnrPlugin;

import app.termination.ClockSource;

import leadplugin.LeadReportPlugin;

import midplugin.MidReportPlugin;

import tailplugin.TailReportPlugin;

import kotlin.collections.CollectionsKt;

import java.util.List;

final class DefaultPluginsFactory extends Lambda<List<? extends ReportLifecycle>> implements Function0<List<? extends ReportLifecycle>> {

    public static final DefaultPluginsFactory INSTANCE = new DefaultPluginsFactory();

    DefaultPluginsFactory() {
        super(0);
    }

    @Override
    public final List<? extends ReportLifecycle> invoke() {
        // Each call creates fresh handler instances, and the list keeps them in the order written
        // here.
        return CollectionsKt.listOf(new ReportLifecycle[]{new LeadReportPlugin(), new EarlyCrashesLifecycleHandler(), new AnrPluginDelegate(), new MidReportPlugin(), new ClockSource(), new AnrPlugin(), new TailReportPlugin()});
    }
}
