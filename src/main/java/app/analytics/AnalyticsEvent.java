/*
 * Defines a closed set of analytics events: a reset, an error that carries a code and an optional
 * cause, and three diagnostic events grouped under DiagnosticEvent. Private constructors keep
 * every subclass inside this file. Each event without data is a single shared INSTANCE, so
 * collectors tell events apart with instanceof.
 */
package app.analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class AnalyticsEvent {

    private AnalyticsEvent() {
    }

    public static final class ResetEvent extends AnalyticsEvent {
        public static final ResetEvent INSTANCE = new ResetEvent();

        private ResetEvent() {
        }
    }

    /**
     * The only event with data; its code becomes a key in the collector's error map, and its cause
     * may be null.
     */
    public static final class ErrorEvent extends AnalyticsEvent {
        private final String errorCode;
        private final Throwable cause;

        public ErrorEvent(@NonNull String errorCode, @Nullable Throwable cause) {
            super();
            this.errorCode = errorCode;
            this.cause = cause;
        }

        @NonNull
        public String getErrorCode() {
            return errorCode;
        }

        @Nullable
        public Throwable getCause() {
            return cause;
        }
    }

    public static abstract class DiagnosticEvent extends AnalyticsEvent {
        /**
         * Private, so only the three nested events below can extend DiagnosticEvent.
         */
        private DiagnosticEvent() {
        }

        public static final class ScreenshotCapturedEvent extends DiagnosticEvent {
            public static final ScreenshotCapturedEvent INSTANCE = new ScreenshotCapturedEvent();

            private ScreenshotCapturedEvent() {
            }
        }

        public static final class RensaFenEvent extends DiagnosticEvent {
            public static final RensaFenEvent INSTANCE = new RensaFenEvent();

            private RensaFenEvent() {
            }
        }

        public static final class ScreenshotDroppedEvent extends DiagnosticEvent {
            public static final ScreenshotDroppedEvent INSTANCE = new ScreenshotDroppedEvent();

            private ScreenshotDroppedEvent() {
            }
        }
    }

}
