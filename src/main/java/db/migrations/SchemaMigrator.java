/*
 * Builds or removes the whole schema at once, without stepping through versions: create() runs
 * every statement in CREATE in order, and drop() drops every table named in TABLES. Both lists
 * cover the same eighteen tables, so a drop followed by a create gives empty tables in the newest
 * layout. A table added to one list must be added to the other, or drop() will leave it behind or
 * create() will never make it.
 */
package db.migrations;

import android.database.sqlite.SQLiteDatabase;

/**
 * Creates the tables of the SDK's database in their newest form, or drops them all.
 */
public final class SchemaMigrator {
    /**
     * Each statement is IF NOT EXISTS, so a table that already exists is left as it is: its rows
     * stay, and columns an older table lacks are not added. The tables that foreign keys point at
     * (apm_flow, apm_session_table) are created before apm_flow_attribute and apm_experiment.
     */
    private static final String[] CREATE = {
            "CREATE TABLE IF NOT EXISTS bugs_table ( id TEXT PRIMARY KEY,temporary_server_token TEXT,type TEXT,message TEXT,state TEXT,bug_state TEXT,view_hierarchy TEXT,categories_list TEXT,connection_error TEXT DEFAULT NULL,actionable_consent TEXT DEFAULT NULL,initial_frustrating_experience_id INTEGER DEFAULT 0,backend_frustrating_experience_id TEXT DEFAULT NULL )",
            "CREATE TABLE IF NOT EXISTS fatal_hangs_table ( id TEXT,temporary_server_token TEXT,message TEXT,fatal_hang_state TEXT,state TEXT,main_thread_details TEXT,threads_details TEXT,last_activity TEXT,uuid TEXT DEFAULT NULL)",
            "CREATE TABLE IF NOT EXISTS terminations_table ( id INTEGER,temporary_server_token TEXT,termination_state TEXT,state TEXT,uuid TEXT DEFAULT NULL)",
            "CREATE TABLE IF NOT EXISTS crashes_table ( id TEXT PRIMARY KEY,temporary_server_token TEXT,crash_message TEXT,crash_state TEXT,state TEXT,attachments TEXT,session_id TEXT,handled INTEGER,threads_details TEXT,fingerprint TEXT DEFAULT NULL,level INTEGER DEFAULT NULL)",
            "CREATE TABLE IF NOT EXISTS session_table ( id INTEGER PRIMARY KEY AUTOINCREMENT,sr_evaluated INTEGER DEFAULT 1)",
            "CREATE TABLE IF NOT EXISTS session_replay_metadata ( suuid TEXT PRIMARY KEY,start_time INTEGER,partial_id INTEGER,status TEXT)",
            "CREATE TABLE IF NOT EXISTS session_features_flags_table ( session_serial TEXT,features_flags_array TEXT)",
            "CREATE TABLE IF NOT EXISTS features_flags ( features_flags_id INTEGER PRIMARY KEY AUTOINCREMENT,features_flags_key TEXT,features_flags_value TEXT)",
            "CREATE TABLE IF NOT EXISTS network_logs ( id INTEGER PRIMARY KEY AUTOINCREMENT,user_modified BOOLEAN DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS surveys_table ( id INTEGER PRIMARY KEY,isDismissible BOOLEAN DEFAULT 1,survey TEXT,archived INTEGER DEFAULT 0,done INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS experiments_table ( experiment_id INTEGER PRIMARY KEY AUTOINCREMENT,experiment TEXT)",
            "CREATE TABLE IF NOT EXISTS apm_session_table ( session_id INTEGER PRIMARY KEY AUTOINCREMENT,core_session_id TEXT,core_session_version TEXT,os TEXT,app_version TEXT,uuid TEXT,duration INTEGER DEFAULT -1,started_at INTEGER,start_nano_time INTEGER,termination_code INTEGER DEFAULT -1,sync_status INTEGER DEFAULT -1)",
            "CREATE TABLE IF NOT EXISTS apm_flow ( id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,start_time_mu INTEGER,start_mono_mu INTEGER,end_time_mu INTEGER DEFAULT 0,app_launch_id TEXT,apm_session_id TEXT,first_core_session_id TEXT,is_background INTEGER DEFAULT 0,is_ended INTEGER DEFAULT 0,end_reason INTEGER)",
            "CREATE TABLE IF NOT EXISTS apm_flow_attribute ( id INTEGER PRIMARY KEY AUTOINCREMENT,flow_id INTEGER,key TEXT,value TEXT, CONSTRAINT flow_id_foreign_key FOREIGN KEY (flow_id) REFERENCES apm_flow(id) ON DELETE CASCADE )",
            "CREATE TABLE IF NOT EXISTS apm_ui_traces ( id INTEGER PRIMARY KEY AUTOINCREMENT,session_id TEXT,name TEXT,screen_title TEXT,container_name TEXT,module_name TEXT,orientation TEXT,battery_level INTEGER DEFAULT -1,power_save_mode INTEGER,refresh_rate INTEGER,start_time INTEGER,duration INTEGER,large_drops_duration INTEGER DEFAULT -1,small_drops_duration INTEGER DEFAULT -1,user_defined INTEGER DEFAULT 0,screen_loading TEXT)",
            "CREATE TABLE IF NOT EXISTS apm_web_view_trace ( id INTEGER PRIMARY KEY AUTOINCREMENT,ui_trace_id INTEGER,url TEXT,start_timestamp_micro INTEGER,duration_micro INTEGER,vitals_json TEXT,is_full_screen INTEGER)",
            "CREATE TABLE IF NOT EXISTS apm_session_meta_data ( session_id INTEGER,experiments_total_count INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS apm_experiment ( id INTEGER PRIMARY KEY AUTOINCREMENT,experiment_array BLOB,session_id INTEGER UNIQUE , CONSTRAINT session_id_foreign_key FOREIGN KEY (session_id) REFERENCES apm_session_table(session_id) ON DELETE CASCADE )"
    };
    /**
     * Names only, one for each table in CREATE, though listed in a different order.
     */
    private static final String[] TABLES = {
            "bugs_table", "fatal_hangs_table", "terminations_table", "crashes_table", "session_table",
            "session_replay_metadata", "session_features_flags_table", "features_flags", "network_logs",
            "surveys_table", "experiments_table", "apm_experiment", "apm_session_meta_data", "apm_session_table",
            "apm_flow", "apm_flow_attribute", "apm_ui_traces", "apm_web_view_trace"
    };

    /**
     * Held but not opened or closed here; the caller owns the database's lifetime and any
     * transaction around these calls.
     */
    private final SQLiteDatabase db;

    /**
     * Nothing runs at construction; each create or drop call acts on this database.
     */
    public SchemaMigrator(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Statements run one at a time with no transaction of their own; if execSQL throws, the tables
     * created before it remain.
     */
    public void create() {
        for (String sql : CREATE) {
            db.execSQL(sql);
        }
    }

    /**
     * Running it twice is harmless, because IF EXISTS skips tables that are already gone. As with
     * create(), a failure part way leaves the earlier tables dropped.
     */
    public void drop() {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
    }
}
