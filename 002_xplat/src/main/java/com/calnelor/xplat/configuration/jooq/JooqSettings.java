/*
 * Binds the xplat.jooq properties; maxSelectRows holds the per-query row limit and stays at 50000
 * when the property is not set.
 */
package com.calnelor.xplat.configuration.jooq;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties("xplat.jooq")
public class JooqSettings {

    public static final int DEFAULT_MAX_SELECT_ROWS = 50000;

    /**
     * 每次查询最大返回行数
     */
    private Integer maxSelectRows = DEFAULT_MAX_SELECT_ROWS;

    public Integer getMaxSelectRows() {
        return maxSelectRows;
    }

    public void setMaxSelectRows(Integer maxSelectRows) {
        this.maxSelectRows = maxSelectRows;
    }

}
