package com.calnelor.xplat.core.repository;

import com.calnelor.xplat.configuration.sms.SmsSettings;

import java.util.concurrent.TimeUnit;

import org.redisson.api.RMapCache;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

/**
 * 校验码存储仓库
 * 存储没个手机号码对应的有效的校验码
 */
@Component
@ConditionalOnProperty(name = "xplat.redisson.enabled", matchIfMissing = false)
public class VerifyCodeRepository {
    private static final String VERIFY_CODE_CACHE = "xplat-verify-code";

    @Autowired
    private RedissonClient redissonClient;

    @Autowired
    private SmsSettings smsSettings;

    /**
     * 添加phone对应的校验码
     * @param phone 手机号码
     * @param verifyCode 校验码
     * @return 校验码添加成功
     * @See SmsSettings.getVerifyCodeInterval
     */
    public boolean put(String phone, String verifyCode) {
        RMapCache<Object, Object> cache = redissonClient.getMapCache(VERIFY_CODE_CACHE);
        // Stored values have the form code-millis, so a later check can read back both the code
        // and when it was issued.
        String last = (String) cache.get(phone);
        if (last != null) {
            String[] token = last.split("-");
            if (token.length == 2) {
                // Refuses a new code while less than getVerifyCodeInterval milliseconds have
                // passed since the last one. For example, 60000 blocks resends for one minute.
                if (System.currentTimeMillis() - Long.parseLong(token[1]) <= smsSettings.getVerifyCodeInterval())
                    return false;
            }
        }
        // The entry expires after getVerifyCodeValidTime minutes, after which get returns false.
        // A code containing '-' splits into more than two parts, so get never matches it and the
        // interval check is skipped.
        cache.put(phone, verifyCode + "-" + System.currentTimeMillis(), smsSettings.getVerifyCodeValidTime(), TimeUnit.MINUTES);
        return true;
    }

    /**
     * True only for an unexpired entry whose code part equals verifyCode exactly. The entry is
     * kept until remove is called.
     */
    public boolean get(String phone, String verifyCode) {
        String value = (String) redissonClient.getMapCache(VERIFY_CODE_CACHE).get(phone);
        if (value != null) {
            String[] token = value.split("-");
            return (token.length == 2) && (token[0].equals(verifyCode));
        }
        return false;
    }

    public void remove(String phone) {
        redissonClient.getMapCache(VERIFY_CODE_CACHE).remove(phone);
    }
}
