/*
 * Creates and checks numeric verification codes per phone number, and leaves storage, lookup and
 * removal to VerifyCodeRepository. The bean exists only when xplat.redisson.enabled is set and is
 * not false.
 */
package com.calnelor.xplat.core.service.sms;

import com.calnelor.xplat.configuration.sms.SmsSettings;
import com.calnelor.xplat.core.api.sms.VerifyCodeApi;
import com.calnelor.xplat.core.repository.VerifyCodeRepository;

import java.security.SecureRandom;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.stereotype.Component;

@Component
@ConditionalOnProperty(name={"xplat.redisson.enabled"},matchIfMissing = false)
public class VerifyCodeService implements VerifyCodeApi {
	@Autowired
	private VerifyCodeRepository verifyCodeRepository;
	@Autowired
	private SmsSettings smsSettings;

	public String create(String phone) {
		SecureRandom r = new SecureRandom();
		// The code is zero-padded to the configured length. With length 6 and bound 1000000, a
		// draw of 4821 gives "004821".
		String verifyCode = String.format("%1$0" + smsSettings.getVerifyCodeLength() + "d",r.nextInt(smsSettings.getVerifyCodeBound()));
		// When the repository refuses the new code, creation fails with a RuntimeException whose
		// message says codes are requested too often.
		if(!verifyCodeRepository.put(phone,verifyCode)){
			throw new RuntimeException("验证码发送过于频繁");
		}
		return verifyCode;
	}

	public boolean isValid(String phone, String verifyCode) {
		// The check is delegated to the repository, which is given both the phone and the code.
		return verifyCodeRepository.get(phone, verifyCode);
	}

	public void clearVerifyCode(String phone) {
		verifyCodeRepository.remove(phone);
	}
}
