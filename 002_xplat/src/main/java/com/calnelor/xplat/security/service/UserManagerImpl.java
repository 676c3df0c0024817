/*
 * Manages user records: lookup by name or email, creation with a hashed password and computed
 * expiry dates, updates, password checks and changes, and password expiry tests. getUser is the
 * read path that isUserExist, isPasswordCorrect and isPasswordExpired build on, and createUser and
 * updateUser re-read through it after writing. Passwords are stored as the MD5 hex from
 * codedPassword. Dates are stamped as text in GlobalConfig.DATE_TIME_PATTERN, with the intervals
 * taken from ConfigManager.
 */
package com.calnelor.xplat.security.service;

import com.calnelor.xplat.core.service.TransactionalServiceBase;
import com.calnelor.xplat.domain.jooq.Tables;
import com.calnelor.xplat.domain.jooq.tables.TEsUser;
import com.calnelor.xplat.domain.jooq.tables.pojos.TEsUserObj;
import com.calnelor.xplat.security.api.ConfigManager;
import com.calnelor.xplat.security.api.UserManager;
import com.calnelor.xplat.security.base.GlobalConfig;
import com.calnelor.xplat.security.base.UserAlreadyExistException;
import com.calnelor.xplat.security.base.UserNotExistException;
import com.calnelor.xplat.security.domain.User;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.jooq.Condition;
import org.jooq.impl.DSL;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserManagerImpl extends TransactionalServiceBase implements UserManager {

    @Autowired
    private ConfigManager configManager;

    public UserManagerImpl() {

    }

    @Override
    public User getUser(String key) {
        try {
            Condition condition = null;
            // A key with an @ is matched against EMAIL and any other key against NAME; DSL.inline
            // writes the key into the SQL as a literal rather than a bind value.
            if (key.contains("@")) {
                condition = Tables.T_ES_USER.EMAIL.eq(DSL.inline(key));
            } else {
                condition = Tables.T_ES_USER.NAME.eq(DSL.inline(key));
            }

            return get(Tables.T_ES_USER, User.class, condition).orElse(null);
        } catch (Exception ex) {
            // Any failure, including a null key at key.contains, yields null, the same as no
            // match.
            return null;
        }
    }

    @Override
    public boolean isUserExist(String key) {
        try {
            User esUser = getUser(key);
            if (esUser == null) {
                return false;
            } else {
                return true;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    public TEsUserObj createUser(TEsUserObj user) {
        // Existence is checked through getUser, so a name containing @ is looked up by email.
        // esUser below is the caller's own object, so the caller sees the hashed password and
        // dates set on it.
        if (!isUserExist(user.getName())) {
            TEsUserObj esUser = user;

            // On input the codedPassword field holds the plain password; it is replaced by its MD5
            // hex.
            String password = user.getCodedPassword();
            String codedPassword = codedPassword(password);
            esUser.setCodedPassword(codedPassword);

            Calendar currentDate = Calendar.getInstance();
            Date nowTime = currentDate.getTime();
            SimpleDateFormat time = new SimpleDateFormat(GlobalConfig.DATE_TIME_PATTERN);
            String createDate = time.format(nowTime);
            esUser.setCreateDate(createDate);
            esUser.setPropertyUpdateDate(createDate);
            esUser.setPwdUpdateDate(createDate);

            // With no expiry given, the configured months are added to now; a setting of 60 moves
            // the date five years ahead.
            if (user.getExpireDate() == null || "".equals(user.getExpireDate())) {
                int months = configManager.getUserExpireDateInterval();
                currentDate.add(Calendar.MONTH, months);
                Date expireDateTime = currentDate.getTime();
                String expireDate = time.format(expireDateTime);
                esUser.setExpireDate(expireDate);
            } else {
                esUser.setExpireDate(user.getExpireDate());
            }

            if (user.getPwdExpireDate() == null || "".equals(user.getPwdExpireDate())) {
                // A fresh Calendar is needed because currentDate may already have been moved
                // forward by the months above, which would add these days on top of the account
                // expiry.
                Calendar currentDate2 = Calendar.getInstance();
                int days = configManager.getUserPasswordExpireDateInterval();
                currentDate2.add(Calendar.DATE, days);

                Date pwdExpireDateTime = currentDate2.getTime();
                String pwdExpireDate = time.format(pwdExpireDateTime);
                esUser.setPwdExpireDate(pwdExpireDate);
            } else {
                esUser.setPwdExpireDate(user.getPwdExpireDate());
            }

            BigInteger valid = user.getValid();
            BigInteger index = user.getSortIndex();
            esUser.setValid(valid);
            esUser.setSortIndex(index);


            insert(TEsUser.T_ES_USER, esUser);
            // Re-read so the result reflects the stored row; it is null if that read fails.
            return getUser(esUser.getName());
        }

        throw new UserAlreadyExistException(user.getName());
    }

    /**
     * password is plain text put in codedPassword for the other overload to hash; both expiry
     * dates stay empty, so the configured intervals apply.
     */
    public TEsUserObj createUser(String name, String password, String displayName) {
        TEsUserObj esUser = new TEsUserObj();
        esUser.setName(name);
        esUser.setDisplayName(displayName);
        esUser.setCodedPassword(password);

        return createUser(esUser);
    }

    /**
     * Stamps propertyUpdateDate and writes the object through dao.update; this method does not
     * hash codedPassword, so password changes go through updatePassword.
     */
    public TEsUserObj updateUser(TEsUserObj esUser) {
        if (isUserExist(esUser.getName())) {
            Date nowTime = new Date();
            SimpleDateFormat time = new SimpleDateFormat(GlobalConfig.DATE_TIME_PATTERN);
            String updateDate = time.format(nowTime);
            esUser.setPropertyUpdateDate(updateDate);

            if ("".equals(esUser.getExpireDate()) || esUser.getExpireDate() == null) {
            } else {
                esUser.setExpireDate(esUser.getExpireDate());
            }

            if ("".equals(esUser.getPwdExpireDate()) || esUser.getPwdExpireDate() == null) {
            } else {
                esUser.setPwdExpireDate(esUser.getPwdExpireDate());
            }

            dao.update(Tables.T_ES_USER, esUser);
            return getUser(esUser.getName());
        } else {
            // A missing user raises a plain RuntimeException here, not UserNotExistException.
            throw new RuntimeException("账号不存在：" + esUser.getName());
        }
    }

    public String codedPassword(String password) {
        // a digest of its own for each call, since a MessageDigest is not safe across threads
        MessageDigest digest;
        try {
            // Every Java platform must support MD5, so the null return is not expected to run.
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException nsae) {
            nsae.getStackTrace();
            return null;
        }

        try {
            digest.update(password.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.getStackTrace();
        }

        // MD5 gives 16 bytes, so the result is 32 lowercase hex characters.
        return encodeHex(digest.digest());
    }

    private static final String encodeHex(byte bytes[]) {
        StringBuffer buf = new StringBuffer((bytes.length * 2));
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns a negative byte into 0..255, and values under 0x10 get a
            // leading zero so every byte gives two digits: 10 becomes 0a and -1 becomes ff.
            if (((int) bytes[i] & 0xff) < 0x10) {
                buf.append("0");
            }
            buf.append(Long.toString((int) bytes[i] & 0xff, 16));
        }
        return buf.toString();
    }

    @Override
    public boolean isPasswordCorrect(String userName, String password) {
        try {
            User esUser = getUser(userName);

            String argCodedPassword = codedPassword(password);
            // A missing user leaves esUser null, and the resulting NullPointerException is caught
            // below, so unknown users and wrong passwords both give false.
            if (argCodedPassword.equals(esUser.getCodedPassword())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            return false;
        }
    }

    public void updatePassword(String userName, String password) {
        if (isUserExist(userName)) {
            TEsUserObj esUser = getUser(userName);

            String codedPassword = codedPassword(password);
            esUser.setCodedPassword(codedPassword);

            // Reusing this Calendar is fine because now has already been formatted into
            // pwdUpdateDate; with 90 days the new expiry is 90 days after the change, at the same
            // clock time.
            Calendar currentDate = Calendar.getInstance();
            Date nowTime = currentDate.getTime();
            SimpleDateFormat time = new SimpleDateFormat(GlobalConfig.DATE_TIME_PATTERN);
            String pwdUpdateDate = time.format(nowTime);
            esUser.setPwdUpdateDate(pwdUpdateDate);

            int days = configManager.getUserPasswordExpireDateInterval();
            currentDate.add(Calendar.DATE, days);
            Date pwdExpireDateTime = currentDate.getTime();
            String pwdExpireDate = time.format(pwdExpireDateTime);
            esUser.setPwdExpireDate(pwdExpireDate);

            dao.update(Tables.T_ES_USER, esUser);
        } else {
            throw new UserNotExistException(userName);
        }
    }

    public boolean isPasswordExpired(String userName) {
        try {
            User esUser = getUser(userName);
            String pwdExpireDate = esUser.getPwdExpireDate();

            Calendar currentDate = Calendar.getInstance();
            Date nowTime = currentDate.getTime();

            SimpleDateFormat time = new SimpleDateFormat(GlobalConfig.DATE_TIME_PATTERN);
            Date pwdExpireDateTime = time.parse(pwdExpireDate);

            // Expired when the stored time is not after now, so a time equal to now counts as
            // expired.
            return !pwdExpireDateTime.after(nowTime);
        } catch (Exception ex) {
            // A missing user, a null date or text not matching the pattern all count as expired.
            return true;
        }
    }
}
