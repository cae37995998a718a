package com.galvotix.billing.security;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Obfuscates strings with AES.
 *
 */
public final class AESObfuscator {
    /**
     * A 16-byte initialization vector, one AES block, shared by both ciphers and every instance;
     * any other length makes init fail in the constructor.
     */
    private static final byte[] iv = new byte[]{16, 74, 71, -80, 32, 101, -47, 72, 117, -14, 0, -29, 70, 65, -12, 74};

    private Cipher encryptCipher;
    private Cipher decryptCipher;

    /**
     * @param salt          the salt used to derive the key
     * @param applicationId an application identifier
     */
    public AESObfuscator(byte[] salt, String applicationId) {
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBEWITHSHAAND256BITAES-CBC-BC");
            char[] password = applicationId.toCharArray();
            // The identifier's characters serve as the password, stretched over 1024 iterations
            // into a 256-bit key.
            KeySpec keySpec = new PBEKeySpec(password, salt, 1024, 256);
            SecretKey sk = factory.generateSecret(keySpec);
            // Only the raw derived key bytes are kept, rewrapped as a plain AES key so the
            // standard AES/CBC cipher accepts them.
            SecretKeySpec key = new SecretKeySpec(sk.getEncoded(), "AES");
            encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            decryptCipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        } catch (GeneralSecurityException e) {
            // A missing algorithm or a rejected key or IV aborts construction, so no instance
            // exists without both ciphers initialized.
            throw new RuntimeException("Invalid environment", e);
        }
    }

    /**
     * @param original text
     * @return obfuscated text, or null if the text is null
     */
    public final String obfuscate(String original){
        try {
            if (original == null) {
                return null;
            }
            // The text is prefixed with a fixed header before encryption.
            byte[] utf8 = ("com.galvotix.billing.security.AESObfuscator-1|" + original).getBytes("UTF-8");
            // doFinal returns the cipher to its initialized state, so the next call can reuse it;
            // PKCS5 padding adds 1 to 16 bytes, so 20 input bytes become 32 bytes of ciphertext.
            return Base64.encode(encryptCipher.doFinal(utf8));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Invalid environment", e);
        } catch (GeneralSecurityException e) {
            throw new RuntimeException("Invalid environment", e);
        }
    }

    /**
     * Thrown when an exception occurs during validation.
     *
     */
    public class ValidationException extends Exception {
        private static final long serialVersionUID = 1L;

        public ValidationException() {
            super();
        }

        public ValidationException(String s) {
            super(s);
        }
    }
}
