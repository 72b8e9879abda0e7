/*
 * Keeps one shared NetworkManager2, an ActivityInfo subclass, created on the first getInstance
 * call and reused on every later call.
 */
package app.manager;

import app.lifecycle.ActivityInfo;

public class NetworkManager2 extends ActivityInfo {
    private static NetworkManager2 instance;

    public static NetworkManager2 getInstance() {
        if (instance ==null) {
            instance =new NetworkManager2();
        }
        return instance;
    }
}
