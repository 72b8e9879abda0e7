/*
 * A serializable value object that pairs an attachment's name and media kind with a path string
 * and a File. All four fields are set only in the constructor, and getters exist for name, path
 * and file.
 */
package app.logs;

import java.io.File;
import java.io.Serializable;

public class Attachment implements Serializable {

    private AttachmentType type;
    private String        name;
    private String        path;
    private File file;

    public Attachment(String name, AttachmentType type, String path, File file) {
        this.name = name;
        this.type = type;
        this.path = path;
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /**
     * The media kinds an attachment can be tagged with.
     */
    public enum AttachmentType {
        IMAGE,
        AUDIO,
        VIDEO
    }

}
