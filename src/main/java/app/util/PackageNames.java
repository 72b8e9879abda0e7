/*
 * Returns the package name of a class, or null when the class or its package is null or the lookup
 * throws.
 */
package app.util;

import app.diagnostics2.DiagnosticsLogger;

public abstract class PackageNames {

    public static String getPackageName(Class clazz) {
        try {
            if (clazz != null && clazz.getPackage() != null) {
                return clazz.getPackage().getName();
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any exception from the lookup is reported to diagnostics with its message under a
            // fixed tag, and then null is returned.
            DiagnosticsLogger.reportErrorWithTag(e, "" + e.getMessage(), "IBG-APM");
        }
        return null;
    }

}
