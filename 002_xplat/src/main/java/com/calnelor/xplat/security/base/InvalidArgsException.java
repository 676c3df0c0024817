/*
 * Signals a rejected argument under the INVALID_ARG code.
 */
package com.calnelor.xplat.security.base;

public class InvalidArgsException extends SecurityException {

    private static final long serialVersionUID = 1L;

    public InvalidArgsException() {

    }

    public InvalidArgsException(String value, String argName) {
        // A null value appears as NULL in the message.
        super(GlobalConfig.INVALID_ARG, "参数[" +argName+ "]的值[" +(value == null? "NULL" : value) + "]不合法", null, null);
    }
}
