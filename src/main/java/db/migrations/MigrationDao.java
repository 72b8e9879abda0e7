package db.migrations;

/**
 * A step of the schema chain, seen from the step after it.
 */
public interface MigrationDao {

    /**
     * Brings a database at oldVersion up to this step's version; does nothing when it is there
     * already.
     */
    void migrateFrom(int oldVersion);
}
