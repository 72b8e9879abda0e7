package encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

/**
 * Encrypts the values the SDK keeps in its database with AES/GCM, under a key of the Android key
 * store (a key held for the process where there is none). The IV is the value's HMAC under a second
 * key and goes before the cipher text, so a value always encrypts the same way and an encrypted
 * where-argument (EncryptedValue) matches the stored value, while two values never share an IV.
 * A value that doesn't decrypt is returned as it is, so plain columns read through the same path.
 */
public abstract class EncryptionHelper {
    private static final String KEY_ALIAS = "sdk_database_key";
    private static final String MAC_ALIAS = "sdk_database_iv_key";
    private static final int IV_LENGTH = 12;
    private static SecretKey key;
    private static SecretKey macKey;

    private static synchronized SecretKey key() throws Exception {
        if (key == null) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                if (!keyStore.containsAlias(KEY_ALIAS)) {
                    KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                    generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                            .setRandomizedEncryptionRequired(false)
                            .build());
                    generator.generateKey();
                }
                key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
            } catch (java.security.KeyStoreException e) {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                generator.init(256);
                key = generator.generateKey();
            }
        }
        return key;
    }

    private static synchronized byte[] iv(byte[] value) throws Exception {
        if (macKey == null) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                if (!keyStore.containsAlias(MAC_ALIAS)) {
                    KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_HMAC_SHA256, "AndroidKeyStore");
                    generator.init(new KeyGenParameterSpec.Builder(MAC_ALIAS, KeyProperties.PURPOSE_SIGN).build());
                    generator.generateKey();
                }
                macKey = (SecretKey) keyStore.getKey(MAC_ALIAS, null);
            } catch (java.security.KeyStoreException e) {
                macKey = KeyGenerator.getInstance("HmacSHA256").generateKey();
            }
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(macKey);
        return Arrays.copyOf(mac.doFinal(value), IV_LENGTH);
    }

    /**
     * Mode 2 is the database values; the value comes back unchanged when it can't be encrypted.
     */
    public static String encrypt(String value, int mode) {
        if (value == null) {
            return null;
        }
        try {
            byte[] plain = value.getBytes(StandardCharsets.UTF_8);
            byte[] iv = iv(plain);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
            byte[] sealed = Arrays.copyOf(iv, IV_LENGTH + cipher.getOutputSize(plain.length));
            cipher.doFinal(plain, 0, plain.length, sealed, IV_LENGTH);
            return Base64.encodeToString(sealed, Base64.NO_WRAP);
        } catch (Exception e) {
            return value;
        }
    }

    public static String decrypt(String value, int mode) {
        if (value == null) {
            return null;
        }
        try {
            byte[] sealed = Base64.decode(value, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, sealed, 0, IV_LENGTH));
            return new String(cipher.doFinal(sealed, IV_LENGTH, sealed.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }
}
