/*
 * Unchecked exception with constructors for a message, a cause, or both, so throwing code need not
 * declare it.
 */
package com.calnelor.xplat.core.service.jwt;

public class TokenValidateException extends RuntimeException {

    public TokenValidateException(String message, Throwable cause) {
        super(message, cause);
    }

    public TokenValidateException(String message) {
        super(message);
    }

    public TokenValidateException(Throwable cause) {
        super(cause);
    }

}
