/*
 * Wraps an Android Context, given at construction, in a private final field.
 */
package app.config2;

import android.content.Context;

public class ContextHolder {

    private final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
