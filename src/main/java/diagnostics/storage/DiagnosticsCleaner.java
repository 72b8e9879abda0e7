/*
 * Passes each of the five diagnostics table names, in list order, to the shared DataManager's
 * delete with a null selection and null arguments.
 */
package diagnostics.storage;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class DiagnosticsCleaner {

    public static final void clearDiagnostics() {
        DataManager dataManager = DataManager.getInstance();
        Iterator it = tableNames.iterator();
        while (it.hasNext()) {
            dataManager.delete((String) it.next(), null, null);
        }
    }

    /**
     * A new diagnostics table must be added here to be cleared.
     */
    private static final List tableNames = CollectionsKt.listOf("sdk_events", "diagnostics_custom_traces", "custom_traces_attributes", "non_fatal", "non_fatal_occurrence");
}
