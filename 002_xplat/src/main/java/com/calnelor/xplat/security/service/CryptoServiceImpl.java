/*
 * Encrypts and decrypts strings with DES. encryptDes turns UTF-8 text into Base64 cipher text, and
 * decryptDes reverses each step. Both go through des, which builds a fresh cipher from the key on
 * every call.
 */
package com.calnelor.xplat.security.service;

import com.calnelor.xplat.security.api.CryptoService;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.springframework.stereotype.Component;

/**
 * DES with the first eight bytes of the key; cipher text as Base64.
 */
@Component
public class CryptoServiceImpl implements CryptoService {

    private static final String DES = "DES";

    public String encryptDes(String data, String key) {
        return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key, data.getBytes(StandardCharsets.UTF_8)));
    }

    public String decryptDes(String data, String key) {
        return new String(des(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private byte[] des(int mode, String key, byte[] input) {
        try {
            // The bare name DES leaves mode and padding to the provider's defaults, so encryption
            // and decryption need to run on the same provider.
            Cipher cipher = Cipher.getInstance(DES);
            cipher.init(mode, SecretKeyFactory.getInstance(DES)
                    .generateSecret(new DESKeySpec(key.getBytes(StandardCharsets.UTF_8))));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
