package core;

/** The bytes of a file read, or the failure to read it. */
public final class FileReadResult {
    private final byte[] bytes;

    public FileReadResult(byte[] bytes) {
        this.bytes = bytes;
    }

    public boolean isSuccessful() {
        // Only a null array means failure, so an empty array still counts as a successful read.
        return bytes != null;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
