/*
 * Sink for encoding one bare value instead of named fields: it takes a string or a boolean and
 * returns a context for chaining.
 */
package app.encoding;

import java.io.IOException;

public interface ValueEncoderContext {
    ValueEncoderContext addString(String value) throws IOException;

    ValueEncoderContext addBoolean(boolean value) throws IOException;
}
