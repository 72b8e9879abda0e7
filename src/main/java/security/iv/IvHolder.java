/*
 * Caches an initialization vector in a static field and loads it lazily on the first getIv call.
 */
package security.iv;

import androidx.annotation.NonNull;

import com.instabug.library.encryption.iv.StaticIVProvider;

import java.security.KeyStoreException;

import kotlin.UninitializedPropertyAccessException;

public final class IvHolder {

    public static final IvHolder INSTANCE = new IvHolder();
    public static byte[] iv;

    private IvHolder() {
    }

    public final void setIv(@NonNull byte[] value) {
        iv = value;
    }

    public final byte[] requireIv() {
        // Throws UninitializedPropertyAccessException when no value has been set yet.
        if (iv == null) {
            throw new UninitializedPropertyAccessException("iv");
        }
        return iv;
    }

    @NonNull
    public static byte[] getIv() throws KeyStoreException {
        if (iv == null) {
            byte[] savedIv = IvStorage.load();
            if (savedIv == null) {
                savedIv = StaticIVProvider.a();
            }
            INSTANCE.setIv(savedIv);
        }
        return INSTANCE.requireIv();
    }
}
