/*
 * Just before jOOQ renders a select query, this adds a row limit to it when JooqSettings holds a
 * maximum. Other query types pass through unchanged.
 */
package com.calnelor.xplat.configuration.jooq;

import java.util.regex.Pattern;

import org.jooq.ExecuteContext;
import org.jooq.SelectQuery;
import org.jooq.impl.DefaultExecuteListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 查询自动附加最大返回行数: a select with no LIMIT of its own gets xplat.jooq.max-select-rows.
 */
@Component
public class JooqAutoLimitExecuteListener extends DefaultExecuteListener {

    /**
     * Whole word and any case: LIMIT or Limit match, but a column named unlimited does not.
     */
    private static final Pattern LIMIT = Pattern.compile("\\blimit\\b", Pattern.CASE_INSENSITIVE);

    @Autowired
    private JooqSettings jooqSettings;

    @Override
    public void renderStart(ExecuteContext ctx) {
        // Null turns the feature off, leaving every query untouched.
        Integer maxSelectRows = jooqSettings.getMaxSelectRows();
        if (maxSelectRows != null && ctx.query() instanceof SelectQuery) {
            SelectQuery<?> select = (SelectQuery<?>) ctx.query();
            // Renders the query once to look for a limit, and a limit in a subquery also counts.
            // With a maximum of 500 and no limit, the query gets LIMIT 500.
            if (!LIMIT.matcher(select.getSQL()).find()) {
                select.addLimit(maxSelectRows);
            }
        }
    }
}
