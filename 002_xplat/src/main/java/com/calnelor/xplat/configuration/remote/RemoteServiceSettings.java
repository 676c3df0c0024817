/*
 * Binds the xplat.remoting.* properties read by RemoteServiceAutoExporter: flags copied onto each
 * JSON-RPC exporter, the URL path prefix and three regular expressions. init compiles the
 * expressions into Optional patterns once after binding, and the exporter reads only those
 * compiled patterns.
 */
package com.calnelor.xplat.configuration.remote;

import java.util.Optional;
import java.util.regex.Pattern;

import javax.annotation.PostConstruct;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("xplat.remoting")
public class RemoteServiceSettings {

    /**
     * Boxed so that null means unset, in which case the exporter's own default applies.
     */
    private Boolean registerTraceInterceptor;

    private boolean backwardsCompatible = true;

    private boolean rethrowExceptions = false;

    private boolean allowExtraParams = false;

    private boolean allowLessParams = false;

    private boolean shouldLogInvocationErrors = true;

    /**
     * Null leaves the exporter's content type at its default.
     */
    private String contentType = null;

    // Regex pattern
    private String exclude = "com\\.xforceplus\\.xplat\\.core\\.service\\..*";

    // Regex pattern
    private String include = "com\\.xforceplus\\..*\\.service\\.Service[a-zA-Z0-9]*";

    // Regex pattern
    private String apiRegex = "com\\.xforceplus\\..*\\.api\\.Service[a-zA-Z0-9]*";

    /**
     * Matched against the whole class name of each ServiceBase bean; a match keeps that bean from
     * being exported.
     */
    private Optional<Pattern> excludePattern;

    /**
     * A bean is exported only when its whole class name matches; empty means none are.
     */
    private Optional<Pattern> includePattern;

    /**
     * Matched against the full name of each interface of an exported bean to choose which
     * interfaces get endpoints.
     */
    private Optional<Pattern> apiPattern;

    /**
     * Start of each exporter's bean name and so of its URL path, e.g. /remoting/ServiceOrder.
     */
    private String pathPrefix = "/remoting";

    private boolean enabled = false;

    /**
     * Runs after binding, so configured strings are compiled; a null string gives an empty
     * Optional, an invalid one throws PatternSyntaxException and stops startup, and later setter
     * calls do not recompile.
     */
    @PostConstruct
    public void init() {
        this.excludePattern = Optional.ofNullable(this.exclude).map(regex -> Pattern.compile(regex));
        this.includePattern = Optional.ofNullable(this.include).map(regex -> Pattern.compile(regex));
        this.apiPattern = Optional.ofNullable(this.apiRegex).map(regex -> Pattern.compile(regex));
    }

    public Boolean getRegisterTraceInterceptor() {
        return registerTraceInterceptor;
    }

    public void setRegisterTraceInterceptor(Boolean registerTraceInterceptor) {
        this.registerTraceInterceptor = registerTraceInterceptor;
    }

    public boolean isBackwardsCompatible() {
        return backwardsCompatible;
    }

    public void setBackwardsCompatible(boolean backwardsCompatible) {
        this.backwardsCompatible = backwardsCompatible;
    }

    public boolean isRethrowExceptions() {
        return rethrowExceptions;
    }

    public void setRethrowExceptions(boolean rethrowExceptions) {
        this.rethrowExceptions = rethrowExceptions;
    }

    public boolean isAllowExtraParams() {
        return allowExtraParams;
    }

    public void setAllowExtraParams(boolean allowExtraParams) {
        this.allowExtraParams = allowExtraParams;
    }

    public boolean isAllowLessParams() {
        return allowLessParams;
    }

    public void setAllowLessParams(boolean allowLessParams) {
        this.allowLessParams = allowLessParams;
    }

    public boolean isShouldLogInvocationErrors() {
        return shouldLogInvocationErrors;
    }

    public void setShouldLogInvocationErrors(boolean shouldLogInvocationErrors) {
        this.shouldLogInvocationErrors = shouldLogInvocationErrors;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getExclude() {
        return exclude;
    }

    public void setExclude(String exclude) {
        this.exclude = exclude;
    }

    public String getInclude() {
        return include;
    }

    public void setInclude(String include) {
        this.include = include;
    }

    /**
     * Null until init has run.
     */
    public Optional<Pattern> getExcludePattern() {
        return excludePattern;
    }

    public Optional<Pattern> getIncludePattern() {
        return includePattern;
    }

    public String getApiRegex() {
        return apiRegex;
    }

    public void setApiRegex(String apiRegex) {
        this.apiRegex = apiRegex;
    }

    public Optional<Pattern> getApiPattern() {
        return apiPattern;
    }

    public String getPathPrefix() {
        return pathPrefix;
    }

    public void setPathPrefix(String pathPrefix) {
        this.pathPrefix = pathPrefix;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
