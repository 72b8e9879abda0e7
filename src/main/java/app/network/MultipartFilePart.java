package app.network;

/**
 * A file sent as one part of a multipart request: the part's name, the file's name and path, and
 * its content type.
 */
public class MultipartFilePart {
    private final String name;
    private final String fileName;
    private final String filePath;
    private final String contentType;

    /**
     * Nothing is checked, and the file is not opened here, so a missing file is not found at
     * construction.
     */
    public MultipartFilePart(String name, String fileName, String filePath, String contentType) {
        this.name = name;
        this.fileName = fileName;
        this.filePath = filePath;
        this.contentType = contentType;
    }

    public String getName() {
        return name;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getContentType() {
        return contentType;
    }
}
