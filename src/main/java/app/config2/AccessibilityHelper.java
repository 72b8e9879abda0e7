/*
 * Detects whether a spoken-feedback accessibility service with "TalkBackService" in its id is
 * enabled, and uses that check to gate spoken announcements. Both methods get the
 * AccessibilityManager through the shared singleton from the SDK's application context. A missing
 * context or manager makes the check return false and makes announce do nothing.
 */
package app.config2;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

import com.instabug.library.SdkAppContext;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class AccessibilityHelper {

    public static final AccessibilityHelper instance = new AccessibilityHelper();

    private AccessibilityHelper() {
    }

    /**
     * Returns null when the application context is unavailable, and callers treat that as not
     * enabled.
     */
    private final AccessibilityManager obtainManager() {
        Context ctx = SdkAppContext.getApplicationContext();
        return (AccessibilityManager) (ctx != null ? ctx.getSystemService("accessibility") : null);
    }

    public static final boolean isTalkBackEnabled() {
        boolean result;
        AccessibilityManager mgr = instance.obtainManager();
        if (mgr != null) {
            // Only services registered with FEEDBACK_SPOKEN are listed, so a service whose id
            // contains the name but has another feedback type is not matched.
            List services = mgr.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            if (services != null && !services.isEmpty()) {
                Iterator iter = services.iterator();
                while (iter.hasNext()) {
                    String serviceId = ((AccessibilityServiceInfo) iter.next()).getId();
                    Intrinsics.checkNotNullExpressionValue(serviceId, "it.id");
                    // Case-sensitive substring match (ignoreCase is false), and the first match
                    // returns true at once.
                    if (StringsKt.contains(serviceId, "TalkBackService", false)) {
                        result = true;
                        return result;
                    }
                }
                result = false;
            } else {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public static final void announce(String text) {
        Intrinsics.checkNotNullParameter(text, "message");
        // If only other spoken-feedback services are enabled, the check fails and no announcement
        // is sent.
        if (!isTalkBackEnabled()) {
            return;
        }

        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        if (event != null) {
            event.getText().add(text);
            AccessibilityManager mgr = instance.obtainManager();
            if (mgr != null) {
                mgr.sendAccessibilityEvent(event);
            }
        }
    }
}
