/*
 * Creates schemas and tables from jOOQ catalog metadata and truncates them for tests. init visits
 * every schema of the given catalogs, at most once per instance. For each table it issues CREATE
 * TABLE IF NOT EXISTS with the identity column first, then the other fields, then primary-key
 * constraints followed by unique constraints. cleanData truncates every table and leaves the
 * initialized flag untouched.
 */
package com.calnelor.xplat.core.test;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jooq.Catalog;
import org.jooq.Constraint;
import org.jooq.DSLContext;
import org.jooq.Field;
import org.jooq.Identity;
import org.jooq.Schema;
import org.jooq.Table;
import org.jooq.UniqueKey;
import org.jooq.impl.DSL;

public class DatabaseInitializer {

  /**
   * Per instance and unsynchronized; once set, a later init on the same instance does nothing,
   * even with different catalogs.
   */
  private boolean initialized = false;

  public void init(DSLContext create, Catalog... catalogs) {
    if (!initialized) {
      Arrays.stream(catalogs)
          .flatMap(Catalog::schemaStream)
          .forEach(schema -> init(create, schema));

      // Set only after every schema finishes; if one throws, the flag stays false and the next
      // call starts over, relying on IF NOT EXISTS.
      initialized = true;
    }
  }

  public void init(DSLContext create, Schema schema) {
    create.createSchemaIfNotExists(schema).execute();

    for (Table<?> table : schema.getTables()) {
      List<Constraint> constraints = new ArrayList<>();

      for (UniqueKey<?> key : table.getKeys()) {
        if (key.isPrimary()) {
          constraints.add(
              DSL.constraint(
                  key.getName()).primaryKey(key.getFieldsArray()));
        }
      }

      // Second pass, so the primary-key constraint always precedes unique ones in the constraint
      // list.
      for (UniqueKey<?> key : table.getKeys()) {
        if (!key.isPrimary()) {
          constraints.add(
              DSL.constraint(
                  key.getName()).unique(key.getFieldsArray()));
        }
      }

      Identity identity = table.getIdentity();
      List<Field<?>> fields = Lists.newArrayList();

      for (Field field : table.fields()) {
        if (identity != null) {
          // The identity field is skipped here because it is added separately with identity(true);
          // keeping it would declare the column twice.
          if (!field.equals(identity.getField())) {
            fields.add(field);
          }
        } else {
          fields.add(field);
        }
      }

      if (identity != null) {
        create.createTableIfNotExists(table)
            .column(identity.getField(),
                identity.getField().getDataType().identity(true))
            .columns(fields)
            .constraints(constraints)
            .execute();
      } else {
        create.createTableIfNotExists(table)
            .columns(fields)
            .constraints(constraints)
            .execute();
      }
    }
  }

  public void cleanData(final DSLContext create, Catalog... catalogs) {
    Arrays.stream(catalogs).flatMap(Catalog::schemaStream).forEach(schema -> {
      schema.getTables().forEach(table -> {
        create.truncate(table).execute();
      });
    });
  }
}
