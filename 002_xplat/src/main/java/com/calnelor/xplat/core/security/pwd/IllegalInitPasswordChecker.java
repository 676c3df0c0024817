/*
 * Rejects a password that is exactly equal to the login name.
 */
package com.calnelor.xplat.core.security.pwd;

import org.springframework.stereotype.Component;

/**
 * 用户不能使用登录名作为口令。
 *
 */
@Component
public class IllegalInitPasswordChecker implements PasswordChecker {
    @Override
    public boolean validatePassword(String user, String pwd) {
        // The comparison is case-sensitive, so "Admin" passes for user "admin"; a null user
        // throws.
        return !user.equals(pwd);
    }

    @Override
    public String getDesc() {
        return "不能使用登录名作为口令";
    }
}
