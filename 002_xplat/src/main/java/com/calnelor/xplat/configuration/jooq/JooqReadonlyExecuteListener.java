/*
 * Rejects, in executeStart, any statement that jOOQ classifies as other than READ by throwing
 * DataAccessException before it runs, so a configuration with this listener registered can only
 * query.
 */
package com.calnelor.xplat.configuration.jooq;

import org.jooq.ExecuteContext;
import org.jooq.ExecuteType;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DefaultExecuteListener;
import org.springframework.stereotype.Component;

/**
 * 控制只允许进行读取操作.
 */
@Component
public class JooqReadonlyExecuteListener extends DefaultExecuteListener {

    public JooqReadonlyExecuteListener() {

    }

    @Override
    public void executeStart(ExecuteContext ctx) {
        // Writes, DDL, batches, routines and other non-read types all fail here, and the message
        // includes the rendered SQL.
        if (ctx.type() != ExecuteType.READ) {
            throw new DataAccessException("No privilege to execute " + ctx.sql());
        }
    }

}
