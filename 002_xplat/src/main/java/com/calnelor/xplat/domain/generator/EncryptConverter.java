package com.calnelor.xplat.domain.generator;

import com.calnelor.xplat.security.service.CryptoServiceImpl;

import org.jooq.Converter;

/**
 * Binds a column that is stored DES-encrypted: to() encrypts what is written, from() decrypts
 * what is read. The key is the system property xplat.encrypt-key, else the environment variable
 * XPLAT_ENCRYPT_KEY.
 */
public class EncryptConverter implements Converter<String, String> {

    private final CryptoServiceImpl cryptoService = new CryptoServiceImpl();

    private static String key() {
        return System.getProperty("xplat.encrypt-key", System.getenv("XPLAT_ENCRYPT_KEY"));
    }

    @Override
    public String from(String databaseObject) {
        return databaseObject == null ? null : cryptoService.decryptDes(databaseObject, key());
    }

    @Override
    public String to(String userObject) {
        return userObject == null ? null : cryptoService.encryptDes(userObject, key());
    }

    @Override
    public Class<String> fromType() {
        return String.class;
    }

    @Override
    public Class<String> toType() {
        return String.class;
    }
}
