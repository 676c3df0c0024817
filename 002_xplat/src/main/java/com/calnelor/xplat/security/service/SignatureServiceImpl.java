/*
 * Computes and checks HMAC-SHA256 signatures with jjwt's signer and validator factories, using the
 * UTF-8 bytes of a text key as the secret. createHS256Signature returns the MAC as Base64URL text.
 * validateHS256Signature decodes such text and asks the validator whether it matches a MAC of the
 * content, so both sides must use the same key string and the same content text.
 */
package com.calnelor.xplat.security.service;

import com.calnelor.xplat.security.api.SignatureService;

import io.jsonwebtoken.SignatureAlgorithm;
import io.jsonwebtoken.impl.TextCodec;
import io.jsonwebtoken.impl.crypto.DefaultSignatureValidatorFactory;
import io.jsonwebtoken.impl.crypto.DefaultSignerFactory;
import io.jsonwebtoken.impl.crypto.SignatureValidator;
import io.jsonwebtoken.impl.crypto.SignatureValidatorFactory;
import io.jsonwebtoken.impl.crypto.Signer;
import io.jsonwebtoken.impl.crypto.SignerFactory;

import java.io.UnsupportedEncodingException;

import javax.crypto.spec.SecretKeySpec;

import org.springframework.stereotype.Component;

@Component
public class SignatureServiceImpl implements SignatureService {

    public static final String UTF_8 = "UTF-8";

    public String createHS256Signature(String key, String content) {
        try {
            SignerFactory signerFactory = DefaultSignerFactory.INSTANCE;
            // A null key or content fails here with a NullPointerException, which the catch below
            // does not handle.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(UTF_8), SignatureAlgorithm.HS256.getJcaName());
            Signer signer = signerFactory.createSigner(SignatureAlgorithm.HS256, keySpec);

            byte[] signedBytes = signer.sign(content.getBytes(UTF_8));
            return TextCodec.BASE64URL.encode(signedBytes);
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this wrapping is not expected to run.
            throw new RuntimeException(e);
        }
    }

    public boolean validateHS256Signature(String signature, String key, String content) {
        try {
            SignatureValidatorFactory validatorFactory = DefaultSignatureValidatorFactory.INSTANCE;
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(UTF_8), SignatureAlgorithm.HS256.getJcaName());
            SignatureValidator validator = validatorFactory.createSignatureValidator(SignatureAlgorithm.HS256, keySpec);

            return validator.isValid(content.getBytes(UTF_8), TextCodec.BASE64URL.decode(signature));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
