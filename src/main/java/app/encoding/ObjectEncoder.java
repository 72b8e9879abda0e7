/*
 * Encodes one object into the context passed with it, which is typed here only as Object.
 */
package app.encoding;

import java.io.IOException;

public interface ObjectEncoder {
    void encode(Object obj, Object objectEncoderContext) throws IOException;
}
