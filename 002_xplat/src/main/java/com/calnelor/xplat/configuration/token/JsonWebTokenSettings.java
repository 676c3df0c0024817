/*
 * Holds the JWT signature algorithm name (default HS256) and the signing key, bound from
 * xplat.token.jwt. TokenServiceConfiguration reads both values once, when it builds the token
 * service.
 */
package com.calnelor.xplat.configuration.token;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("xplat.token.jwt")
public class JsonWebTokenSettings {
    private String signatureAlgorithm = "HS256";

    private String signingKey = "<signing-key>";

    public String getSignatureAlgorithm() {
        return signatureAlgorithm;
    }

    public void setSignatureAlgorithm(String signatureAlgorithm) {
        this.signatureAlgorithm = signatureAlgorithm;
    }

    public String getSigningKey() {
        return signingKey;
    }

    public void setSigningKey(String signingKey) {
        this.signingKey = signingKey;
    }
}
