/*
 * Sink that an object encoder writes named fields into, one call per field, with primitive
 * overloads for double, int, long and boolean. Each call returns a context, so field writes can be
 * chained.
 */
package app.encoding;

import java.io.IOException;

public interface ObjectEncoderContext {
    ObjectEncoderContext add(FieldDescriptor fieldDescriptor, Object value) throws IOException;

    ObjectEncoderContext addDouble(FieldDescriptor fieldDescriptor, double value) throws IOException;

    ObjectEncoderContext addInt(FieldDescriptor fieldDescriptor, int value) throws IOException;

    ObjectEncoderContext addLong(FieldDescriptor fieldDescriptor, long value) throws IOException;

    ObjectEncoderContext addBoolean(FieldDescriptor fieldDescriptor, boolean value) throws IOException;
}
