package com.calnelor.xplat.token.domain;

import java.util.Date;

/**
 * What an access token carries: the user it is issued to and when it expires.
 */
public class TokenBody {

    private String username;

    private Date expiration;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Date getExpiration() {
        return expiration;
    }

    public void setExpiration(Date expiration) {
        this.expiration = expiration;
    }
}
