package app.fileops;

import java.io.File;

import Kc.n_2;

public abstract class SpanDirectory extends DirectoryFile implements SpanContainer {
    public SpanDirectory(File parent, String child) {
        super(parent, child);
        n_2.f(parent, "parent");
        n_2.f(child, "child");
    }
}
