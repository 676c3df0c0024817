/*
 * Declares two boolean-returning audit hooks, each taking one jOOQ Record.
 */
package com.calnelor.xplat.core.api;

import org.jooq.Record;

public interface AuditableRecordService {

    boolean auditCreate(Record record);

    boolean auditUpdateOrMarkDelete(Record record);

}
