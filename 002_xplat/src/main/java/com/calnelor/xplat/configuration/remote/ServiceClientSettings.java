/*
 * Binds the xplat.client properties to an on/off flag and a list of per-client entries. Each entry
 * holds include and exclude regular expressions, a scan package, a remote base URL and a content
 * type. Each entry compiles its regex strings into patterns lazily, on the first call to a pattern
 * getter, and keeps the compiled result for later calls. Spring's property binding fills all
 * fields through the setters.
 */
package com.calnelor.xplat.configuration.remote;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("xplat.client")
public class ServiceClientSettings {

    private boolean enabled = false;

    private List<ServiceClientConfig> serviceClientConfigs = new ArrayList<>();

    public List<ServiceClientConfig> getServiceClientConfigs() {
        return serviceClientConfigs;
    }

    public void setServiceClientConfigs(List<ServiceClientConfig> serviceClientConfigs) {
        this.serviceClientConfigs = serviceClientConfigs;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * One remote client entry. If no properties are set, include, exclude, remote base URL and
     * scan package keep their field defaults, and contentType stays null.
     */
    public static class ServiceClientConfig {

        private String exclude = "com\\.xforceplus\\.xplat\\.core\\.api\\..*";

        private String include = "com\\.xforceplus\\..*\\.api\\.Service[a-zA-Z0-9]*";

        private Optional<Pattern> excludePattern;

        private Optional<Pattern> includePattern;

        private String remoteBaseUrl = "http://localhost:8081/remoting";

        private String scanPackage = "com.calnelor.imsc";

        private String contentType;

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

        public String getScanPackage() {
            return scanPackage;
        }

        public void setScanPackage(String scanPackage) {
            this.scanPackage = scanPackage;
        }

        /**
         * Compiles exclude once and caches the result. A null exclude gives Optional.empty. A
         * malformed regex throws PatternSyntaxException here, at the first call, not during
         * binding. Changing exclude after that first call leaves the cached pattern unchanged.
         */
        public Optional<Pattern> getExcludePattern() {
            if (excludePattern == null) {
                this.excludePattern = Optional.ofNullable(exclude).map(Pattern::compile);
            }
            return excludePattern;
        }

        /**
         * Replaces the cached pattern directly. Passing null clears the cache, so the next getter
         * call recompiles from the current exclude string.
         */
        public void setExcludePattern(Optional<Pattern> excludePattern) {
            this.excludePattern = excludePattern;
        }

        /**
         * Follows the same lazy compile-and-cache rule as getExcludePattern, applied to include.
         */
        public Optional<Pattern> getIncludePattern() {
            if (includePattern == null) {
                this.includePattern = Optional.ofNullable(include).map(Pattern::compile);
            }
            return includePattern;
        }

        public void setIncludePattern(Optional<Pattern> includePattern) {
            this.includePattern = includePattern;
        }

        public String getRemoteBaseUrl() {
            return remoteBaseUrl;
        }

        public void setRemoteBaseUrl(String remoteBaseUrl) {
            this.remoteBaseUrl = remoteBaseUrl;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }
    }
}
