/*
 * Rejects weak passwords by regex: all digits, all lowercase letters, "password" in any letter
 * case, or a date such as 2020-1-05 or 20-12-31.
 */
package com.calnelor.xplat.core.security.pwd;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

@Component
public class IllegalRegexPasswordChecker implements PasswordChecker {
    private String regex = "^[0-9]{1,}$|^[a-z]{1,}$|^[p|P][a|A][s|S]{2}[w|W][o|O][r|R][d|D]$|^([\\d]{2}|[\\d]{4})\\-([1-9]|0[1-9]|1[012])\\-([1-9]|0[1-9]|[12][0-9]|3[01])$";
    private String desc = "invalid password!";

    @Override
    public boolean validatePassword(String user, String pwd) {
        // Compiled on each call, so setRegex takes effect on the next validation. "123456" matches
        // and fails; "Abc123" passes.
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(pwd);
        return !m.matches();
    }

    @Override
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }
}
