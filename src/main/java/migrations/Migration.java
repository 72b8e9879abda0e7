package migrations;

import android.content.Context;

import bc.a_2;

/**
 * A versioned migration step; migrate() returns the reactive source that performs it, and
 * isNeeded() decides whether to run it.
 */
public abstract class Migration {
    private String name;

    public Migration(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void apply();
    public abstract void revert();
    public abstract int getVersion();
    public abstract void attachContext(Context context);
    public abstract a_2 migrate();
    public abstract boolean isNeeded();
}
