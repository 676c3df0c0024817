package com.calnelor.xplat.core.api;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.stream.Stream;

import org.jooq.Condition;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.ResultQuery;
import org.jooq.SortField;
import org.jooq.Table;
import org.jooq.UpdatableRecord;

/**
 * Every table-based method requires R extends UpdatableRecord<R>, which jOOQ uses for records with
 * a primary key. Tables without one can only be read through fetchList and fetchStream, which
 * accept any ResultQuery. Beans are passed as Object or as raw Collections, so their type is not
 * checked at compile time. The includeNull overloads exist only for insert, update,
 * updateByCondition and updateBatch; none of the batch inserts takes that flag. Paged queries take
 * start and pageSize as plain ints. Results come back in four shapes: a mapped type P, a
 * Map<String, Object> per row, a raw List, or the record R itself. Adding a query variant usually
 * means adding it in each shape. Single-row lookups return Optional instead of null. Primary keys
 * are passed as Object varargs, so their count and order are not checked by the compiler. In
 * notEmptyConditions, the valueOp callback builds the Condition for each field of the bean.
 */
public interface Dao {

    <R extends UpdatableRecord<R>> int insert(Table<? extends R> table, Object bean);

    <R extends UpdatableRecord<R>> int insert(Table<? extends R> table, Object bean, boolean includeNull);

    <R extends UpdatableRecord<R>> int[] insertBatch(Table<? extends R> table, Collection beans);

    <R extends UpdatableRecord<R>> int[] insertBatch(Table<? extends R> table, int type, Collection beans,
        Consumer<R> recordConsumer);

    <R extends UpdatableRecord<R>> int[] insertBatchIgnore(Table<? extends R> table, Collection beans);

    <R extends UpdatableRecord<R>> int update(Table<? extends R> table, Object bean);

    <R extends UpdatableRecord<R>> int update(Table<? extends R> table, Object bean, boolean includeNull);

    <R extends UpdatableRecord<R>> int updateByCondition(Table<? extends R> table, Object bean,
        Collection<? extends Condition> conditions);

    <R extends UpdatableRecord<R>> int updateByCondition(Table<? extends R> table, Object bean,
        Collection<? extends Condition> conditions, boolean includeNull);

    <R extends UpdatableRecord<R>> int[] updateBatch(Table<? extends R> table, Collection beans);

    <R extends UpdatableRecord<R>> int[] updateBatch(Table<? extends R> table, Collection beans,
        boolean includeNull);

    <R extends UpdatableRecord<R>, P> List<P> query(Table<? extends R> table, Class<? extends P> resultType,
        Collection<? extends Condition> conditions);

    <R extends UpdatableRecord<R>, P> List<P> query(Table<? extends R> table, Class<? extends P> resultType,
        Collection<? extends Condition> conditions,
        Collection<? extends SortField> sorters);

    <R extends UpdatableRecord<R>, P> List<P> query(Table<? extends R> table, Class<? extends P> resultType,
        Collection<? extends Condition> conditions,
        Collection<? extends SortField> sorters, int start, int pageSize);

    <R extends UpdatableRecord<R>> int deleteByPrimaryKey(Table<? extends R> table, Object... primaryKeys);

    <R extends UpdatableRecord<R>> int delete(Table<? extends R> table, Object bean);

    <R extends UpdatableRecord<R>> Optional<Map<String, Object>> getMap(
        Table<? extends R> table, Collection<? extends Condition> conditions);

    <R extends UpdatableRecord<R>> int count(Table<? extends R> table, Collection<? extends Condition> conditions);

    <R extends UpdatableRecord<R>> List<Map<String, Object>> queryMap(Table<? extends R> table,
        Collection<? extends Condition> conditions);

    <R extends UpdatableRecord<R>> List<Map<String, Object>> queryMap(Table<? extends R> table,
        Collection<? extends Condition> conditions,
        Collection<? extends SortField> sorters);

    <R extends UpdatableRecord<R>> List<Map<String, Object>> queryMap(Table<? extends R> table,
        Collection<? extends Condition> conditions,
        Collection<? extends SortField> sorters,
        int start, int pageSize);

    <R extends UpdatableRecord<R>> List queryObj(Table<? extends R> table,
        Collection<? extends Condition> conditions);

    <R extends UpdatableRecord<R>> List queryObj(Table<? extends R> table,
        Collection<? extends Condition> conditions,
        Collection<? extends SortField> sorters);

    <R extends UpdatableRecord<R>> List queryObj(Table<? extends R> table,
        Collection<? extends Condition> conditions,
        Collection<? extends SortField> sorters,
        int start, int pageSize);

    <R extends UpdatableRecord<R>> List<R> queryRecord(Table<? extends R> table,
        Collection<? extends Condition> conditions);

    <R extends UpdatableRecord<R>> List<R> queryRecord(Table<? extends R> table,
        Collection<? extends Condition> conditions,
        Collection<? extends SortField> sorters);

    <R extends UpdatableRecord<R>> List<R> queryRecord(Table<? extends R> table,
        Collection<? extends Condition> conditions,
        Collection<? extends SortField> sorters, int start, int pageSize);

    <R extends UpdatableRecord<R>> Optional<R> getRecordByPrimaryKey(Table<? extends R> table, Object... pks);

    <R extends UpdatableRecord<R>> Optional<Map<String, Object>> getMapByPrimaryKey(
        Table<? extends R> table, Object... pks);

    <R extends UpdatableRecord<R>, P> Optional<P> getByPrimaryKey(Table<? extends R> table,
        Class<? extends P> resultType, Object... pks);

    <R extends UpdatableRecord<R>> Optional<R> getRecord(Table<? extends R> table,
        Condition condition);

    <R extends UpdatableRecord<R>, P> Optional<P> get(Table<? extends R> table, Class<? extends P> resultType,
        Condition condition);

    <R extends UpdatableRecord<R>> Optional<Map<String, Object>> getMap(
        Table<? extends R> table, Condition condition);

    <R extends UpdatableRecord<R>> Optional<R> getRecord(
        Table<? extends R> table, Collection<? extends Condition> conditions);

    <R extends UpdatableRecord<R>, P> Optional<P> get(Table<? extends R> table, Class<? extends P> resultType,
        Collection<? extends Condition> conditions);

    <R extends UpdatableRecord<R>> List<Condition> notEmptyConditions(Table<? extends R> table,
        Object p,
        BiFunction<Record, Field<?>, Condition> valueOp);

    <R extends Record, P> List<P> fetchList(ResultQuery<? extends R> selectQuery, Class<? extends P> resultType);

    <R extends Record, P> Stream<P> fetchStream(ResultQuery<? extends R> selectQuery,
        Class<? extends P> resultType);
}
