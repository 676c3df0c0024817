/*
 * Carries the USER_NOT_EXIST code and a message naming the missing user;
 * UserManagerImpl.updatePassword and UsersetManagerImpl raise it.
 */
package com.calnelor.xplat.security.base;

public class UserNotExistException extends SecurityException {

    private static final long serialVersionUID = 1L;

    public UserNotExistException() {

    }

    public UserNotExistException(String userName) {
        super(GlobalConfig.USER_NOT_EXIST, "用户[" + userName + "]不存在", null, null);
    }
}
