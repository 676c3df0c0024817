/*
 * Gives service classes a set of jOOQ-based data-access methods. Each method forwards its
 * arguments unchanged to the injected Dao and returns its result as is, with no checks, caching or
 * transaction handling of its own. Callers pass a jOOQ Table plus conditions, sort fields, paging
 * values or domain objects. The Dao decides how these become SQL and how rows are mapped. Besides
 * the Dao, subclasses get a primary DSLContext, and a second DSLContext when one is configured,
 * for queries the Dao methods do not cover.
 */
package com.calnelor.xplat.core.service;

import com.calnelor.xplat.core.api.Dao;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.stream.Stream;

import org.jooq.Condition;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.ResultQuery;
import org.jooq.SortField;
import org.jooq.Table;
import org.jooq.UpdatableRecord;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;

/**
 * Meant to be extended: its fields are protected, so subclasses can use the Dao or either
 * DSLContext directly. Its public methods are thin pass-throughs, so overloads differ only in
 * which Dao overload they reach.
 */
public class ServiceBase extends ComponentBase {

    /**
     * Spring injects this before any method here is used; every public method in this class
     * dereferences it.
     */
    @Autowired
    protected Dao dao;

    /**
     * The default DSLContext bean, for subclasses that build jOOQ queries themselves instead of
     * going through the Dao.
     */
    @Autowired
    protected DSLContext create;

    /**
     * Because the injection is not required, this field stays null when no bean named
     * "secondDslContext" exists. Subclasses must check for null before using it.
     */
    @Autowired(required = false)
    @Qualifier("secondDslContext")
    protected DSLContext secondCreate;

    /**
     * The caller builds and supplies the query; only the mapping of each row to the given type is
     * handed to the Dao.
     */
    public <R extends Record, P> List<P> fetchList(ResultQuery<? extends R> query, Class<? extends P> type) {
        return dao.fetchList(query, type);
    }

    /**
     * Returns the Stream exactly as the Dao produces it; this method neither consumes nor closes
     * it.
     */
    public <R extends Record, P> Stream<P> fetchStream(ResultQuery<? extends R> query, Class<? extends P> type) {
        return dao.fetchStream(query, type);
    }

    public <R extends UpdatableRecord<R>> int insert(Table<? extends R> table, Object domain) {
        return dao.insert(table, domain);
    }

    /**
     * The domains collection is a raw type, so element types are not checked at compile time and
     * any mismatch with the table only shows up inside the Dao.
     */
    public <R extends UpdatableRecord<R>> int[] updateBatch(Table<? extends R> table, Collection domains) {
        return dao.updateBatch(table, domains);
    }

    /**
     * The supplied function receives a Record and a Field and returns a Condition; it is handed to
     * the Dao untouched, together with the table and domain object.
     */
    public <R extends UpdatableRecord<R>> List<Condition> notEmptyConditions(Table<? extends R> table, Object domain, BiFunction<Record, Field<?>, Condition> conditionFunction) {
        return dao.notEmptyConditions(table, domain, conditionFunction);
    }

    /**
     * Returns a raw List, so callers cast its elements themselves, unchecked.
     */
    public <R extends UpdatableRecord<R>> List queryObj(Table<? extends R> table, Collection<? extends Condition> conditions, Collection<? extends SortField> orders) {
        return dao.queryObj(table, conditions, orders);
    }

    public <R extends UpdatableRecord<R>> int updateByCondition(Table<? extends R> table, Object domain, Collection<? extends Condition> conditions) {
        return dao.updateByCondition(table, domain, conditions);
    }

    public <R extends UpdatableRecord<R>,  P> List<P> query(Table<? extends R> table, Class<? extends P> type, Collection<? extends Condition> conditions) {
        return dao.query(table, type, conditions);
    }

    public <R extends UpdatableRecord<R>> int update(Table<? extends R> table, Object domain, boolean includeNull) {
        return dao.update(table, domain, includeNull);
    }

    public <R extends UpdatableRecord<R>> int[] updateBatch(Table<? extends R> table, Collection domains, boolean includeNull) {
        return dao.updateBatch(table, domains, includeNull);
    }

    public <R extends UpdatableRecord<R>,  P> Optional<? extends R> getRecord(Table<? extends R> table, Collection<? extends Condition> conditions) {
        return dao.getRecord(table, conditions);
    }

    public <R extends UpdatableRecord<R>> List<Map<String, Object>> queryMap(Table<? extends R> table, Collection<? extends Condition> conditions, Collection<? extends SortField> orders) {
        return dao.queryMap(table, conditions, orders);
    }

    /**
     * The primary-key values arrive as a varargs array and are passed on as that array, in the
     * order the caller gave them.
     */
    public <R extends UpdatableRecord<R>,  P> Optional<P> getByPrimaryKey(Table<? extends R> table, Class<? extends P> type, Object... pkValues) {
        return dao.getByPrimaryKey(table, type, pkValues);
    }

    public <R extends UpdatableRecord<R>> int[] insertBatch(Table<? extends R> table, Collection domains) {
        return dao.insertBatch(table, domains);
    }

    public <R extends UpdatableRecord<R>> Optional<? extends R> getRecordByPrimaryKey(Table<? extends R> table, Object... pkValues) {
        return dao.getRecordByPrimaryKey(table, pkValues);
    }

    public <R extends UpdatableRecord<R>> int updateByCondition(Table<? extends R> table, Object domain, Collection<? extends Condition> conditions, boolean includeNull) {
        return dao.updateByCondition(table, domain, conditions, includeNull);
    }

    public <R extends UpdatableRecord<R>> int delete(Table<? extends R> table, Object domain) {
        return dao.delete(table, domain);
    }

    /**
     * The offset and limit values are not validated here; negative or zero values reach the Dao
     * unchanged.
     */
    public <R extends UpdatableRecord<R>> List<Map<String, Object>> queryMap(Table<? extends R> table, Collection<? extends Condition> conditions, Collection<? extends SortField> orders, int offset, int limit) {
        return dao.queryMap(table, conditions, orders, offset, limit);
    }

    public <R extends UpdatableRecord<R>> List<? extends R> queryRecord(Table<? extends R> table, Collection<? extends Condition> conditions) {
        return dao.queryRecord(table, conditions);
    }

    public <R extends UpdatableRecord<R>,  P> Optional<Map<String, Object>> getMap(Table<? extends R> table, Condition condition) {
        return dao.getMap(table, condition);
    }

    public <R extends UpdatableRecord<R>,  P> List<P> query(Table<? extends R> table, Class<? extends P> type, Collection<? extends Condition> conditions, Collection<? extends SortField> orders) {
        return dao.query(table, type, conditions, orders);
    }

    public <R extends UpdatableRecord<R>> int deleteByPrimaryKey(Table<? extends R> table, Object... pkValues) {
        return dao.deleteByPrimaryKey(table, pkValues);
    }

    public <R extends UpdatableRecord<R>> int[] insertBatchIgnore(Table<? extends R> table, Collection domains) {
        return dao.insertBatchIgnore(table, domains);
    }

    public <R extends UpdatableRecord<R>> int update(Table<? extends R> table, Object domain) {
        return dao.update(table, domain);
    }

    public <R extends UpdatableRecord<R>> List queryObj(Table<? extends R> table, Collection<? extends Condition> conditions) {
        return dao.queryObj(table, conditions);
    }

    public <R extends UpdatableRecord<R>> int insert(Table<? extends R> table, Object domain, boolean includeNull) {
        return dao.insert(table, domain, includeNull);
    }

    public <R extends UpdatableRecord<R>> List<Map<String, Object>> queryMap(Table<? extends R> table, Collection<? extends Condition> conditions) {
        return dao.queryMap(table, conditions);
    }

    /**
     * The result is a raw Optional, so the type of its content is not expressed in the signature.
     */
    public <R extends UpdatableRecord<R>> Optional getMapByPrimaryKey(Table<? extends R> table, Object... pkValues) {
        return dao.getMapByPrimaryKey(table, pkValues);
    }

    public <R extends UpdatableRecord<R>,  P> Optional<P> get(Table<? extends R> table, Class<? extends P> type, Collection<? extends Condition> conditions) {
        return dao.get(table, type, conditions);
    }

    public <R extends UpdatableRecord<R>,  P> Optional<P> get(Table<? extends R> table, Class<? extends P> type, Condition condition) {
        return dao.get(table, type, condition);
    }

    public <R extends UpdatableRecord<R>> List<? extends R> queryRecord(Table<? extends R> table, Collection<? extends Condition> conditions, Collection<? extends SortField> orders) {
        return dao.queryRecord(table, conditions, orders);
    }

    public <R extends UpdatableRecord<R>> List<? extends R> queryRecord(Table<? extends R> table, Collection<? extends Condition> conditions, Collection<? extends SortField> orders, int offset, int limit) {
        return dao.queryRecord(table, conditions, orders, offset, limit);
    }

    public <R extends UpdatableRecord<R>,  P> Optional<? extends R> getRecord(Table<? extends R> table, Condition condition) {
        return dao.getRecord(table, condition);
    }

    public <R extends UpdatableRecord<R>,  P> Optional<Map<String, Object>> getMap(Table<? extends R> table, Collection<? extends Condition> conditions) {
        return dao.getMap(table, conditions);
    }

    public <R extends UpdatableRecord<R>,  P> List<P> query(Table<? extends R> table, Class<? extends P> type, Collection<? extends Condition> conditions, Collection<? extends SortField> orders, int offset, int limit) {
        return dao.query(table, type, conditions, orders, offset, limit);
    }

    /**
     * The count comes back as an int, as the Dao returns it.
     */
    public <R extends UpdatableRecord<R>> int count(Table<? extends R> table, Collection<? extends Condition> conditions) {
        return dao.count(table, conditions);
    }

    /**
     * Paged variant of queryObj; like the other overloads it returns a raw List.
     */
    public <R extends UpdatableRecord<R>> List queryObj(Table<? extends R> table, Collection<? extends Condition> conditions, Collection<? extends SortField> orders, int offset, int limit) {
        return dao.queryObj(table, conditions, orders, offset, limit);
    }


}
