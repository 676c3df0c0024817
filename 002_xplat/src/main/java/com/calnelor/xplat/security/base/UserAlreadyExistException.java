/*
 * Thrown with the USER_ALREADY_EXIST code and a message naming the user;
 * UserManagerImpl.createUser raises it for a taken name.
 */
package com.calnelor.xplat.security.base;

public class UserAlreadyExistException extends SecurityException {

    private static final long serialVersionUID = 1L;

    public UserAlreadyExistException() {

    }

    public UserAlreadyExistException(String userName) {
        super(GlobalConfig.USER_ALREADY_EXIST, "用户[" + userName + "]已经存在", null, null);
    }
}
