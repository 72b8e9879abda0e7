/*
 * Carries one query argument and produces its final form on demand: the plain value, or its
 * encrypted text when encryption is on and not bypassed. resolveAll turns a whole list into the
 * String array a query needs.
 */
package database;

import com.instabug.library.SdkFeatureStates;

import java.util.List;

import encryption.EncryptionHelper;

/**
 * Holds a query argument, encrypting it when database encryption is enabled and not bypassed.
 */
public class EncryptedValue {
    private final String value;
    private final boolean encryptionEnabled;
    private final boolean bypassEncryption;

    public EncryptedValue(String value, boolean bypassEncryption) {
        this.value = value;
        this.bypassEncryption = bypassEncryption;
        // Captured at construction, so resolve uses the state from creation time.
        encryptionEnabled = SdkFeatureStates.getInstance().getDatabaseEncryptionState() == com.instabug.library.SdkFeatureState.ENABLED;
    }

    public static String[] resolveAll(List values) {
        if (values != null) {
            String[] result = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                // Null entries stay null in the result; any other element must be an
                // EncryptedValue or the cast throws ClassCastException.
                if (values.get(i) != null) {
                    result[i] = ((EncryptedValue) values.get(i)).resolve();
                }
            }
            return result;
        }
        return new String[0];
    }

    public String resolve() {
        if (bypassEncryption || !encryptionEnabled) {
            return value;
        }
        return EncryptionHelper.encrypt(value, 2);
    }
}
