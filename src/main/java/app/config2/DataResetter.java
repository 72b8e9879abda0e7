/*
 * Clears stored crash, diagnostics and database records, and re-initializes modules and storage
 * subsystems. resetAndInit runs the four ModuleInitializer steps, then starts CrashDataStore,
 * DatabaseHelper and DataManager with the current context. clearTables and startSubsystems both
 * return early when ChildScreens has no context.
 */
package app.config2;

import modules.ModuleInitializer;

import android.content.Context;

import com.instabug.library.ChildScreens;

import app.schema.CrashDataStore;
import database.DatabaseHelper;
import diagnostics.storage.DataManager;
import diagnostics.storage.DiagnosticsCleaner;

public final class DataResetter {

    public final void resetAndInit() {
        initComponents();
        startSubsystems();
    }

    public final void clearTables() {
        Context ctx = ChildScreens.getContext();
        if (ctx == null) {
            return;
        }

        CrashDataStore.clear();
        DiagnosticsCleaner.clearDiagnostics();
        DatabaseHelper db = DatabaseHelper.getInstance();
        // A null where-clause and null arguments delete every row, here in each of four tables
        // named by string.
        db.delete("bugs_table", null, null);
        db.delete("fatal_hangs_table", null, null);
        db.delete("terminations_table", null, null);
        db.delete("session_replay_metadata", null, null);
    }

    public final void startSubsystems() {
        Context ctx = ChildScreens.getContext();
        if (ctx == null) {
            return;
        }

        // All three subsystems receive the same context, started in this order.
        CrashDataStore.getInstance().init(ctx);
        DatabaseHelper.getInstance().init(ctx);
        DataManager.getInstance().init(ctx);
    }

    public final void initComponents() {
        ModuleInitializer.initCore();
        ModuleInitializer.initSettings();
        ModuleInitializer.initStorage();
        ModuleInitializer.initServices();
    }
}
