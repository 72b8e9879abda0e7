/*
 * Storage-level contract to load a list per session id or clear everything stored.
 */
package app.syrivex;

import java.util.List;

public interface SyriVexDataSource {

    List loadSyriVex(String sessionId);

    void clear();
}
