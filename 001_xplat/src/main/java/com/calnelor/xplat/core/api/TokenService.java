package com.calnelor.xplat.core.api;

import com.calnelor.xplat.token.domain.TokenBody;

/**
 * Issues access tokens from a TokenBody and turns validated tokens back into one.
 */
public interface TokenService {
    /**
     *
     * @param body 要序列化的实体
     * @return 序列化后的accessToken
     */
    String createToken(TokenBody body);

    /**
     *
     * @param accessToken accessToken
     * @return 验证accessToken并反序列化后的实体
     */
    TokenBody validateToken(String accessToken);
}
