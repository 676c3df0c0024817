/*
 * Carries the USERSET_NOT_EXIST code and a message naming the userset;
 * UsersetManagerImpl.getUserset throws it when no row matches.
 */
package com.calnelor.xplat.security.base;

public class UsersetNotExistException extends SecurityException {

    private static final long serialVersionUID = 1L;

    public UsersetNotExistException() {

    }

    public UsersetNotExistException(String usersetName) {
        super(GlobalConfig.USERSET_NOT_EXIST, "用户集[" + usersetName + "]不存在", null, null);
    }
}
