/*
 * Issues and reads signed JWT access tokens. createToken copies a TokenBody's username and
 * expiration into the subject and exp claims and signs them. validateToken checks the signature
 * with the same key bytes and rebuilds a TokenBody from those two claims. Both directions use the
 * algorithm and UTF-8 key fixed at construction.
 */
package com.calnelor.xplat.core.service.jwt;

import com.calnelor.xplat.core.api.TokenService;
import com.calnelor.xplat.token.domain.TokenBody;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtException;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.nio.charset.StandardCharsets;

/**
 * Access tokens as JWTs signed with the key's bytes: the subject is the user, the expiration the
 * token's end.
 */
public class JsonWebTokenService implements TokenService {

    private final SignatureAlgorithm signatureAlgorithm;

    private final byte[] signingKey;

    public JsonWebTokenService(String signatureAlgorithm, String signingKey) {
        this.signatureAlgorithm = SignatureAlgorithm.forName(signatureAlgorithm);
        this.signingKey = signingKey.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String createToken(TokenBody body) {
        return Jwts.builder()
                .setSubject(body.getUsername())
                .setExpiration(body.getExpiration())
                .signWith(signatureAlgorithm, signingKey)
                .compact();
    }

    @Override
    public TokenBody validateToken(String accessToken) {
        try {
            // parseClaimsJws checks the signature and rejects an expired token, so only a valid
            // token reaches the copying below.
            Claims claims = Jwts.parser().setSigningKey(signingKey).parseClaimsJws(accessToken).getBody();
            TokenBody body = new TokenBody();
            body.setUsername(claims.getSubject());
            body.setExpiration(claims.getExpiration());
            return body;
        } catch (JwtException | IllegalArgumentException e) {
            throw new TokenValidateException(e.getMessage(), e);
        }
    }
}
