/*
 * Prefixes each SQL statement jOOQ renders with a block comment that carries the current operation
 * name and the "_invoke_info" context attribute, so the statement seen by the database shows which
 * operation issued it. After rendering, renderEnd reads the SQL and asks ContextService for both
 * values. It joins the non-null values with a comma and writes the SQL back with the comment in
 * front.
 */
package com.calnelor.xplat.configuration.jooq;

import com.calnelor.xplat.core.api.ContextService;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.lang.StringUtils;
import org.jooq.ExecuteContext;
import org.jooq.impl.DefaultExecuteListener;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * jooq执行前附加信息
 */
@Component
public class JooqPrependContextExecuteListener  extends DefaultExecuteListener {

    @Autowired
    private ContextService contextService;

    public JooqPrependContextExecuteListener() {
    }

    @Override
    public void renderEnd(ExecuteContext ctx) {
        String sql = ctx.sql();
        // Contexts with no rendered SQL are left untouched.
        if(sql != null) {
            String info = null;
            try {
                info = Stream.of(contextService.currentOperationName(), contextService.getAttributeByType("_invoke_info", String.class))
                        .filter(s -> s != null)
                        .collect(Collectors.joining(","));
            }catch (Exception e){
                e.printStackTrace();
            }
            // A lookup failure leaves info null, and blank info becomes "--", so a comment is
            // prepended whenever SQL exists.
            ctx.sql("/*" + (StringUtils.isBlank(info) ? "--":info) + "*/" + sql);

        }
    }
}
