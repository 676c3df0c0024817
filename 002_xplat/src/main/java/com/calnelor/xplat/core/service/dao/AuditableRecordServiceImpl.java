/*
 * A jOOQ record listener that fills audit columns just before records are inserted or updated.
 * insertStart and updateStart take each record, or each record of a batch, and DuckType checks
 * whether it has the setters of one of the private create, update or delete interfaces. Matching
 * records get the current time from DateUtils.curDateMselStr17 and the user from ContextService,
 * falling back to SYSTEM_USER. An update that changes the mark-delete field to "9" gets delete
 * stamps instead of update stamps. In a batch, the result for the first record decides whether the
 * later records are stamped.
 */
package com.calnelor.xplat.core.service.dao;

import com.google.common.collect.ImmutableMap;
import com.calnelor.xplat.core.api.AuditableRecordService;
import com.calnelor.xplat.core.api.ContextService;
import com.calnelor.xplat.core.utils.DateUtils;
import com.calnelor.xplat.trait.DuckType;

import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.jooq.Field;
import org.jooq.Record;
import org.jooq.RecordContext;
import org.jooq.TableRecord;
import org.jooq.impl.DefaultRecordListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AuditableRecordServiceImpl extends DefaultRecordListener implements AuditableRecordService {

    /**
     * User name written into audit fields when the context gives none; ContextServiceDefaultImpl
     * falls back to it too.
     */
    public static final String SYSTEM_USER = "\u7cfb\u7edf";
    public static final String STATUS_FIELD_NAME = "STATUS";
    /**
     * Compared with String.equals against the field value, so only a String "9" counts as a
     * mark-delete, and a numeric 9 does not.
     */
    public static final String STATUS_FOR_DELETE = "9";

    @Autowired
    private ContextService contextService;

    //特殊处理，这些表标记删除不使用STATUS字段
    private Map<String, String> markDeleteFields = ImmutableMap.of(
        "TISSV01", "PRODUCT_STATUS",
        "TISSV02", "PRICE_STATUS"
    );

    @Override
    public void insertStart(RecordContext ctx) {
        // With a batch of three records whose first has neither create nor update setters,
        // auditCreate returns false for it, the loop breaks at the second record, and none is
        // stamped; if the first matches, all three go through auditCreate.
        if (ctx.batchRecords().length > 1) {
            Boolean isCreateAuditable = null;
            for (Record record : ctx.batchRecords()) {
                if (isCreateAuditable == null) {//批量语句以首条记录判断是否需要审计
                    isCreateAuditable = auditCreate(record);
                } else if (!isCreateAuditable) {//首条不需审计，跳过后续记录
                    break;
                } else {
                    auditCreate(record);
                }
            }
        } else {
            auditCreate(ctx.record());
        }
    }

    @Override
    public void updateStart(RecordContext ctx) {
        // Same first-record rule as insertStart, with auditUpdateOrMarkDelete deciding whether the
        // rest of the batch is stamped.
        if (ctx.batchRecords().length > 1) {
            Boolean isUpdateOrDelete = null;
            for (Record record : ctx.batchRecords()) {
                if (isUpdateOrDelete == null) {//批量语句以首条记录判断是否需要审计
                    isUpdateOrDelete = auditUpdateOrMarkDelete(record);
                } else if (!isUpdateOrDelete) {//首条不需审计，跳过后续记录
                    break;
                } else {
                    auditUpdateOrMarkDelete(record);
                }
            }
        } else {
            auditUpdateOrMarkDelete(ctx.record());
        }
    }

    public boolean auditUpdateOrMarkDelete(Record record) {
        Field<?> field = getMarkDeleteField(record);
        // Four conditions must all hold: a status field exists, it was changed in this record, it
        // now holds "9", and the record has the delete setters. The delete path sets no update
        // fields. Any other case, including a delete on a record without those setters, falls back
        // to auditUpdate.
        if (field != null && record.changed(field) && STATUS_FOR_DELETE.equals(record.get(field)) &&
            DuckType.coerce(record).quacksLikeA(DeleteAuditable.class)) {
            //标记删除
            DeleteAuditable auditable = (DeleteAuditable) DuckType.coerce(record).to(DeleteAuditable.class);
            auditable.setDeleteTime(DateUtils.curDateMselStr17());
            // A delete user id already on the record is kept; only the delete time is always
            // overwritten.
            if (StringUtils.isBlank(auditable.getDeleteUserId())) {
                auditable.setDeleteUserId(getCurrentUser());
            }
            return true;
        } else {
            return auditUpdate(record);
        }
    }

    private boolean auditUpdate(Record record) {
        if (DuckType.coerce(record).quacksLikeA(UpdateAuditable.class)) {
            UpdateAuditable auditable = (UpdateAuditable) DuckType.coerce(record).to(UpdateAuditable.class);
            // The update stamps name whoever writes now, so a user id read with the record is
            // replaced like the time.
            auditable.setUpdateTime(DateUtils.curDateMselStr17());
            auditable.setUpdateUserId(getCurrentUser());
            return true;
        }
        return false;
    }

    /**
     * Looks up STATUS, then status. Failing that, a table whose name matches a markDeleteFields
     * key in any case, such as tissv02, uses the mapped column, here PRICE_STATUS, again tried in
     * upper case and then lower case. Returns null when nothing matches.
     */
    private Field getMarkDeleteField(Record record) {
        //普通审计表，取STATUS字段。
        Field field = Optional.<Field>ofNullable(record.field(STATUS_FIELD_NAME))
            .orElse(record.field(STATUS_FIELD_NAME.toLowerCase()));
        if (field != null) return field;

        //特殊处理，这些表标记删除不使用STATUS字段
        if (record instanceof TableRecord) {
            TableRecord tableRecord = (TableRecord) record;
            Optional<Map.Entry<String, String>> entry = markDeleteFields.entrySet()
                .stream().filter(e -> tableRecord.getTable().getName().equalsIgnoreCase(e.getKey())).findAny();
            if (entry.isPresent()) {
                return Optional.<Field>ofNullable(record.field(entry.get().getValue()))
                    .orElse(record.field(entry.get().getValue().toLowerCase()));
            }
        }
        return null;
    }

    @Override
    public boolean auditCreate(Record record) {
        //带有createTime和createUserId字段
        boolean isCreate = false;
        if (DuckType.coerce(record).quacksLikeA(CreateAuditable.class)) {
            CreateAuditable auditable = (CreateAuditable) DuckType.coerce(record).to(CreateAuditable.class);
            // auditUpdate reads the clock again below, so the create and update times of one
            // insert can differ.
            String currentTime = DateUtils.curDateMselStr17();
            auditable.setCreateTime(currentTime);
            if (StringUtils.isBlank(auditable.getCreateUserId())) {
                auditable.setCreateUserId(getCurrentUser());
            }
            isCreate = true;
        }
        //同样带有updateTime和updateUserId字段
        boolean isUpdate = auditUpdate(record);
        // Inserts get both create and update stamps; the result is true if either shape matched,
        // and insertStart uses it to decide the rest of a batch.
        return isCreate || isUpdate;
    }

    private String getCurrentUser() {
        return Optional.ofNullable(contextService.currentUser()).orElse(SYSTEM_USER);
    }

    /**
     * These interfaces only describe setter and getter shapes for DuckType to match; record
     * classes need not implement them.
     */
    private interface DeleteAuditable {
        void setDeleteTime(String deleteTime);

        void setDeleteUserId(String deleteUserId);

        String getDeleteUserId();
    }

    private interface UpdateAuditable {
        void setUpdateTime(String updateTime);

        void setUpdateUserId(String updateUserId);

        String getUpdateUserId();
    }

    private interface CreateAuditable {
        void setCreateTime(String createTime);

        void setCreateUserId(String createUserId);

        String getCreateUserId();
    }
}
