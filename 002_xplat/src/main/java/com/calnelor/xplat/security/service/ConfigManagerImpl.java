package com.calnelor.xplat.security.service;

import com.calnelor.xplat.core.service.TransactionalServiceBase;
import com.calnelor.xplat.domain.jooq.tables.TEsConfig;
import com.calnelor.xplat.security.api.ConfigManager;
import com.calnelor.xplat.security.base.GlobalConfig;

import java.util.HashMap;
import java.util.Map;

import org.springframework.stereotype.Service;

@Service
public class ConfigManagerImpl extends TransactionalServiceBase implements ConfigManager {

	public void setUserExpireDateInterval(int months) {

	}

	public void setUserPasswordExpireDateInterval(int days) {

	}

	public void setTokenExpireTimeInterval(int seconds) {

	}

	@Override
	public int getUserExpireDateInterval() {
		String configName = "config.interval.user.expire.date";
		String interval = getConfig(configName);

		try {
			return Integer.parseInt(interval);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();

			return GlobalConfig.DEFALT_USER_EXPIRE_TIME_INTERVAL;
		}
	}

	@Override
	public int getUserPasswordExpireDateInterval() {
		String configName = "config.interval.user.password.expire.date";
		String interval = getConfig(configName);

		try {
			return Integer.parseInt(interval);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();

			return GlobalConfig.DEFALT_USER_PASSWORD_EXPIRE_TIME_INTERVAL;
		}
	}

	public int getTokenExpireTimeInterval() {
		return 0;
	}

	public void setConfig(String key, String value) {

	}

	public String getConfig(String key) {
		Map<String, Object> param = new HashMap<>();
		param.put("ConfigName", key);

		String configValue = create.select(TEsConfig.T_ES_CONFIG.CONFIG_VALUE)
				.from(TEsConfig.T_ES_CONFIG)
				.where(TEsConfig.T_ES_CONFIG.CONFIG_NAME.eq(key))
				.fetchOne(TEsConfig.T_ES_CONFIG.CONFIG_VALUE);

		return configValue;
	}
}
