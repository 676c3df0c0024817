/*
 * Provides generic jOOQ reads and writes for tables with updatable records, accepting domain
 * objects or Maps. Writes pass through createRecord, which copies the input onto a new record and,
 * unless includeNull is set, marks null columns unchanged so jOOQ leaves them out. After a one-row
 * insert or update, the record is copied back into the input. Paged reads share buildQuery and map
 * rows with SimpleFlatMapper, key and condition lookups fetch through jOOQ, and Map-based calls
 * locate the generated pojo class through getPojoType.
 */
package com.calnelor.xplat.core.service.dao;

import com.google.common.collect.Lists;
import com.calnelor.xplat.core.api.AuditableRecordService;
import com.calnelor.xplat.core.api.Dao;
import com.calnelor.xplat.domain.generator.EncryptConverter;

import io.vavr.Tuple;
import io.vavr.Tuple2;

import java.lang.reflect.InvocationTargetException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.beanutils.BeanMap;
import org.jooq.BatchBindStep;
import org.jooq.Condition;
import org.jooq.Converter;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.InsertValuesStepN;
import org.jooq.Operator;
import org.jooq.Record;
import org.jooq.ResultQuery;
import org.jooq.SQLDialect;
import org.jooq.SelectConditionStep;
import org.jooq.SelectWhereStep;
import org.jooq.SortField;
import org.jooq.Table;
import org.jooq.TableField;
import org.jooq.UpdatableRecord;
import org.jooq.impl.DSL;
import org.jooq.tools.jdbc.JDBCUtils;
import org.simpleflatmapper.jdbc.JdbcMapper;
import org.simpleflatmapper.jdbc.JdbcMapperFactory;
import org.simpleflatmapper.map.IgnoreMapperBuilderErrorHandler;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

@Component
public class DaoDefaultImpl implements Dao {

  /**
   * Shared jOOQ context behind every statement built here; its dialect also decides the H2 branch
   * in insertBatch.
   */
  @Autowired
  private DSLContext create;

  /**
   * Only fetchStream maps with this factory; the query methods build their own through
   * getJdbcMapper.
   */
  @Autowired
  private JdbcMapperFactory jdbcMapperFactory;

  /**
   * Receives each new record in insertBatch before its values are bound; the single-row insert
   * path does not call it.
   */
  @Autowired
  private AuditableRecordService auditableRecordService;

  @Override
  public <R extends UpdatableRecord<R>> int insert(Table<? extends R> table, Object domain) {
    // Defaults includeNull to false, so null properties are not inserted and those columns keep
    // their database defaults.
    return insert(table, domain, false);
  }

  @Override
  public <R extends UpdatableRecord<R>> int insert(Table<? extends R> table, Object domain,
      boolean includeNull) {
    return insertOrUpdate(table, domain, includeNull, true);
  }

  /**
   * Shared by insert and update: the flag chooses record.insert() or record.update(), and domain
   * is written back only when exactly one row was affected.
   */
  private <R extends UpdatableRecord<R>> int insertOrUpdate(Table<? extends R> table, Object domain,
      boolean includeNull, boolean insert) {
    Tuple2<R, Object> tuple = createRecord(table, domain, includeNull);
    R record = tuple._1;
    Object pojo = tuple._2;

    int result = insert ? record.insert() : record.update();
    if (result == 1) {
      // A Map input cannot take record.into directly, so values flow from the record into the
      // generated pojo and then into the Map; the pojo is the one createRecord built from the same
      // Map.
      if (domain instanceof Map) {
        Map domainMap = (Map) domain;
        record.into(pojo);//将record的一些自动赋值填充回去
        // BeanMap exposes the pojo's properties by name, so existing keys are overwritten and new
        // property keys may be added.
        domainMap.putAll(new BeanMap(pojo));
      } else {
        record.into(domain);//将record的一些自动赋值填充回去
      }
    }

    return result;
  }

  @Override
  public <R extends UpdatableRecord<R>> int[] insertBatch(Table<? extends R> table,
      Collection domains) {
    // type 0 builds a plain INSERT for every row.
    return insertBatch(table, 0, domains);
  }

  @Override
  public <R extends UpdatableRecord<R>> int[] insertBatchIgnore(Table<? extends R> table,
      Collection domains) {
    // type 1 adds onDuplicateKeyIgnore, so rows whose key already exists are skipped instead of
    // failing the batch.
    return insertBatch(table, 1, domains);
  }

  @Override
  public <R extends UpdatableRecord<R>> int[] insertBatch(Table<? extends R> table, int type,
      Collection domains, Consumer<R> recordConsumer) {
    // All-null placeholder values give an INSERT listing every column; the real values are
    // supplied per row by batch.bind.
    Object[] values = new Object[table.fields().length];
    InsertValuesStepN<? extends R> insert = create.insertInto(table).columns(table.fields())
        .values(values);
    if (type == 1) {
      insert.onDuplicateKeyIgnore();
    }

    // One prepared statement is reused for the whole batch, with one bind per domain object.
    BatchBindStep batch = create.batch(insert);
    boolean isH2 = create.configuration().dialect().equals(SQLDialect.H2);

    for (Object domain : domains) {
      R record = create.newRecord(table);
      record.from(domain);
      auditableRecordService.auditCreate(record);

      // The hook sees the record after auditing and before binding, so values it sets are the ones
      // inserted; DaoHelper uses it to turn null strings into empty ones.
      if (recordConsumer != null) {
        recordConsumer.accept(record);
      }

      // Example: columns (id, name, age) with key id bind [id, name, age, id], one value per
      // column followed by one per key column.
      if (type == 1 && isH2 && table.getPrimaryKey() != null) {
        // H2: the primary key values are bound again after the record values
        batch.bind(Stream.concat(Stream.of(record.intoArray()),
            table.getPrimaryKey().getFields().stream().map(field -> record.getValue(field))).toArray());
      } else {
        batch.bind(record.intoArray());
      }
    }

    // Returns one update count per bound row, in the iteration order of domains.
    return batch.execute();
  }

  /**
   * Same steps as the overload with a record hook, minus the hook; insertBatch and
   * insertBatchIgnore both land here.
   */
  public <R extends UpdatableRecord<R>> int[] insertBatch(Table<? extends R> table, int type,
      Collection domains) {
    Object[] values = new Object[table.fields().length];
    InsertValuesStepN<? extends R> insert = create.insertInto(table).columns(table.fields())
        .values(values);
    if (type == 1) {
      insert.onDuplicateKeyIgnore();
    }

    BatchBindStep batch = create.batch(insert);
    boolean isH2 = create.configuration().dialect().equals(SQLDialect.H2);

    for (Object domain : domains) {
      R record = create.newRecord(table);
      record.from(domain);
      auditableRecordService.auditCreate(record);

      if (type == 1 && isH2 && table.getPrimaryKey() != null) {
        // H2: the primary key values are bound again after the record values
        batch.bind(Stream.concat(Stream.of(record.intoArray()),
            table.getPrimaryKey().getFields().stream().map(field -> record.getValue(field))).toArray());
      } else {
        batch.bind(record.intoArray());
      }
    }

    return batch.execute();
  }


  @Override
  public <R extends UpdatableRecord<R>> int[] updateBatch(Table<? extends R> table,
      Collection domains, boolean includeNull) {
    // Each domain becomes a record through createRecord, so without includeNull only its non-null
    // properties are updated.
    List<R> records = (List<R>) domains.stream().map(domain -> createRecord(table, domain, includeNull)._1)
        .collect(Collectors.toList());

    // jOOQ issues an UPDATE per record keyed by its primary key values; the result holds one count
    // per record.
    return create.batchUpdate(records).execute();
  }

  @Override
  public <R extends UpdatableRecord<R>> int[] updateBatch(Table<? extends R> table,
      Collection domains) {
    return updateBatch(table, domains, false);
  }

  @Override
  public <R extends UpdatableRecord<R>> int update(Table<? extends R> table, Object domain) {
    return update(table, domain, false);
  }

  @Override
  public <R extends UpdatableRecord<R>> int update(Table<? extends R> table, Object domain,
      boolean includeNull) {
    return insertOrUpdate(table, domain, includeNull, false);
  }

  @Override
  public <R extends UpdatableRecord<R>> int updateByCondition(
      Table<? extends R> table,
      Object domain,
      Collection<? extends Condition> conditions) {
    return updateByCondition(table, domain, conditions, false);
  }

  @Override
  public <R extends UpdatableRecord<R>> int updateByCondition(Table<? extends R> table,
      Object domain,
      Collection<? extends Condition> conditions, boolean includeNull) {
    // unless includeNull is set, null domain properties leave their columns unchanged
    R record = createRecord(table, domain, includeNull)._1;

    // All conditions are ANDed together, the record's changed fields form the SET list, and the
    // number of updated rows is returned.
    return create
        .executeUpdate(record, DSL.condition(Operator.AND, conditions));
  }

  @Override
  public <R extends UpdatableRecord<R>, P> List<P> query(Table<? extends R> table,
      Class<? extends P> type, Collection<? extends Condition> conditions) {
    return this.query(table, type, conditions, null);
  }

  @Override
  public <R extends UpdatableRecord<R>, P> List<P> query(Table<? extends R> table,
      Class<? extends P> type, Collection<? extends Condition> conditions,
      Collection<? extends SortField> orders) {
    // For example, query(t, Foo.class, conds) reaches here with orders null, offset 0 and limit
    // 1000, so at most 1000 rows come back.
    return query(table, type, conditions, orders, 0, 1000);
  }

  @Override
  public <R extends UpdatableRecord<R>, P> List<P> query(Table<? extends R> table,
      Class<? extends P> type, Collection<? extends Condition> conditions,
      Collection<? extends SortField> orders, int offset, int limit) {
    SelectWhereStep<? extends R> query = this.buildQuery(table, conditions, orders, offset, limit);
    // The mapper is built per call from the table's fields, so encrypted columns get their custom
    // getter.
    JdbcMapper<? extends P> mapper = getJdbcMapper(table, type);

    // try-with-resources closes the ResultSet after the rows are collected; a SQLException becomes
    // an unchecked RuntimeException.
    try (ResultSet resultSet = query.fetchResultSet()) {
      return mapper.stream(resultSet).collect(Collectors.toList());
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public <R extends UpdatableRecord<R>> List<Map<String, Object>> queryMap(
      Table<? extends R> table, Collection<? extends Condition> conditions) {
    return queryMap(table, conditions, null);
  }

  @Override
  public <R extends UpdatableRecord<R>> List<Map<String, Object>> queryMap(
      Table<? extends R> table, Collection<? extends Condition> conditions,
      Collection<? extends SortField> orders) {
    return queryMap(table, conditions, orders, 0, 1000);
  }

  @Override
  public <R extends UpdatableRecord<R>> List<Map<String, Object>> queryMap(
      Table<? extends R> table, Collection<? extends Condition> conditions,
      Collection<? extends SortField> orders, int offset, int limit) {
    SelectWhereStep<? extends R> query = this.buildQuery(table, conditions, orders, offset, limit);
    // With no type given, the mapper targets the pojo class derived from the record class name.
    JdbcMapper mapper = getJdbcMapper(table, null);

    try (ResultSet resultSet = query.fetchResultSet()) {
      // Each mapped pojo is wrapped in a BeanMap, so map keys are the pojo's property names, not
      // column names.
      return (List) mapper.stream(resultSet).map(BeanMap::new).collect(Collectors.toList());
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
  }

  @Override
  public <R extends UpdatableRecord<R>> List queryObj(Table<? extends R> table,
      Collection<? extends Condition> conditions) {
    return queryObj(table, conditions, null);
  }

  @Override
  public <R extends UpdatableRecord<R>> List queryObj(Table<? extends R> table,
      Collection<? extends Condition> conditions, Collection<? extends SortField> orders) {
    return queryObj(table, conditions, orders, 0, 1000);
  }

  @Override
  public <R extends UpdatableRecord<R>> List queryObj(Table<? extends R> table,
      Collection<? extends Condition> conditions, Collection<? extends SortField> orders, int offset,
      int limit) {
    SelectWhereStep<? extends R> query = this.buildQuery(table, conditions, orders, offset, limit);
    JdbcMapper mapper = getJdbcMapper(table, null);

    try (ResultSet resultSet = query.fetchResultSet()) {
      // Same as queryMap, but returns the mapped pojo objects themselves, untyped.
      return (List) mapper.stream(resultSet).collect(Collectors.toList());
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Builds a fresh SimpleFlatMapper factory per call and registers a custom getter for each table
   * field whose converter is an EncryptConverter. It then builds a mapper for type or, when type
   * is null, for the derived pojo class.
   */
  private <R extends UpdatableRecord<R>, P> JdbcMapper getJdbcMapper(Table<? extends R> table,
      Class<? extends P> type) {
    JdbcMapperFactory factory = JdbcMapperFactory.newInstance();
    // Mapper build errors, such as a column with no matching property, are ignored rather than
    // thrown.
    factory.mapperBuilderErrorHandler(IgnoreMapperBuilderErrorHandler.INSTANCE);

    //针对加密类的处理
    Arrays.stream(table.fields())
        .forEach(f -> {
          Converter converter = f.getDataType().getBinding().converter();
          if (converter instanceof EncryptConverter) {
            // The getter reads the column's raw string by column name and returns the converter's
            // from() of it in place of the stored value.
            factory.addCustomGetter(f.getName(), target -> {
              return ((EncryptConverter) converter).from(((ResultSet) target).getString(f.getName()));
            });
          }
        });

    return factory.newMapper(type == null ? getPojoType(table) : type);
  }

  @Override
  public <R extends UpdatableRecord<R>> List<R> queryRecord(Table<? extends R> table,
      Collection<? extends Condition> conditions) {
    return queryRecord(table, conditions, null);
  }

  @Override
  public <R extends UpdatableRecord<R>> List<R> queryRecord(Table<? extends R> table,
      Collection<? extends Condition> conditions,
      Collection<? extends SortField> orders) {
    return queryRecord(table, conditions, orders, 0, 1000);
  }

  @Override
  public <R extends UpdatableRecord<R>> List<R> queryRecord(Table<? extends R> table,
      Collection<? extends Condition> conditions, Collection<? extends SortField> orders, int offset,
      int limit) {
    SelectWhereStep<? extends R> query = this.buildQuery(table, conditions, orders, offset, limit);

    return query.fetch().stream().collect(Collectors.toList());
  }


  /**
   * Builds SELECT * FROM table with optional WHERE and ORDER BY; null conditions or orders just
   * leave that clause out.
   */
  private <R extends UpdatableRecord<R>> SelectWhereStep<? extends R> buildQuery(
      Table<? extends R> table, Collection<? extends Condition> conditions,
      Collection<? extends SortField> orders, int offset, int limit) {
    SelectWhereStep<? extends R> query = create.selectFrom(table);

    if (conditions != null) {
      // A collection of conditions is combined with AND by jOOQ.
      query.where(conditions);
    }

    if (orders != null) {
      query.orderBy(orders.toArray(new SortField[orders.size()]));
    }

    // Paging always applies; callers of the short overloads get offset 0 and limit 1000.
    query.offset(offset).limit(limit);
    return query;
  }


  @Override
  public <R extends UpdatableRecord<R>> Optional<R> getRecordByPrimaryKey(
      Table<? extends R> table, Object... pkValues) {
    // Empty when no row matches the key values.
    return getByPrimaryKey(table, pkValues).fetchOptional();
  }

  @Override
  public <R extends UpdatableRecord<R>> Optional<Map<String, Object>> getMapByPrimaryKey(
      Table<? extends R> table, Object... pkValues) {
    // Fetches into the generated pojo, then wraps it in a BeanMap keyed by property name.
    return getByPrimaryKey(table, pkValues).fetchOptionalInto(getPojoType(table))
        .map(BeanMap::new);
  }

  /**
   * Maps a generated record class to its pojo class by naming rule alone; any name not ending in
   * Record is rejected.
   */
  private <R extends UpdatableRecord<R>> Class getPojoType(Table<? extends R> table) {
    String recordClassName = table.getRecordType().getName();

    if (!recordClassName.endsWith("Record")) {
      throw new IllegalArgumentException("invalid record class:" + recordClassName);
    }

    // e.g. x.y.tables.records.FooRecord -> x.y.tables.pojos.FooObj
    String[] tokens = recordClassName.split("\\.");
    // Another trace: a.records.BarRecord splits into [a, records, BarRecord]; index 2 becomes
    // BarObj, index 1 becomes pojos and index 0 stays, giving a.pojos.BarObj.
    String pojoClassName = Stream.iterate(0, i -> i + 1).limit(tokens.length).map(i -> {
      if (i == tokens.length - 1) {
        // lastToken without "Record"
        int index = tokens[i].lastIndexOf("Record");
        return tokens[i].substring(0, index) + "Obj";
      } else if (i == tokens.length - 2) {
        // package before the class name is replaced by "pojos"
        return "pojos";
      } else {
        return tokens[i];
      }
    }).collect(Collectors.joining("."));

    try {
      // A missing pojo class surfaces as an unchecked RuntimeException wrapping the
      // ClassNotFoundException.
      return ClassUtils.forName(pojoClassName, null);
    } catch (ClassNotFoundException e) {
      throw new RuntimeException(e);
    }
  }


  @Override
  public <R extends UpdatableRecord<R>, P> Optional<P> getByPrimaryKey(
      Table<? extends R> table, Class<? extends P> type, Object... pkValues) {
    return getByPrimaryKey(table, pkValues).fetchOptionalInto(type);
  }

  /**
   * Builds a select with one equality per primary key column, pairing key fields with pkValues by
   * position.
   */
  @SuppressWarnings("unchecked")
  private <R extends UpdatableRecord<R>> SelectConditionStep<R> getByPrimaryKey(
      Table<? extends R> table, Object[] pkValues) {
    List<Condition> conditions = Lists.newArrayListWithCapacity(pkValues.length);
    List<? extends TableField<? extends R,?>> keys = table.getPrimaryKey().getFields();
    // pkValues must hold at least one value per key column, in key order; extra values are ignored
    // and too few throw ArrayIndexOutOfBoundsException.
    for (int i = 0; i < keys.size(); i++) {
      TableField keyField = keys.get(i);
      conditions.add(keyField.eq(pkValues[i]));
    }
    return create.selectFrom((Table<R>) table).where(conditions);
  }

  @Override
  public <R extends UpdatableRecord<R>, P> Optional<P> get(Table<? extends R> table,
      Class<? extends P> type, Condition condition) {
    // Single-condition form; fetchOptionalInto yields empty when no row matches and maps the
    // single row into type.
    return create.selectFrom(table).where(condition).fetchOptionalInto(type);
  }

  @Override
  public <R extends UpdatableRecord<R>> Optional<R> getRecord(Table<? extends R> table,
      Condition condition) {
    return create.selectFrom((Table<R>) table).where(condition).fetchOptional();
  }

  @Override
  public <R extends UpdatableRecord<R>> Optional<Map<String, Object>> getMap(
      Table<? extends R> table, Condition condition) {
    return create.selectFrom(table).where(condition).fetchOptionalInto(getPojoType(table))
        .map(BeanMap::new);
  }

  @Override
  public <R extends UpdatableRecord<R>, P> Optional<P> get(Table<? extends R> table,
      Class<? extends P> type, Collection<? extends Condition> conditions) {
    return create.selectFrom(table).where(conditions).fetchOptionalInto(type);
  }

  @Override
  public <R extends UpdatableRecord<R>> Optional<R> getRecord(
      Table<? extends R> table, Collection<? extends Condition> conditions) {
    return create.selectFrom((Table<R>) table).where(conditions).fetchOptional();
  }

  @Override
  public <R extends UpdatableRecord<R>> Optional<Map<String, Object>> getMap(
      Table<? extends R> table,
      Collection<? extends Condition> conditions) {
    return create.selectFrom(table).where(conditions).fetchOptionalInto(getPojoType(table))
        .map(BeanMap::new);
  }

  @Override
  public <R extends UpdatableRecord<R>> int count(Table<? extends R> table,
      Collection<? extends Condition> conditions) {
    // SELECT COUNT(*) always returns one row, so fetchOne() is not null here.
    return create.selectCount().from(table).where(conditions).fetchOne().value1();
  }

  @SuppressWarnings("unchecked")
  @Override
  public <R extends UpdatableRecord<R>> int deleteByPrimaryKey(
      Table<? extends R> table, Object... pkValues) {
    // Only the key columns are set on an otherwise empty record, which is all record.delete()
    // needs for its WHERE clause.
    R record = create.newRecord(table);
    List<? extends TableField<? extends R,?>> keys = table.getPrimaryKey().getFields();
    for (int i = 0; i < keys.size(); i++) {
      Field tableField = keys.get(i);
      // Same positional pairing as getByPrimaryKey: pkValues[i] goes to the i-th key field.
      record.set(tableField, pkValues[i]);
    }
    return record.delete();
  }

  @Override
  public <R extends UpdatableRecord<R>> int delete(Table<? extends R> table, Object domain) {
    // Key values are read from the domain object; includeNull false marks null columns unchanged.
    Tuple2<R, Object> tuple = createRecord(table, domain, false);
    R record = tuple._1;
    // Returns 1 when the row existed; only then is domain overwritten from the record.
    int result = record.delete();
    if (result == 1) {
      // copy the record values back to the domain object
      record.into(domain);
    }

    return result;
  }

  /**
   * Used when includeNull is false: clearing the changed flag keeps a null column out of the
   * INSERT column list or the UPDATE SET clause. Example: {id=5, name=null, age=3} leaves only id
   * and age changed.
   */
  private <R extends UpdatableRecord<R>> void keepNullFieldsUnchanged(R record) {
    // mark fields with null values as unchanged
    int size = record.size();
    for (int i = 0; i < size; i++) {
      if (record.getValue(i) == null) {
        record.changed(i, false);
      }
    }
  }

  /**
   * Returns the filled record and, for Map input only, the pojo the map was copied into; for other
   * input the second element is null.
   */
  private <R extends UpdatableRecord<R>> Tuple2<R, Object> createRecord(
      Table<? extends R> table, Object domain, boolean includeNull) {
    R record = create.newRecord(table);

    Object pojo = null;
    if (domain instanceof Map) {
      // Map input is first copied onto a new instance of the pojo class derived from the table,
      // and the record is filled from that pojo.
      Class pojoClass = getPojoType(table);
      pojo = BeanUtils.instantiate(pojoClass);
      try {
        // copy the map entries onto the generated pojo
        org.apache.commons.beanutils.BeanUtils.copyProperties(pojo, domain);
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }

      record.from(pojo);
    } else {
      record.from(domain);
    }

    // Must run after record.from, which sets the changed flags this step clears.
    if (!includeNull) {
      keepNullFieldsUnchanged(record);
    }

    return Tuple.of(record, pojo);
  }

  @Override
  public <R extends UpdatableRecord<R>> List<Condition> notEmptyConditions(
      Table<? extends R> table, Object domain,
      BiFunction<Record, Field<?>, Condition> conditionFunction) {
    // createRecord with includeNull false leaves only non-null columns marked changed, which the
    // first filter then keeps.
    Tuple2<R, Object> tuple = createRecord(table, domain, false);
    R record = tuple._1;
    return Stream.of(record.fields())
        .filter(record::changed)
        .filter(f -> {
          // Strings that are empty or only whitespace after trim() are dropped, and other non-null
          // values pass. Example: {name="  ", age=3} yields just age = 3.
          if (record.get(f) instanceof String) {
            String c = (String) record.get(f);
            return c.trim().length() > 0;
          } else {
            return true;
          }
        })
        .map(f -> {
          Condition condition =
              conditionFunction == null ? null : conditionFunction.apply(record, f);
          // A null from conditionFunction, or no function at all, falls back to field = value.
          if (condition == null) {
            Field field = f;
            condition = field.eq(record.get(field));
          }

          return condition;
        })
        .collect(Collectors.toList());
  }

  @Override
  public <R extends Record, P> List<P> fetchList(ResultQuery<? extends R> query,
      Class<? extends P> type) {
    // The list is fully built first; closing the stream then runs its onClose hook, which closes
    // the ResultSet.
    try (Stream<P> stream = fetchStream(query, type)) {
      return stream.collect(Collectors.toList());
    }
  }

  @Override
  public <R extends Record, P> Stream<P> fetchStream(ResultQuery<? extends R> query,
      Class<? extends P> type) {
    // The injected factory is used here, so encrypted columns get no custom getter. Rows are read
    // lazily as the stream is consumed, and the ResultSet is closed when the stream is closed.
    JdbcMapper<? extends P> mapper = jdbcMapperFactory.newMapper(type);
    try {
      ResultSet resultSet = query.fetchResultSet();
      // The caller owns the returned stream and must close it to release the ResultSet.
      return (Stream<P>) mapper.stream(resultSet).onClose(() -> JDBCUtils.safeClose(resultSet));
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
  }
}
