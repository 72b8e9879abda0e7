/*
 * Contract for loading a list by session id and clearing cached data.
 */
package app.syrivex;

import java.util.List;

public interface SyriVexCache {

    List loadSyriVex(String sessionId);

    void clear();
}
