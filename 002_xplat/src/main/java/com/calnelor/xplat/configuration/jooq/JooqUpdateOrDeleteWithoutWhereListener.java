/*
 * Runs after jOOQ renders each statement and stops an UPDATE or DELETE whose SQL text has no
 * WHERE. Selects and inserts are not checked.
 */
package com.calnelor.xplat.configuration.jooq;

import java.util.regex.Pattern;

import org.jooq.Delete;
import org.jooq.ExecuteContext;
import org.jooq.Update;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DefaultExecuteListener;
import org.springframework.stereotype.Component;

/**
 * 禁止不带条件的更新和删除: an UPDATE or DELETE without WHERE is refused before it reaches the
 * database.
 */
@Component
public class JooqUpdateOrDeleteWithoutWhereListener extends DefaultExecuteListener {

    /**
     * Matches the whole word in any case. The word anywhere in the SQL, even in a subquery, passes
     * the check.
     */
    private static final Pattern WHERE = Pattern.compile("\\bwhere\\b", Pattern.CASE_INSENSITIVE);

    @Override
    public void renderEnd(ExecuteContext ctx) {
        if ((ctx.query() instanceof Update || ctx.query() instanceof Delete)
                && !WHERE.matcher(ctx.sql()).find()) {
            // DataAccessException is unchecked, so the failure surfaces from the execute call and
            // the statement is never sent.
            throw new DataAccessException("No where clause in " + ctx.sql());
        }
    }
}
