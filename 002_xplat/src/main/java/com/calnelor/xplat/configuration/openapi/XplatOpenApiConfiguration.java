/*
 * Sets up Feign clients for the open API: a shared Client, a SecurityApi used only to fetch access
 * tokens, an AccessTokenInterceptor that adds a cached token to requests, and the main ApiClient
 * that uses both. Tokens are fetched with the configured corp id and secret, kept for the
 * configured period, and refreshed under a lock when stale. Spring creates the beans in dependency
 * order: client, then securityApi, then the interceptor, then apiClient.
 */
package com.calnelor.xplat.configuration.openapi;

import com.calnelor.open.client.ApiClient;
import com.calnelor.open.client.api.SecurityApi;
import com.calnelor.open.client.model.Response;

import feign.Client;
import feign.RequestInterceptor;
import feign.RequestTemplate;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * The whole configuration loads only when calnelor.api.enabled is set and ApiClient is on the
 * classpath.
 */
@EnableConfigurationProperties(CalneLorOpenApiSettings.class)
@Configuration
@ConditionalOnProperty("calnelor.api.enabled")
@ConditionalOnClass(ApiClient.class)
public class XplatOpenApiConfiguration {

    /**
     * openApi client
     */
    @Bean
    public ApiClient apiClient(final CalneLorOpenApiSettings calneLorOpenApiSettings,
                               final AccessTokenInterceptor accessTokenInterceptor,
                               final Client client
                               ){
        ApiClient apiClient = new ApiClient();
        apiClient.setBasePath(calneLorOpenApiSettings.getApiAddress());
        // Requests from this client pass through the interceptor, which appends the access_token
        // query parameter.
        apiClient.addAuthorization("access_token", accessTokenInterceptor);
        // Shares the Client bean with securityApi, so both use the same HTTP client setup.
        apiClient.getFeignBuilder().client(client);
        return apiClient;
    }

    /**
     * 用于调用openapi的client
     */
    @Bean
    public Client client() throws NoSuchAlgorithmException, KeyManagementException {
        // default JVM certificate and hostname verification
        return new Client.Default(null, null);
    }

    /**
     * 忽略所有证书验证
     */
    public static class NaiveSSLSocketFactory extends SSLSocketFactory{

        private final SSLSocketFactory sslSocketFactory = (SSLSocketFactory)SSLSocketFactory.getDefault();
        private final SSLContext alwaysAllowSslContext;


        public NaiveSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
            alwaysAllowSslContext = SSLContext.getInstance("TLS");

            TrustManager tm = new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    //NOOP, will always trust everything
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    //NOOP, will always trust everything
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return null;
                }
            };

            alwaysAllowSslContext.init(null, new TrustManager[]{tm}, null);
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return sslSocketFactory.getDefaultCipherSuites();
        }



        @Override
        public String[] getSupportedCipherSuites() {

            return sslSocketFactory.getSupportedCipherSuites();
        }


        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            return alwaysAllowSslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            return alwaysAllowSslContext.getSocketFactory().createSocket(host, port);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
            return alwaysAllowSslContext.getSocketFactory().createSocket(host, port, localAddress, localPort);

        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return alwaysAllowSslContext.getSocketFactory().createSocket(host, port);
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return alwaysAllowSslContext.getSocketFactory().createSocket(address, port, localAddress, localPort);
        }
    }

    /**
     * access_token拦截器
     */
    @Bean
    public AccessTokenInterceptor accessTokenInterceptor(final CalneLorOpenApiSettings calneLorOpenApiSettings, final SecurityApi securityApi) {
        // The period is in seconds; 7200 with the 60-second margin in needRefresh means the token
        // is renewed after 7140 seconds.
        return new AccessTokenInterceptor(calneLorOpenApiSettings, securityApi, 7200);
    }

    /**
     * Keeps one token for all requests of the client. accessToken and lastRefreshTime are volatile
     * so threads that skip the lock still see a completed refresh.
     */
    public static class AccessTokenInterceptor implements RequestInterceptor {

        private static final Logger logger = LoggerFactory.getLogger(AccessTokenInterceptor.class);

        private final SecurityApi securityApi;
        private final long period;
        private final CalneLorOpenApiSettings calneLorOpenApiSettings;

        private volatile String accessToken;
        private volatile long lastRefreshTime = 0L;
        private ReentrantLock lock = new ReentrantLock();

        public AccessTokenInterceptor(final CalneLorOpenApiSettings calneLorOpenApiSettings, final SecurityApi securityApi, final long period) {
            this.calneLorOpenApiSettings = calneLorOpenApiSettings;
            this.securityApi = securityApi;
            this.period = period;
        }

        /**
         * Runs without the lock and throws if the token call or the cast fails; callers that want
         * the staleness check and the retry go through refreshTokenIfNecessary.
         */
        public void refreshToken() {
            Response token = securityApi.getAccessToken(calneLorOpenApiSettings.getCorpId(), calneLorOpenApiSettings.getCorpSecret());
            this.accessToken = (String) token.getResult();
            this.lastRefreshTime = System.currentTimeMillis();
        }

        public void refreshTokenIfNecessary(int retryCount) {
            // This is a double check: the unlocked test keeps requests with a fresh token off the
            // lock, and the locked test stops threads queued behind a refresh from fetching again.
            if (needRefresh()) {
                lock.lock();
                try {
                    if (needRefresh()) {
                        try {
                            refreshToken();
                        } catch (Exception e) {
                            if (retryCount <= 0) {
                                logger.error(e.getMessage(), e);
                            } else {
                                retryCount--;
                                // Retries recursively while still holding the lock, which
                                // ReentrantLock allows. apply passes 1, so there are at most two
                                // fetch attempts; after a final failure the old token, or null,
                                // stays in use.
                                refreshTokenIfNecessary(retryCount);
                            }
                        }
                    }
                } finally {
                    lock.unlock();
                }
            }
        }

        private boolean needRefresh() {
            // A lastRefreshTime of 0 marks a token that was never fetched. With period 7200 the
            // threshold is (7200 - 60) * 1000 = 7,140,000 ms, so a token fetched at time t is
            // renewed on the first request after t + 7,140,000 ms.
            return accessToken == null || lastRefreshTime == 0 || (System.currentTimeMillis() - lastRefreshTime) > (period - 60) * 1000;
        }

        @Override
        public void apply(RequestTemplate requestTemplate) {
            refreshTokenIfNecessary(1);
            // Reads the field after the refresh attempt; if every attempt failed, this may be null
            // or the previous token.
            requestTemplate.query("access_token", accessToken);
        }
    }


    /**
     * 用来获取access_token的api
     */
    @Bean
    public SecurityApi securityApi(final CalneLorOpenApiSettings calneLorOpenApiSettings,
                                   final Client client
    ){
        // A separate ApiClient without the access_token authorization: token requests need no
        // token, and the interceptor itself depends on this bean.
        ApiClient apiClient = new ApiClient();
        apiClient.setBasePath(calneLorOpenApiSettings.getApiAddress());
        apiClient.getFeignBuilder().client(client);
        return apiClient.buildClient(SecurityApi.class);
    }

}
