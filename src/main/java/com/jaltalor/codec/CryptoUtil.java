/*
 * Encrypts and decrypts config text with AES in CBC mode with PKCS5 padding, converting between
 * UTF-8 text and Base64 without line breaks. Both directions build a fresh Cipher from the key and
 * IV strings, so a decrypt needs the same key and IV that were used to encrypt.
 */
package com.jaltalor.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The config protocol's cipher: AES in CBC mode, Base64 text. A blank IV is sixteen zero bytes.
 */
public final class CryptoUtil {
    public static final String KEY = "jaltalor.config!";

    private CryptoUtil() {
    }

    private static Cipher cipher(int mode, String key, String iv) throws UnsupportedEncodingException, GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV are their UTF-8 bytes cut or zero-padded to exactly 16, so AES-128 is used
        // and only the first 16 bytes of a longer key count: a 20-byte key loses its last 4.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes("UTF-8"), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(iv.getBytes("UTF-8"), 16)));
        return cipher;
    }

    public static String encrypt(String text, String key, String iv) throws UnsupportedEncodingException {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Encryption failures become unchecked; decrypt instead passes them to its caller,
            // where a wrong key or bad padding surfaces.
            throw new IllegalStateException(e);
        }
    }

    public static String decrypt(String text, String key, String iv) throws UnsupportedEncodingException, GeneralSecurityException {
        return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
    }
}
