/*
 * Keeps one shared ConfigManager, created on the first getInstance call and returned unchanged on
 * every later call.
 */
package app.manager;

import base.BaseSingleton;

public class ConfigManager extends BaseSingleton {

    private static ConfigManager instance = null;

    public static ConfigManager getInstance(){
        if(instance==null){
            instance = new ConfigManager();
        }
        return instance;
    }
}
