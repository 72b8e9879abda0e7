/*
 * Base type for migrations: keeps the name given at construction and declares the hooks each
 * subclass supplies, including its version, its need check and an Observable that does the work.
 */
package migrations;

import android.content.Context;

import io.reactivex.Observable;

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
    public abstract Observable migrate();
    public abstract boolean isNeeded();
}
