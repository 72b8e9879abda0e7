/*
 * Checks composable screen trace names and cuts them to at most maxLength characters, logging
 * through the logger it is given. sanitize works on the string from h_2.I0, not on the raw input.
 * An empty result logs an error and gives null, an over-long one logs a warning and is cut, and
 * any other result is returned as is.
 */
package app.trace3;

import Kc.Intrinsics;

import mapping.Converter;

import kotlin.text.h_2;

import logging.Logger;

public final class TraceNameSanitizer implements Converter {

    private final Logger logger;
    /**
     * With zero, every non-empty name is cut to an empty string; a negative value makes substring
     * throw for any non-empty name.
     */
    private final int maxLength;

    public TraceNameSanitizer(int maxLength, Logger logger) {
        Intrinsics.f(logger, "logger");
        this.maxLength = maxLength;
        this.logger = logger;
    }

    @Override
    public Object apply(Object input) {
        return sanitize((String) input);
    }

    public String sanitize(String from) {
        Intrinsics.f(from, "from");
        String obj = h_2.I0(from).toString();
        if (obj.length() == 0) {
            this.logger.logError("Composable screen trace wasn't created. Composable screen trace name can't be empty or null.");
            return null;
        } else if (obj.length() <= this.maxLength) {
            return obj;
        } else {
            this.logger.logWarning(h_2.B(h_2.B("Composable screen trace name \"$s\" was truncated as it was too long. Please limit composable names to $L characters.", "$s", from, false, 4, (Object) null), "$L", String.valueOf(this.maxLength), false, 4, (Object) null));
            // With maxLength 5, a 7-character value keeps its first 5 characters.
            String substring = obj.substring(0, this.maxLength);
            Intrinsics.e(substring, "this as java.lang.String\u2026ing(startIndex, endIndex)");
            return substring;
        }
    }
}
