/*
 * Keeps the early-capture flag in a private shared-preferences file. The preferences and their
 * editor are each created lazily on first use. When the context is null both resolve to null, so
 * reads return false and writes do nothing.
 */
package crash.early;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

public final class RallaTorPreferences {

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public RallaTorPreferences(Context context) {
        this.context = context;
        final class PreferencesProvider extends Lambda implements Function0 {
            PreferencesProvider() {
                super(0);
            }

            @Override
            public final SharedPreferences invoke() {
                Context appContext = RallaTorPreferences.this.context;
                // Mode 0 is Context.MODE_PRIVATE.
                return appContext != null ? appContext.getSharedPreferences("instabug_crash_minimal", 0) : null;
            }
        }
        preferencesLazy = LazyKt.lazy(new PreferencesProvider());
        final class EditorProvider extends Lambda implements Function0 {
            EditorProvider() {
                super(0);
            }

            @Override
            public final Editor invoke() {
                // Goes through the preferences lazy, so the editor comes from the same instance
                // and creates it first if needed.
                SharedPreferences preferences = getPreferences();
                return preferences != null ? preferences.edit() : null;
            }
        }
        // One editor is kept and reused for every write; lazy() without a mode is synchronized, so
        // concurrent first calls build it only once.
        editorLazy = LazyKt.lazy(new EditorProvider());
    }

    private final Editor getEditor() {
        return (Editor) editorLazy.getValue();
    }

    private final SharedPreferences getPreferences() {
        return (SharedPreferences) preferencesLazy.getValue();
    }

    public final boolean isEarlyCaptureEnabled() {
        SharedPreferences preferences = getPreferences();
        // Returns false both when the key was never written and when there are no preferences.
        return preferences != null ? preferences.getBoolean("an_crash_early_capture", false) : false;
    }

    public final void setEarlyCaptureEnabled(boolean z) {
        Editor editor = getEditor();
        Editor putBoolean = editor != null ? editor.putBoolean("an_crash_early_capture", z) : null;
        if (putBoolean != null) {
            // apply() updates memory at once and writes to disk in the background without
            // returning a result.
            putBoolean.apply();
        }
    }

    private final Context context;
    private final Lazy preferencesLazy;
    private final Lazy editorLazy;
}
