/*
 * Reads and writes per-type status codes kept in a State's type-status map, keyed by integer type
 * code. storeDefaultTypes fills the map, clearFlag clears repro steps for status 0, and
 * getScreenshotFile looks up a stored file for a status above 1. The other helpers run a report
 * modifier for the state's report id and save metadata as a JSON string.
 */
package app.state2;

import kotlin.collections.CollectionsKt;
import app.crash3.CrashStateFiles;
import app.fileops.SpanByIdOrChildSelector;
import app.hub.logs.ReportModifier;
import app.provider.ServiceRegistry;
import app.repro.ReproConfig;
import app.services.ServiceLocator;

import com.instabug.library.ReproScreenshotsDirectory;
import com.instabug.library.model.State;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;


public abstract class StateUtils {
    /**
     * Returns Unit only when repro steps were cleared; a null state, a missing map, an absent key
     * or a nonzero status all return null. Example: with map {8=0} and typeCode 8 the steps are
     * cleared, while {8=3} leaves them as they are.
     */
    public static final Unit clearFlag(State state, int typeCode) {
        Integer num;
        if (state == null) {
            return null;
        }
        HashMap typeStatus = state.getTypeStatus();
        if (typeStatus == null || (num = (Integer) typeStatus.get(typeCode)) == null) {
            return null;
        }
        if (!(num.intValue() == 0)) {
            num = null;
        }
        if (num != null) {
            state.setReproSteps(null);
            return Unit.INSTANCE;
        }
        return null;
    }

    public static final void storeDefaultTypes(State toSave) {
        HashMap typeStatus = new HashMap();
        // Example: if the config for code 8 has screenshots enabled the map gets 8=3, and a null
        // config gives 0.
        Iterator it = CollectionsKt.listOf(new Integer[]{8, 16, 64}).iterator();
        while (it.hasNext()) {
            int intCode = ((Number) it.next()).intValue();
            ReproConfig typeInfo = TypeMapper.getTypeForCode(intCode);
            int typeCode = TypeMapper.getTypeCode(typeInfo);
            typeStatus.put(intCode, typeCode);
        }
        // The map is built even for a null state and then discarded; a non-null state has its
        // whole map replaced.
        if (toSave != null) {
            toSave.setTypeStatus(typeStatus);
        }
    }

    public static final File getScreenshotFile(State state, ReproScreenshotsDirectory reproScreenshotsDir, int typeCode) throws InterruptedException, ExecutionException {
        Intrinsics.checkNotNullParameter(reproScreenshotsDir, "reproScreenshotsDir");
        Integer status = null;
        HashMap typeStatus = state != null ? state.getTypeStatus() : null;
        if (typeStatus != null) {
            status = (Integer) typeStatus.get(typeCode);
        }
        if (status != null) {
            // Only statuses above 1 have screenshots stored
            Integer num = status.intValue() > 1 ? status : null;
            if (num != null) {
                return CrashStateFiles.findStateFile(reproScreenshotsDir, state);
            }
        }
        return null;
    }

    public static final void sendReport(State state) {
        String id;
        if (state == null || (id = state.getReportId()) == null) {
            return;
        }
        ReportModifier reportModifier = new ReportModifier.Builder().build();
        reportModifier.prepare(state, new SpanByIdOrChildSelector(id));
        reportModifier.awaitAll();
    }

    public static final void saveJsonConfig(State state) {
        if (state != null) {
            state.setMetadata(((JSONObject) ServiceLocator.getDiagnosticsRecorder().toJson(ServiceRegistry.getMetadataProvider().getMetadata())).toString());
        }
    }
}
