/*
 * Receives CLS, FID and LCP values from JavaScript in a WebView through methods marked
 * @JavascriptInterface, and passes each to the stored listener. When no listener is set, the value
 * is dropped.
 */
package app.vitals;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.webkit.JavascriptInterface;

/**
 *  Default implementation of the VitalsListener that forwards
 *  calls to the registered listener
 */

public final class VitalsBridge implements VitalsListener {

    /**
     * Companion instance of the VitalsBridge
     */
    public static final Companion DEFAULT = new Companion(null);

    private VitalsListener listener;

    @JavascriptInterface
    @Override
    public void onCls(double cls) {
        // The field is read once into a local so the null check and the call use the same
        // reference.
        VitalsListener current = listener;
        if (current != null) {
            current.onCls(cls);
        }
    }

    @JavascriptInterface
    @Override
    public void onFid(double fid) {
        VitalsListener current = listener;
        if (current != null) {
            current.onFid(fid);
        }
    }

    @JavascriptInterface
    @Override
    public void onLCP(double lcp) {
        VitalsListener current = listener;
        if (current != null) {
            current.onLCP(lcp);
        }
    }

    /**
     * Has no members; it can only be created through the marker constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

}
