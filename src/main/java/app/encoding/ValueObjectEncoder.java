/*
 * Encodes one object as a single value into the context passed with it, which is typed here only
 * as Object.
 */
package app.encoding;

import java.io.IOException;

public interface ValueObjectEncoder {
    void encode(Object obj, Object valueEncoderContext) throws IOException;
}
