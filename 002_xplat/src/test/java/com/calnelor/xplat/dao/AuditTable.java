/*
 * Declares a jOOQ table named T_AUDIT with a 32-character ID primary key, a 2-character STATUS,
 * and six audit columns holding a creation, update and deletion time and user, along with the
 * updatable record type for its rows. The one shared instance, T_AUDIT, is what the nested Keys
 * class builds the primary key from and what every AuditRecord binds to when it is constructed.
 * The record accessors read and write columns by position, so index 0 is ID and index 7 is
 * DELETE_USER_ID, following the order in which the fields are declared.
 */
package com.calnelor.xplat.dao;

import java.util.Collections;
import java.util.List;

import org.jooq.TableField;
import org.jooq.UniqueKey;
import org.jooq.impl.AbstractKeys;
import org.jooq.impl.SQLDataType;
import org.jooq.impl.TableImpl;
import org.jooq.impl.UpdatableRecordImpl;

/**
 * A test-only table with the audit columns, written as jOOQ's generator would.
 */
public class AuditTable extends TableImpl<AuditTable.AuditRecord> {

    /**
     * The constructor is private, so this is the only instance; the key and the record constructor
     * both refer to it.
     */
    public static final AuditTable T_AUDIT = new AuditTable();

    /**
     * Each createField call registers a column in declaration order, and that order fixes the
     * indices AuditRecord uses; inserting or moving a field here shifts every accessor below.
     */
    public final TableField<AuditRecord, String> ID = createField("ID", SQLDataType.VARCHAR.length(32).nullable(false), this);
    public final TableField<AuditRecord, String> STATUS = createField("STATUS", SQLDataType.VARCHAR.length(2), this);
    /**
     * The time columns are 17 characters wide, and the audit test checks that stamped times fill
     * exactly that length.
     */
    public final TableField<AuditRecord, String> CREATE_TIME = createField("CREATE_TIME", SQLDataType.VARCHAR.length(17), this);
    public final TableField<AuditRecord, String> CREATE_USER_ID = createField("CREATE_USER_ID", SQLDataType.VARCHAR.length(32), this);
    public final TableField<AuditRecord, String> UPDATE_TIME = createField("UPDATE_TIME", SQLDataType.VARCHAR.length(17), this);
    public final TableField<AuditRecord, String> UPDATE_USER_ID = createField("UPDATE_USER_ID", SQLDataType.VARCHAR.length(32), this);
    public final TableField<AuditRecord, String> DELETE_TIME = createField("DELETE_TIME", SQLDataType.VARCHAR.length(17), this);
    public final TableField<AuditRecord, String> DELETE_USER_ID = createField("DELETE_USER_ID", SQLDataType.VARCHAR.length(32), this);

    private AuditTable() {
        super("T_AUDIT");
    }

    @Override
    public Class<AuditRecord> getRecordType() {
        return AuditRecord.class;
    }

    @Override
    public UniqueKey<AuditRecord> getPrimaryKey() {
        return Keys.PK_T_AUDIT;
    }

    @Override
    public List<UniqueKey<AuditRecord>> getKeys() {
        return Collections.singletonList(Keys.PK_T_AUDIT);
    }

    /**
     * Being a nested class, Keys runs its static initializer on first use from getPrimaryKey or
     * getKeys, after T_AUDIT and its ID field already exist.
     */
    private static class Keys extends AbstractKeys {
        static final UniqueKey<AuditRecord> PK_T_AUDIT = createUniqueKey(T_AUDIT, "PK_T_AUDIT", T_AUDIT.ID);
    }

    public static class AuditRecord extends UpdatableRecordImpl<AuditRecord> {

        public AuditRecord() {
            super(T_AUDIT);
        }

        /**
         * The index passed to get and set is the field's position: 0 ID, 1 STATUS, 2 and 3
         * creation, 4 and 5 update, 6 and 7 deletion.
         */
        public void setId(String value) { set(0, value); }
        public String getId() { return (String) get(0); }
        public void setStatus(String value) { set(1, value); }
        public String getStatus() { return (String) get(1); }
        public void setCreateTime(String value) { set(2, value); }
        public String getCreateTime() { return (String) get(2); }
        public void setCreateUserId(String value) { set(3, value); }
        public String getCreateUserId() { return (String) get(3); }
        public void setUpdateTime(String value) { set(4, value); }
        public String getUpdateTime() { return (String) get(4); }
        public void setUpdateUserId(String value) { set(5, value); }
        public String getUpdateUserId() { return (String) get(5); }
        public void setDeleteTime(String value) { set(6, value); }
        public String getDeleteTime() { return (String) get(6); }
        public void setDeleteUserId(String value) { set(7, value); }
        public String getDeleteUserId() { return (String) get(7); }
    }
}
