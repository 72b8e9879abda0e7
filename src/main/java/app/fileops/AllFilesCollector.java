/*
 * Lists a SpanDirectory's spans followed by its directory, if it has one.
 */
package app.fileops;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class AllFilesCollector implements SpansSelector {

    public List collect(SpanDirectory input) {
        // A fresh mutable copy, so appending below leaves the input's spans untouched.
        List files = CollectionsKt.toMutableList(input.getSpans());
        DirectoryFile spanDirectory = input.getDirectory();
        if (spanDirectory != null) files.add(spanDirectory);
        return files;
    }

    @Override
    public Object invoke(Object o) {
        return collect((SpanDirectory) o);
    }
}
