/*
 * Stores integer settings as text rows in a name/value config table and reads them back as ints.
 * Each setter turns its number into a string and goes through setConfig; each getter reads through
 * getConfig and parses the text, returning the GlobalConfig default when the row is absent or its
 * text is not an integer.
 */
package com.calnelor.xplat.security.service;

import com.calnelor.xplat.core.service.TransactionalServiceBase;
import com.calnelor.xplat.domain.jooq.tables.TEsConfig;
import com.calnelor.xplat.security.api.ConfigManager;
import com.calnelor.xplat.security.base.GlobalConfig;

import org.springframework.stereotype.Service;

@Service
public class ConfigManagerImpl extends TransactionalServiceBase implements ConfigManager {

	/**
	 * This value is in months; the password key below is in days and the token key in seconds.
	 */
	private static final String USER_EXPIRE_DATE_INTERVAL = "config.interval.user.expire.date";

	private static final String USER_PASSWORD_EXPIRE_DATE_INTERVAL = "config.interval.user.password.expire.date";

	private static final String TOKEN_EXPIRE_TIME_INTERVAL = "config.interval.token.expire.time";

	public void setUserExpireDateInterval(int months) {
		setConfig(USER_EXPIRE_DATE_INTERVAL, String.valueOf(months));
	}

	public void setUserPasswordExpireDateInterval(int days) {
		setConfig(USER_PASSWORD_EXPIRE_DATE_INTERVAL, String.valueOf(days));
	}

	public void setTokenExpireTimeInterval(int seconds) {
		setConfig(TOKEN_EXPIRE_TIME_INTERVAL, String.valueOf(seconds));
	}

	@Override
	public int getUserExpireDateInterval() {
		// getConfig returns null when no row exists, and Integer.parseInt(null) throws
		// NumberFormatException, so a missing key also ends in the default of 60.
		String interval = getConfig(USER_EXPIRE_DATE_INTERVAL);

		try {
			return Integer.parseInt(interval);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();

			return GlobalConfig.DEFALT_USER_EXPIRE_TIME_INTERVAL;
		}
	}

	@Override
	public int getUserPasswordExpireDateInterval() {
		String interval = getConfig(USER_PASSWORD_EXPIRE_DATE_INTERVAL);

		try {
			return Integer.parseInt(interval);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();

			return GlobalConfig.DEFALT_USER_PASSWORD_EXPIRE_TIME_INTERVAL;
		}
	}

	public int getTokenExpireTimeInterval() {
		String interval = getConfig(TOKEN_EXPIRE_TIME_INTERVAL);

		try {
			return Integer.parseInt(interval);
		} catch (NumberFormatException nfe) {
			// No stack trace is printed here; an absent or malformed value gives 1200 seconds.
			return GlobalConfig.DEFALT_TOKEN_EXPIRE_TIME_INTERVAL;
		}
	}

	public void setConfig(String key, String value) {
		// Updates first and inserts only when no row matched, so a second call for the same key
		// overwrites the value rather than adding a row.
		int updated = create.update(TEsConfig.T_ES_CONFIG)
				.set(TEsConfig.T_ES_CONFIG.CONFIG_VALUE, value)
				.where(TEsConfig.T_ES_CONFIG.CONFIG_NAME.eq(key))
				.execute();
		if (updated == 0) {
			create.insertInto(TEsConfig.T_ES_CONFIG, TEsConfig.T_ES_CONFIG.CONFIG_NAME, TEsConfig.T_ES_CONFIG.CONFIG_VALUE)
					.values(key, value)
					.execute();
		}
	}

	public String getConfig(String key) {
		return create.select(TEsConfig.T_ES_CONFIG.CONFIG_VALUE)
				.from(TEsConfig.T_ES_CONFIG)
				.where(TEsConfig.T_ES_CONFIG.CONFIG_NAME.eq(key))
				.fetchOne(TEsConfig.T_ES_CONFIG.CONFIG_VALUE);
	}
}
