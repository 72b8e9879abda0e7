/*
 * Declares operations for counting, storing and listing items by type, with most taking an Android
 * Context.
 */
package app.sync;

import android.content.Context;

import java.util.List;

import kb.Item;

public interface PluginBridge {
    int getCount(Item type);

    int getCountFor(Context context, Item type);

    void clearCache(Context context);

    void storeData(Context context, Item type);

    List getItems(Context context);
}
