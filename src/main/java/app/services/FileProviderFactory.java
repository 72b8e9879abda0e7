/*
 * Returns the shared FileProvider2.DEFAULT rather than building a provider.
 * ServiceLocator.getFileProvider's lazy therefore only defers reading that field until first use.
 */
package app.services;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import files.FileProvider2;

final class FileProviderFactory extends Lambda implements Function0 {
    public static final FileProviderFactory INSTANCE = new FileProviderFactory();

    FileProviderFactory() {
        super(0);
    }

    @Override
    public final FileProvider2 invoke() {
        return FileProvider2.DEFAULT;
    }

}
