/*
 * Password policy: validatePassword returns true on pass; getDesc explains failures.
 */
package com.calnelor.xplat.core.security.pwd;

/**
 * 口令策略。
 *
 */
public interface PasswordChecker {
    boolean validatePassword(String user, String pwd);

    String getDesc();
}
