/*
 * Flags a password as expired when its last change is more than lifecycle hours old. The check
 * applies only when the password is correct.
 */
package com.calnelor.xplat.core.security.pwd;

import com.calnelor.xplat.security.api.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IllegalLifecyclePasswordChecker implements PasswordChecker {
    private static Logger myLogger = LoggerFactory.getLogger(IllegalLifecyclePasswordChecker.class);
    /**
     * Measured in hours: the default 60 is 2.5 days, though the messages use whole days (60 / 24 =
     * 2).
     */
    private int lifecycle = 60; // 密码过期周期(小时)

    @Autowired
    UserManager userManager;

    @Override
    public boolean validatePassword(String user, String pwd) {
        try {
            boolean ok = userManager.isPasswordCorrect(user, pwd);
            // A wrong password is left to other checks, so this policy passes it.
            if (!ok)
                return true;

            String pwdUpdateDate = userManager.getUser(user).getPwdUpdateDate();
            if (pwdUpdateDate == null || "".equals(pwdUpdateDate))
                return true;
            Date forceChangeTime = new Date();
            if (myLogger.isDebugEnabled())
                myLogger.debug("现在时间：" + forceChangeTime.toString());

            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // The stored date must follow the pattern above; a parse failure lands in the catch
            // and passes the password.
            long et = f.parse(pwdUpdateDate).getTime();
            // With lifecycle 60: 60 * 60 * 60 * 1000 = 216,000,000 ms; a change made 72 hours ago
            // exceeds this and fails.
            long expireTime = lifecycle * 60L * 60L * 1000L; // 密码过期周期（毫秒）
            if (forceChangeTime.getTime() - et > expireTime) {
                if (myLogger.isDebugEnabled())
                    myLogger.debug("用户已超过" + (lifecycle / 24) + "天没有更改密码，请更改密码!");
                return false;
            }
        } catch (Exception e) {
            if (myLogger.isDebugEnabled())
                myLogger.debug(e.getMessage());
        }
        // Reached on every error too, so lookup or parse problems never block a login.
        return true;
    }

    @Override
    public String getDesc() {
        return "您的密码已超过" + (lifecycle / 24) + "天没有修改，需要修改密码!";
    }

    public int getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(int lifecycle) {
        this.lifecycle = lifecycle;
    }
}
