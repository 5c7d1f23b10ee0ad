/*
 * Keeps string values in a private SharedPreferences file. Each value is encrypted with AES in CBC
 * mode under a fresh random IV and stored as Base64 of the IV followed by the ciphertext. Both
 * keys come from one SHA-256 of the secure key: the first 16 bytes encrypt, and the last 16 key an
 * HMAC that replaces each preference name when encryptKeys is set. put, containsKey and getString
 * all pass the name through toKey, so they meet on the same stored entry.
 */
package com.beltebex.driver.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * SharedPreferences whose values are stored AES-encrypted under a key derived from the given
 * secure key. With encryptKeys the preference names are stored as keyed hashes as well.
 */
public class SecurePreferences {

    /**
     * With PKCS5 padding the ciphertext is rounded up to whole 16-byte blocks. For example, a
     * 5-byte value encrypts to 16 bytes, 32 with the IV, stored as 44 Base64 characters.
     */
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    /**
     * Equal to the AES block size: encrypt writes the IV as the first 16 bytes of the stored data,
     * and decrypt reads it back from there.
     */
    private static final int IV_LENGTH = 16;

    private final SharedPreferences preferences;
    private final boolean encryptKeys;
    private final SecretKeySpec cipherKey;
    private final SecretKeySpec hashKey;

    public SecurePreferences(Context context, String preferenceName, String secureKey, boolean encryptKeys) {
        this.preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        this.encryptKeys = encryptKeys;

        // The same secureKey always yields the same two keys, so another instance built with it
        // reads these values back. Under a different secureKey the values read as null.
        byte[] keyBytes = sha256(secureKey.getBytes(StandardCharsets.UTF_8));
        this.cipherKey = new SecretKeySpec(Arrays.copyOfRange(keyBytes, 0, 16), "AES");
        this.hashKey = new SecretKeySpec(Arrays.copyOfRange(keyBytes, 16, 32), "HmacSHA256");
    }

    public void put(String key, String value) {
        if (value == null) {
            // A null value deletes the entry instead of storing it, so getString then returns
            // null, as for a name never set.
            preferences.edit().remove(toKey(key)).apply();
        } else {
            preferences.edit().putString(toKey(key), encrypt(value)).apply();
        }
    }

    public boolean containsKey(String key) {
        // Only checks that the mapped name exists; it is true even when the stored value would not
        // decrypt.
        return preferences.contains(toKey(key));
    }

    /**
     * @return the value, or null if there is none or it can't be decrypted with this key.
     */
    public String getString(String key) {
        String stored = preferences.getString(toKey(key), null);
        return stored == null ? null : decrypt(stored);
    }

    private String toKey(String key) {
        if (!encryptKeys) {
            return key;
        }

        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(hashKey);
            // The same name always hashes to the same 32 bytes, which encode to a 44-character
            // URL-safe name. The plain name is not kept in the file.
            byte[] hash = mac.doFinal(key.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP | Base64.URL_SAFE);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String encrypt(String value) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A new IV per write makes two writes of the same value store different strings.
            new SecureRandom().nextBytes(iv);

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, cipherKey, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));

            byte[] result = new byte[IV_LENGTH + encrypted.length];
            System.arraycopy(iv, 0, result, 0, IV_LENGTH);
            System.arraycopy(encrypted, 0, result, IV_LENGTH, encrypted.length);
            return Base64.encodeToString(result, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private String decrypt(String stored) {
        try {
            byte[] data = Base64.decode(stored, Base64.NO_WRAP);
            // At least one cipher block must follow the IV; 16 bytes or fewer return null without
            // a Crashlytics report.
            if (data.length <= IV_LENGTH) {
                return null;
            }

            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, cipherKey, new IvParameterSpec(data, 0, IV_LENGTH));
            byte[] decrypted = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(decrypted, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return null;
        }
    }

    private static byte[] sha256(byte[] input) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
