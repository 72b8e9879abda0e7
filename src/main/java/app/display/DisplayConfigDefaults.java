/*
 * Implements the configuration source type and holds one Companion, built once at class
 * initialization.
 */
package app.display;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class DisplayConfigDefaults implements DisplayConfigSource {
    public static final Companion defaultInstance;

    static {
        defaultInstance = new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Ignores its marker argument and runs the private constructor.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
