/*
 * Wraps a session identifier string in an immutable value. The Factory either wraps a string it is
 * given or, through the default-argument helper, a newly generated random UUID.
 */
package app.crash5;


import kotlin.jvm.internal.DefaultConstructorMarker;
import java.util.UUID;

public final class SessionId {
    private final String value;

    /**
     * Public entry point that ignores its marker argument and delegates to the private
     * constructor.
     */
    public SessionId(String value, DefaultConstructorMarker marker) {
        this(value);
    }

    private SessionId(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    public static final class Factory {
        public static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        public static final SessionId createDefault() {
            // Passes mask 1, so the value argument is ignored and each call gets a new random UUID
            // string as its id.
            return createDefault$default(null, 1, null);
        }

        /**
         * Wraps the string exactly as given, with no format or null check.
         */
        public static final SessionId fromValue(String str) {
            return new SessionId(str, null);
        }

        // Bit 0 of the mask means "no value given": a random UUID is used instead
        public static SessionId createDefault$default(String value, int i, Object obj) {
            return fromValue((i & 1) != 0 ? UUID.randomUUID().toString() : value);
        }
    }
}
