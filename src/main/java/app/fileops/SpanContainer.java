/*
 * Exposes a list of spans and a single directory, either of which the selectors read.
 */
package app.fileops;

import java.util.List;

public interface SpanContainer {
    List getSpans();

    DirectoryFile getDirectory();
}
