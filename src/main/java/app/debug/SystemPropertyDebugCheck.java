/*
 * Decides whether the current app is the one named by the debug.instabug.apm.app system property.
 * The property is read by reflection on android.os.SystemProperties.get, which is not public API.
 * Each reflective failure is logged and turns into null. isDebugApmApp compares that value with
 * the package name of the application context, which the service locator supplies at construction.
 */
package app.debug;

import app.sdk.di.ServiceLocator;

import app.logging.Logger;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertyDebugCheck implements DebugAppCheck {
    private Logger logger;
    private Context context;

    public SystemPropertyDebugCheck() {
        this.context = ServiceLocator.getAppContext();
        this.logger = ServiceLocator.createLogger();
    }

    /**
     * Returns the property value, or null when the class lookup, the method lookup or the call
     * fails. The log message is the exception's message, or an empty string when it has none.
     */
    public String getSystemProperty(String name) {
        String logString = "";
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            try {
                Method method = systemProperties.getDeclaredMethod("get", new Class[]{String.class});
                try {
                    // SystemProperties.get is static, so the receiver passed to invoke is null.
                    return (String) method.invoke(null, new Object[]{name});
                } catch (IllegalAccessException e) {
                    Logger logger = this.logger;
                    if (e.getMessage() != null) {
                        logString = e.getMessage();
                    }
                    logger.error(logString, e);
                    return null;
                } catch (InvocationTargetException e) {
                    this.logger.error(e.getMessage() != null ? e.getMessage() : logString, e);
                    return null;
                }
            } catch (NoSuchMethodException e) {
                this.logger.error(e.getMessage() != null ? e.getMessage() : logString, e);
            }
        } catch (ClassNotFoundException e) {
            this.logger.error(e.getMessage() != null ? e.getMessage() : logString, e);
        }
        return null;
    }

    @Override
    public boolean isDebugApmApp() {
        String packageName;
        Context context = this.context;
        // Without a context the package name is empty, which forces a false result below.
        if (context != null) {
            packageName = context.getApplicationContext().getPackageName();
        } else {
            packageName = "";
        }
        String debugPackageName = getSystemProperty("debug.instabug.apm.app");
        // An empty package name never matches, and a null property fails equals. For example,
        // package "com.example" with the property set to "com.example" gives true.
        return !packageName.isEmpty() && packageName.equals(debugPackageName);
    }
}
