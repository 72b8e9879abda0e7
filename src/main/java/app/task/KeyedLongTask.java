/*
 * Task holding a key and a long value, fixed at construction. Each run passes both to
 * KeyedValueHandler.applyLong, so repeated runs apply the same pair.
 */
package app.task;

import settings.KeyedValueHandler;

public class KeyedLongTask
        implements Task {

    private final String key;
    private final long value;

    public KeyedLongTask(
            String key,
            long value
    ) {
        super();
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        KeyedValueHandler.applyLong(key, value);
    }
}
