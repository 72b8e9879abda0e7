/*
 * Byte flag helpers: combineFlags ORs two masks; hasFlag is true only when every bit of the second
 * is set.
 */
package flags;

public abstract class ByteFlags {
    public static final byte combineFlags(byte b, byte b3) {
        return (byte) (b | b3);
    }

    public static final boolean hasFlag(byte b, byte b3) {
        return ((byte) (b & b3)) == b3;
    }
}
