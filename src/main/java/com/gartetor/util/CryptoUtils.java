/*
 * Wraps JCE ciphers for DES/CBC string encryption and decryption and for RSA public-key encryption
 * and key parsing, and also computes a hex digest of a file. Cipher results travel as Base64
 * strings. Every checked crypto failure is printed and turned into a null return instead of an
 * exception.
 */
package com.gartetor.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    /**
     * Shared DES engine for both directions: mode picks encrypt or decrypt, and the key string's
     * bytes in the platform charset become the raw key.
     */
    private static byte[] cipher(int mode, byte[] input, String key, byte[] iv) {
        if (iv == null) {
            // Fallback IV for callers that pass none; both two-argument overloads rely on it,
            // which is why their outputs round-trip.
            iv = new byte[]{1, 2, 3, 4, 5, 6, 7, 8};
        }
        AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
        // DES needs an 8-byte key and an 8-byte IV; other lengths make init throw, which ends in
        // the null return below.
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "DES");
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(mode, keySpec, paramSpec);
            return cipher.doFinal(input);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 加密
     */
    public static String encryptDes(String input, String key) {
        return encryptDes(input, key, null);
    }

    public static String encryptDes(String input, String key, byte[] iv) {
        // Base64.DEFAULT output contains line breaks; decryptDes decodes with the same flag, so it
        // accepts them.
        byte[] temp = cipher(Cipher.ENCRYPT_MODE, input.getBytes(), key, iv);
        if (temp != null) {
            input = Base64.encodeToString(temp, Base64.DEFAULT);
        } else {
            input = null;
        }
        return input;
    }

    private static byte[] encryptRsa2(String input, PublicKey key) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding caps the plaintext at the key size minus 11 bytes, e.g. 245 bytes for
            // a 2048-bit key; longer input throws and yields null.
            return cipher.doFinal(input.getBytes());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String encryptRsa(String input, PublicKey key) {
        byte[] temp = encryptRsa2(input, key);
        if (temp != null) {
            input = Base64.encodeToString(temp, Base64.DEFAULT);
        } else {
            input = null;
        }
        return input;
    }

    /**
     * 解密
     */
    public static String decryptDes(String input, String key) {
        return decryptDes(input, key, null);
    }

    public static String decryptDes(String input, String key, byte[] iv) {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE,
                Base64.decode(input.getBytes(), Base64.DEFAULT), key, iv);
        if (bytes != null) {
            input = new String(bytes);
        } else {
            input = null;
        }
        return input;
    }

    public static PublicKey parsePublicKey(String input) {
        // Expects Base64 of an X.509 SubjectPublicKeyInfo encoding; a malformed key spec gives
        // null.
        byte[] value = Base64.decode(input.getBytes(), Base64.DEFAULT);
        KeySpec keySpec = new X509EncodedKeySpec(value);
        try {
            return KeyFactory.getInstance("RSA").generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Md5码
     */
    public static String fileMd5(File file) throws IOException, NoSuchAlgorithmException {
        // Returns an empty string, not null, when the file is null, missing or a directory.
        String temp = "";
        if (file != null && file.exists() && file.isFile()) {
            byte[] md5Bytes = streamMd5(new FileInputStream(file));
            for (int i = 0; i < md5Bytes.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading one, so
                // byte 0x0a becomes "0a" rather than "a".
                temp += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16).substring(1);
            }
        }
        return temp;
    }

    // Large streams hash only the first and the last buffer, plus the size.
    private static byte[] streamMd5(InputStream inputStream) throws IOException, NoSuchAlgorithmException {
        final long MD5_CHECK_SIZE = 1024 * 1024;
        final int FILE_BUF_SIZE = 512 * 1024;
        int r;
        byte[] fileBuf = new byte[FILE_BUF_SIZE];
        MessageDigest md5 = MessageDigest.getInstance("MD5");

        // The size is taken from available() before any read and is hashed in at the end, so the
        // result matches only digests made by this method, not a plain MD5 of the file.
        long fileSize = inputStream.available();
        if (fileSize > MD5_CHECK_SIZE) {
            r = inputStream.read(fileBuf);
            md5.update(fileBuf);

            // For a 3 MiB stream, the first read covers 0 to 512 KiB, skipping 2 MiB moves to 2.5
            // MiB, and the second read takes the final 512 KiB.
            inputStream.skip(fileSize - MD5_CHECK_SIZE);
            r = inputStream.read(fileBuf);
            md5.update(fileBuf);
        } else {
            do {
                r = inputStream.read(fileBuf);
                if (r > 0) {
                    md5.update(fileBuf, 0, r);
                }
            } while (r != -1);
        }
        md5.update(Long.toHexString(fileSize).getBytes());
        inputStream.close();

        return md5.digest();
    }


}
