/*
 * Thin store for synced user attributes: clear removes stored entries of type 1, and store writes
 * the given rules.
 */
package app.userattributes;

import storage.AttributesRemover;
import storage.AttributesWriter;

import java.util.List;

class UserAttributesCache {

    public void clear() {
        AttributesRemover.removeByType(1);
    }

    public void store(List filterRules) {
        AttributesWriter.write(filterRules);
    }
}
