/*
 * Attaches the remote service context interceptor to every request under the configured remote
 * path prefix. It also enables RemoteServiceSettings binding, so that settings bean can be
 * injected into this class.
 */
package com.calnelor.xplat.configuration.web;

import com.calnelor.xplat.configuration.remote.RemoteServiceSettings;
import com.calnelor.xplat.core.web.RemoteServiceContextInterceptor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Configuration
@EnableConfigurationProperties(RemoteServiceSettings.class)
public class WebConfiguration extends WebMvcConfigurerAdapter {

    @Autowired
    private RemoteServiceContextInterceptor remoteServiceContextInterceptor;

    @Autowired
    private RemoteServiceSettings remoteServiceSettings;


    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        super.addInterceptors(registry);
        registry.addInterceptor(remoteServiceContextInterceptor).addPathPatterns(remoteServiceSettings.getPathPrefix() + "/**");
    }
}
