package capture;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import logging.Logger;

/** Java serialization of a captured state to and from a file. */
public final class SerializationUtils {
    private SerializationUtils() {
    }

    /** The object the file holds, or null when it can't be read. */
    public static Object readSerializable(File file) {
        // Any failure, such as a missing file or a changed class, gives null, the same as a file
        // that holds null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            Logger.logError("Couldn't read " + file.getName(), e);
            return null;
        }
    }

    public static void writeSerializable(File file, Serializable object) {
        // Overwrites the file. A write that fails part way can leave a partial file behind.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
        } catch (Exception e) {
            Logger.logError("Couldn't write " + file.getName(), e);
        }
    }
}
