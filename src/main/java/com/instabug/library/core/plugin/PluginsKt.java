package com.instabug.library.core.plugin;

import java.util.ArrayList;
import java.util.List;

import app.core.InstabugCore;
import sessiondata.SessionDataControllerHolder;

/**
 * What the started SDK's plugins hold together.
 */
public final class PluginsKt {
    /**
     * Only a holder for static lookups; it is never instantiated.
     */
    private PluginsKt() {
    }

    /** The session data controllers of the started plugins that keep data about sessions. */
    public static List getSessionDataControllers() {
        List controllers = new ArrayList();
        InstabugCore core = InstabugCore.current();
        // With no current core the list is empty, never null.
        if (core != null) {
            for (Plugin plugin : core.getPlugins()) {
                if (plugin instanceof SessionDataControllerHolder) {
                    // Only plugins that hold a session data controller add one; every other plugin
                    // is skipped.
                    controllers.add(((SessionDataControllerHolder) plugin).getSessionDataController());
                }
            }
        }
        return controllers;
    }
}
