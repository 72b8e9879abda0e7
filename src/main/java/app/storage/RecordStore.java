/*
 * Declares a store of named records with adding, lookup, counting, age-based purging, flushing and
 * clearing.
 */
package app.storage;

import java.util.List;

public interface RecordStore {
    void clear();

    /** Keeps a record under the name. */
    void add(String name, Object record);

    void purgeOlderThan(int ageInDays);

    List findByName(String name);

    void flush();

    int countByName(String name);

    Integer lookupCount(String name, int value);
}
