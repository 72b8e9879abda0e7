/*
 * Task holding a key and an int value, fixed at construction. Each run passes both to
 * KeyedValueHandler.applyInt, so repeated runs apply the same pair.
 */
package app.task;

import settings.KeyedValueHandler;

public class KeyedIntTask
        implements Task {

    private final String key;
    private final int value;

    public KeyedIntTask(
            String key,
            int value
    ) {
        super();
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        KeyedValueHandler.applyInt(key, value);
    }
}
