package com.calnelor.xplat.configuration.redis;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import io.vavr.jackson.datatype.VavrModule;

import java.io.IOException;

import org.redisson.Redisson;
import org.redisson.api.RedissonClient;
import org.redisson.codec.JsonJacksonCodec;
import org.redisson.config.ClusterServersConfig;
import org.redisson.config.Config;
import org.redisson.config.SingleServerConfig;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.util.StringUtils;

import redis.embedded.RedisExecProvider;
import redis.embedded.RedisServer;
import redis.embedded.RedisServerBuilder;

@Configuration
@ConditionalOnProperty(name = {"xplat.redisson.enabled"}, matchIfMissing = true)
@EnableConfigurationProperties(RedisProperties.class)
public class RedissonConfiguration {

    private static final String LOCALHOST = "localhost";

    private static final String LOCALHOSTIP = "127.0.0.1";

    // Depending on the bean named redisson makes the lazy client get created before the indicator
    // that queries it.
    @Bean
    @DependsOn("redisson")
    public RedissonHealthIndicator redissonHealthIndicator(RedissonClient redissonClient) {
        return new RedissonHealthIndicator(redissonClient);
    }

    // Builds the mapper behind the Redisson codec: objects are stored by their fields alone, null
    // values are left out, unknown properties are ignored on read, and properties are written in
    // alphabetical order.
    private ObjectMapper jacksonMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(MapperFeature.DEFAULT_VIEW_INCLUSION, true);
        // disable timestamp
        mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        mapper.disable(DeserializationFeature.ADJUST_DATES_TO_CONTEXT_TIME_ZONE);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Fields of any visibility are serialized while getters, setters and creators are ignored,
        // so the stored JSON follows the declared fields even for classes without accessors.
        mapper.setVisibility(mapper.getSerializationConfig().getDefaultVisibilityChecker()
                .withFieldVisibility(JsonAutoDetect.Visibility.ANY)
                .withGetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withSetterVisibility(JsonAutoDetect.Visibility.NONE)
                .withCreatorVisibility(JsonAutoDetect.Visibility.NONE));
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        mapper.configure(MapperFeature.SORT_PROPERTIES_ALPHABETICALLY, true);
        // Applies Redisson's Throwable mix-in to exceptions written and read through this codec.
        mapper.addMixIn(Throwable.class, JsonJacksonCodec.ThrowableMixIn.class);
        // Modules found on the classpath by the service loader are added, then the Vavr module is
        // registered explicitly so Vavr types are handled either way.
        mapper.findAndRegisterModules();
        mapper.registerModule(new VavrModule());
        return mapper;
    }

    // Lazy, so the client is created only when first needed; shutdown is called when the context
    // closes.
    @Lazy
    @Bean(destroyMethod = "shutdown")
    @DependsOn(value = "embeddedRedisServer")
    public RedissonClient redisson(RedisProperties redisProperties) throws IOException {
        Config config = new Config();

        RedisProperties.Cluster cluster = redisProperties.getCluster();
        RedisProperties.Pool pool = redisProperties.getPool();
        ObjectMapper mapper = jacksonMapper();
        if (mapper != null) {
            config.setCodec(new JsonJacksonCodec(mapper));
        }

        if (cluster != null) {

            ClusterServersConfig clusterConfig = config.useClusterServers()
                    .addNodeAddress(cluster.getNodes().stream().map(s -> "redis://" + s).toArray(String[]::new));

            clusterConfig.setPassword(redisProperties.getPassword());


            // A timeout of zero or less leaves Redisson's own connect timeout in place.
            if (redisProperties.getTimeout() > 0) {
                clusterConfig.setConnectTimeout(redisProperties.getTimeout());
            }

            if (pool != null) {
                // The pool's max-active and min-idle values size the master and the replica pools
                // alike.
                clusterConfig.setMasterConnectionPoolSize(pool.getMaxActive())
                        .setMasterConnectionMinimumIdleSize(pool.getMinIdle())
                        .setSlaveConnectionPoolSize(pool.getMaxActive())
                        .setSlaveConnectionMinimumIdleSize(pool.getMinIdle());
            }

        } else {
            SingleServerConfig singleServerConfig = config.useSingleServer()
                    .setAddress("redis://" + redisProperties.getHost() + ":" + redisProperties.getPort());
            singleServerConfig.setPassword(redisProperties.getPassword());

            if (redisProperties.getTimeout() > 0) {
                singleServerConfig.setConnectTimeout(redisProperties.getTimeout());
            }

            if (pool != null) {
                singleServerConfig.setConnectionPoolSize(pool.getMaxActive());
                singleServerConfig.setConnectionMinimumIdleSize(pool.getMinIdle());
            }

        }


        return Redisson.create(config);

    }


    // Named embeddedRedisServer so the client bean can depend on it; returns null, and starts
    // nothing, when the host is blank, a cluster is configured or the host is not local.
    @Bean(name = "embeddedRedisServer", destroyMethod = "stop")
    public RedisServer embeddedRedis(RedisProperties redisProperties) {
        if (!StringUtils.hasText(redisProperties.getHost())) {
            return null;
        }
        RedisProperties.Cluster cluster = redisProperties.getCluster();
        // Lowercasing makes the check case-insensitive, so LocalHost also counts as local.
        String lowerCaseHost = redisProperties.getHost().toLowerCase();

        if (cluster == null && (lowerCaseHost.equals(LOCALHOST) || lowerCaseHost.equals(LOCALHOSTIP))) {
            // The server binds to the configured host and requires the configured password, if any,
            // so the client settings above match it.
            RedisServerBuilder builder = RedisServer.builder().redisExecProvider(RedisExecProvider.defaultProvider())
                    .port(redisProperties.getPort())
                    .setting("bind " + redisProperties.getHost())
                    .setting("daemonize no")
                    .setting("appendonly no")
                    .setting("maxmemory 128M");
            // A password is demanded of clients only when one is configured, matching the client's
            // setPassword call.
            if (StringUtils.hasText(redisProperties.getPassword())) {
                builder.setting("requirepass " + redisProperties.getPassword());
            }
            RedisServer redisServer = builder.build();
            try {
                redisServer.start();
            }catch(Exception e){

            }
            return redisServer;
        }
        return null;
    }
}
