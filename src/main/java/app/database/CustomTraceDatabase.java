/*
 * Migration step that creates the custom trace tables: one row per trace, plus attribute rows that
 * point at a trace and are deleted with it through ON DELETE CASCADE. migrate wraps both CREATE
 * statements in a Function0 and hands it to the inherited execute. getVersion reports 3, and
 * getPreviousMigration supplies a CustomTraceMigrationDao over the same database.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import db.migrations.Migration;
import db.migrations.MigrationDao;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CustomTraceDatabase extends Migration {
    private final SQLiteDatabase database;

    public CustomTraceDatabase(SQLiteDatabase db) {
        super(db);
        Intrinsics.checkNotNullParameter(db, "db");
        this.database = db;
    }

    @Override // db.migrations.Migration
    public void migrate() {
        final class CreateTablesLambda extends Lambda implements Function0 {
            CreateTablesLambda() {
                super(0);
            }

            public final void createTables() {
                // IF NOT EXISTS lets the statement run again on a database that already has the
                // table. A row inserted without a duration gets -1.
                CustomTraceDatabase.this.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS diagnostics_custom_traces ( trace_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,start_time INTEGER,started_on_bg INTEGER,ended_on_bg INTEGER,duration INTEGER default -1 )");
                CustomTraceDatabase.this.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS custom_traces_attributes ( attribute_id INTEGER PRIMARY KEY AUTOINCREMENT,trace_id INTEGER,attribute_key TEXT,attribute_value TEXT,CONSTRAINT trace_id FOREIGN KEY (trace_id) REFERENCES diagnostics_custom_traces(trace_id) ON DELETE CASCADE )");
            }

            @Override // kotlin.jvm.functions.Function0
            public Object invoke() {
                createTables();
                // Function0 must return a value, so Unit.INSTANCE stands in for the absent result.
                return Unit.INSTANCE;
            }
        }
        Function0 function0 = new CreateTablesLambda();
        execute(function0);
    }

    @Override // db.migrations.Migration
    protected MigrationDao getPreviousMigration() {
        return new CustomTraceMigrationDao(getDatabase());
    }

    @Override // db.migrations.Migration
    protected int getVersion() {
        return 3;
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }
}
