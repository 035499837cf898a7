/*
 * Decrypts AES/CBC/PKCS5 ciphertext through a shared instance. Key and IV are taken as strings
 * encoded with the given charset, and the input is optionally Base64-decoded first.
 */
package com.ixnevex.cloud.ijkplayersdk.auth;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCBC {
    private static final AesCBC instance = new AesCBC();

    public static AesCBC getInstance() {
        return instance;
    }

    public String decrypt(String cipherText, String charset, String key, String iv, boolean base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(charset), "AES"), new IvParameterSpec(iv.getBytes(charset)));
            byte[] input = base64 ? Base64.decode(cipherText, Base64.DEFAULT) : cipherText.getBytes(charset);
            return new String(cipher.doFinal(input), charset);
        } catch (Exception e) {
            return "";
        }
    }
}
