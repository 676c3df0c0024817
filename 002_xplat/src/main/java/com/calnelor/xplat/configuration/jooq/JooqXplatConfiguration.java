/*
 * Wires jOOQ support beans: record mappers backed by SimpleFlatMapper, three execute listener
 * providers that wrap listener components, and a record listener provider around
 * AuditableRecordServiceImpl; it also enables JooqSettings binding. Each provider bean only adapts
 * an injected listener to the provider interface jOOQ takes, so the listener behaviour lives in
 * those components.
 */
package com.calnelor.xplat.configuration.jooq;

import com.calnelor.xplat.core.service.dao.AuditableRecordServiceImpl;

import org.jooq.ExecuteListenerProvider;
import org.jooq.Record;
import org.jooq.RecordMapper;
import org.jooq.RecordType;
import org.jooq.RecordListenerProvider;
import org.jooq.impl.DefaultExecuteListenerProvider;
import org.jooq.impl.DefaultRecordMapper;
import org.jooq.impl.DefaultRecordListenerProvider;
import org.simpleflatmapper.jdbc.JdbcMapperFactory;
import org.simpleflatmapper.jooq.JooqMapperFactory;
import org.simpleflatmapper.jooq.SfmRecordMapperProvider;
import org.simpleflatmapper.map.IgnoreMapperBuilderErrorHandler;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
@EnableConfigurationProperties(JooqSettings.class)
public class JooqXplatConfiguration {

    @Bean
    public SfmRecordMapperProvider sfmRecordMapperProvider(){
        // Mapper build errors are ignored rather than thrown, so a column with no matching
        // property does not fail the whole mapping.
        SfmRecordMapperProvider sfmMapperProvider = JooqMapperFactory.newInstance()
                .mapperBuilderErrorHandler(IgnoreMapperBuilderErrorHandler.INSTANCE)
                .newRecordMapperProvider();
        // jOOQ's intoArray() maps through this provider too: arrays keep jOOQ's own mapping.
        SfmRecordMapperProvider sfmRecordMapperProvider = new SfmRecordMapperProvider() {
            @Override
            public <R extends Record, E> RecordMapper<R, E> provide(RecordType<R> recordType, Class<? extends E> type) {
                return type.isArray() ? new DefaultRecordMapper<>(recordType, type) : sfmMapperProvider.provide(recordType, type);
            }
        };
        return sfmRecordMapperProvider;
    }

    @Bean
    public JdbcMapperFactory jdbcMapperFactory(){
        JdbcMapperFactory jdbcMapperFactory = JdbcMapperFactory.newInstance();
        // Uses the same ignoring error handler as the jOOQ mapper, for mappers built directly over
        // JDBC result sets.
        jdbcMapperFactory.mapperBuilderErrorHandler(IgnoreMapperBuilderErrorHandler.INSTANCE);
        return jdbcMapperFactory;
    }

    @Bean
    public ExecuteListenerProvider jooqAutoLimitExecuteListenerProvider(final JooqAutoLimitExecuteListener jooqAutoLimitExecuteListener){
        // DefaultExecuteListenerProvider hands out this same listener instance on every call, so
        // one singleton component serves all executions.
        return new DefaultExecuteListenerProvider(jooqAutoLimitExecuteListener);
    }

    @Bean
    public ExecuteListenerProvider jooqUpdateOrDeleteWithoutWhereListenerProvider(final JooqUpdateOrDeleteWithoutWhereListener jooqUpdateOrDeleteWithoutWhereListener){
        return new DefaultExecuteListenerProvider(jooqUpdateOrDeleteWithoutWhereListener);
    }

    @Bean
    public ExecuteListenerProvider jooqPrependContextExecuteListenerProvider(final JooqPrependContextExecuteListener jooqPrependContextExecuteListener){
        return new DefaultExecuteListenerProvider(jooqPrependContextExecuteListener);
    }

    @Bean
    public RecordListenerProvider recordListenerProvider(final AuditableRecordServiceImpl auditableRecordService){
        // Registers the auditing service as a jOOQ RecordListener through the same provider
        // pattern.
        return new DefaultRecordListenerProvider(auditableRecordService);
    }


}
