/*
 * Inserts a batch through Dao with a record hook that turns every null String column into an empty
 * string before binding.
 */
package com.calnelor.xplat.core.service.dao;

import com.calnelor.xplat.core.api.Dao;

import java.util.Collection;

import org.jooq.Field;
import org.jooq.Table;
import org.jooq.UpdatableRecord;

public class DaoHelper {
    /**
     * 集合插入, null String fields are inserted as empty strings
     */
    public static <R extends UpdatableRecord<R>> int[] insertBatch(Dao dao, Table<? extends R> table,
                                     Collection domains) {
        return dao.insertBatch(table, 0, domains, r -> {
            int size = r.size();
            for (int i = 0; i < size; i++) {
                // Checks the column type, not the value type, so null columns of other types stay
                // null.
                if (r.get(i) == null && r.field(i).getType() == String.class) {
                    r.setValue((Field) r.field(i), "");
                }
            }
        });
    }
}
