package storage;

import java.util.List;

/**
 * Adds user attributes to the user attributes store.
 */
public final class AttributesWriter {

    private AttributesWriter() {
    }

    /**
     * Appends after the kept attributes; the list must hold FilterRule items.
     */
    public static void write(List attributes) {
        UserAttributesStore.write(attributes);
    }
}
