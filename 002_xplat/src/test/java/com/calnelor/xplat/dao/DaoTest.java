/*
 * Exercises the platform Dao against the user table and a test-only audit table, covering
 * single-row and batch writes, queries returning objects, maps and records with sorting and
 * paging, condition building from a probe object, and cursor closing. It also checks behaviour the
 * platform adds to every statement through its configured jOOQ setup: audit columns stamped from
 * the current context user, an operation name prefixed as an SQL comment, a default limit, and
 * refusal of UPDATE or DELETE without WHERE. Each test may put a Context into the ContextHolder,
 * which clearContext removes afterwards, and clean() resets the rows those tests touch before each
 * one runs.
 */
package com.calnelor.xplat.dao;

import static com.calnelor.xplat.dao.AuditTable.T_AUDIT;
import static com.calnelor.xplat.domain.jooq.tables.TEsUser.T_ES_USER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnelor.xplat.AbstractXplatTest;
import com.calnelor.xplat.code.domain.Context;
import com.calnelor.xplat.core.api.ContextHolder;
import com.calnelor.xplat.core.api.Dao;
import com.calnelor.xplat.domain.generator.EncryptConverter;
import com.calnelor.xplat.domain.jooq.tables.pojos.TEsUserObj;
import com.calnelor.xplat.domain.jooq.tables.records.TEsUserRecord;

import java.math.BigInteger;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jooq.DSLContext;
import org.jooq.ExecuteContext;
import org.jooq.ExecuteListener;
import org.jooq.ExecuteListenerProvider;
import org.jooq.exception.DataAccessException;
import org.jooq.impl.DSL;
import org.jooq.impl.DefaultExecuteListener;
import org.jooq.impl.DefaultExecuteListenerProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DuplicateKeyException;

public class DaoTest extends AbstractXplatTest {

    @Autowired
    private Dao dao;

    @Autowired
    private ContextHolder contextHolder;

    /**
     * Every user row a test writes is named with the dao- prefix, so deleting that prefix here
     * gives each test a fresh start without touching other rows.
     */
    @Before
    public void clean() {
        // T_AUDIT does not exist in the schema, so it is created from its own field list; rows in
        // it persist between runs, which is why the audit test deletes its own row.
        dsl.createTableIfNotExists(T_AUDIT).columns(T_AUDIT.fields()).execute();
        dsl.deleteFrom(T_ES_USER).where(T_ES_USER.NAME.like("dao-%")).execute();
    }

    @After
    public void clearContext() {
        contextHolder.clearContext();
    }

    /**
     * Builds a user with only name, email and sort index set, so every other property stays null.
     */
    private static TEsUserObj user(String name, String email, long sortIndex) {
        TEsUserObj user = new TEsUserObj();
        user.setName(name);
        user.setEmail(email);
        user.setSortIndex(BigInteger.valueOf(sortIndex));
        return user;
    }

    @Test
    public void insertUpdateDeleteWithPojoAndMap() {
        assertEquals(1, dao.insert(T_ES_USER, user("dao-a", "a@x", 1)));
        TEsUserObj change = new TEsUserObj();
        change.setName("dao-a");
        change.setDisplayName("A");
        // The change object sets only the name, which is the key, and the display name; the
        // following asserts show that the email survives, so null properties are left out of the
        // update.
        assertEquals(1, dao.update(T_ES_USER, change));
        TEsUserObj read = dao.getByPrimaryKey(T_ES_USER, TEsUserObj.class, "dao-a").get();
        assertEquals("A", read.getDisplayName());
        assertEquals("a@x", read.getEmail());

        Map<String, Object> map = new HashMap<>();
        map.put("name", "dao-m");
        map.put("email", "m@x");
        assertEquals(1, dao.insert(T_ES_USER, map));
        map.put("email", "m2@x");
        // The same map, now carrying only a new email, updates the row keyed by its name entry.
        assertEquals(1, dao.update(T_ES_USER, map));
        assertEquals("m2@x", dao.getMapByPrimaryKey(T_ES_USER, "dao-m").get().get("email"));

        assertEquals(1, dao.delete(T_ES_USER, read));
        assertEquals(1, dao.deleteByPrimaryKey(T_ES_USER, "dao-m"));
        assertFalse(dao.getRecordByPrimaryKey(T_ES_USER, "dao-a").isPresent());
    }

    @Test
    public void batchesInsertIgnoreDuplicatesAndUpdate() {
        assertEquals(2, dao.insertBatch(T_ES_USER, Arrays.asList(user("dao-1", "1@x", 1), user("dao-2", "2@x", 2))).length);
        try {
            // Re-inserting dao-1 must raise Spring's DuplicateKeyException rather than silently
            // succeed.
            dao.insertBatch(T_ES_USER, Collections.singletonList(user("dao-1", "dup@x", 1)));
            fail("a duplicate key is an error for insertBatch");
        } catch (DuplicateKeyException expected) {
        }
        // The ignoring variant skips dao-1, which keeps its original 1@x as the next line checks,
        // and still inserts dao-3, bringing the count to 3.
        dao.insertBatchIgnore(T_ES_USER, Arrays.asList(user("dao-1", "dup@x", 1), user("dao-3", "3@x", 3)));
        assertEquals("1@x", dao.getByPrimaryKey(T_ES_USER, TEsUserObj.class, "dao-1").get().getEmail());
        assertEquals(3, dao.count(T_ES_USER, Collections.singletonList(T_ES_USER.NAME.like("dao-%"))));

        dao.updateBatch(T_ES_USER, Arrays.asList(user("dao-1", "1b@x", 1), user("dao-2", "2b@x", 2)));
        assertEquals("2b@x", dao.getByPrimaryKey(T_ES_USER, TEsUserObj.class, "dao-2").get().getEmail());
    }

    @Test
    public void queriesInFourShapesWithSortingAndPaging() throws Exception {
        // Inserts q1 to q5 with sort indices 1 to 5, giving odd@x to q1, q3 and q5 and even@x to
        // q2 and q4.
        for (int i = 1; i <= 5; i++) {
            dao.insert(T_ES_USER, user("dao-q" + i, i % 2 == 0 ? "even@x" : "odd@x", i));
        }
        List<org.jooq.Condition> odd = Collections.singletonList(T_ES_USER.EMAIL.eq("odd@x"));
        List<org.jooq.SortField> desc = Collections.singletonList(T_ES_USER.SORT_INDEX.desc());

        List<TEsUserObj> users = dao.query(T_ES_USER, TEsUserObj.class, odd, desc);
        assertEquals(Arrays.asList("dao-q5", "dao-q3", "dao-q1"), users.stream().map(TEsUserObj::getName).collect(Collectors.toList()));
        // The last two arguments are offset then limit: in the descending list q5, q3, q1, offset
        // 1 with limit 1 yields just q3, offset 0 with limit 2 yields q5 and q3, and offset 2
        // yields q1.
        List<TEsUserObj> page = dao.query(T_ES_USER, TEsUserObj.class, odd, desc, 1, 1);
        assertEquals("dao-q3", page.get(0).getName());
        assertEquals(1, page.size());
        List<Map<String, Object>> maps = dao.queryMap(T_ES_USER, odd, desc, 0, 2);
        assertEquals("dao-q5", maps.get(0).get("name"));
        assertEquals(2, maps.size());
        assertEquals(TEsUserObj.class, dao.queryObj(T_ES_USER, odd).get(0).getClass());
        List<TEsUserRecord> records = dao.queryRecord(T_ES_USER, odd, desc, 2, 10);
        assertEquals("dao-q1", records.get(0).getName());
        assertEquals(2, dao.count(T_ES_USER, Collections.singletonList(T_ES_USER.EMAIL.eq("even@x"))));

        assertFalse(dao.get(T_ES_USER, TEsUserObj.class, T_ES_USER.NAME.eq("dao-none")).isPresent());
        assertFalse(dao.getMap(T_ES_USER, T_ES_USER.NAME.eq("dao-none")).isPresent());
        assertFalse(dao.getRecord(T_ES_USER, Collections.singletonList(T_ES_USER.NAME.eq("dao-none"))).isPresent());
        assertEquals("dao-q2", dao.get(T_ES_USER, TEsUserObj.class, T_ES_USER.NAME.eq("dao-q2")).get().getName());

        // Only the email becomes a condition, since the display name is blank and every other
        // property is null, so the probe matches the two even@x rows.
        TEsUserObj probe = new TEsUserObj();
        probe.setEmail("even@x");
        probe.setDisplayName(" ");
        List<org.jooq.Condition> conditions = dao.notEmptyConditions(T_ES_USER, probe, null);
        assertEquals(1, conditions.size());
        assertEquals(2, dao.count(T_ES_USER, conditions));

        // The listener keeps the ResultSet of each executed query, so after both fetches the test
        // can check that fetchList and the closed stream each released their cursor.
        List<ResultSet> resultSets = new ArrayList<>();
        DSLContext watched = watched(new DefaultExecuteListener() {
            @Override
            public void executeEnd(ExecuteContext ctx) {
                resultSets.add(ctx.resultSet());
            }
        });
        List<TEsUserObj> fetched = dao.fetchList(watched.selectFrom(T_ES_USER).where(T_ES_USER.NAME.like("dao-q%")).orderBy(T_ES_USER.NAME), TEsUserObj.class);
        assertEquals("dao-q1", fetched.get(0).getName());
        try (Stream<TEsUserObj> stream = dao.fetchStream(watched.selectFrom(T_ES_USER).where(T_ES_USER.NAME.like("dao-q%")), TEsUserObj.class)) {
            assertEquals(5, stream.count());
        }
        assertEquals(2, resultSets.size());
        for (ResultSet resultSet : resultSets) {
            assertTrue("the result set is closed", resultSet.isClosed());
        }
    }

    /**
     * Copies the configuration's existing listener providers before appending the new one, so the
     * platform's own listeners still run on the derived context while dsl itself is left
     * unchanged.
     */
    private DSLContext watched(ExecuteListener listener) {
        List<ExecuteListenerProvider> providers = new ArrayList<>(Arrays.asList(dsl.configuration().executeListenerProviders()));
        providers.add(new DefaultExecuteListenerProvider(listener));
        return DSL.using(dsl.configuration().derive(providers.toArray(new ExecuteListenerProvider[0])));
    }

    @Test
    public void recordsAreStampedWithTheCurrentUser() {
        Context context = new Context();
        context.setUsername("auditor");
        contextHolder.putContext(context);
        // Removes the row from an earlier run, because clean() leaves T_AUDIT rows in place and
        // the insert would otherwise hit the primary key.
        dsl.deleteFrom(T_AUDIT).where(T_AUDIT.ID.eq("1")).execute();

        // The record comes from dsl, so its insert and update go through the configured listeners
        // that fill the audit columns from the context username.
        AuditTable.AuditRecord record = dsl.newRecord(T_AUDIT);
        record.setId("1");
        record.setStatus("1");
        record.insert();
        AuditTable.AuditRecord read = dsl.fetchOne(T_AUDIT, T_AUDIT.ID.eq("1"));
        assertEquals("auditor", read.getCreateUserId());
        assertEquals(17, read.getCreateTime().length());
        assertEquals("auditor", read.getUpdateUserId());
        assertNull(read.getDeleteTime());

        // Changing the username on the same context object already held is enough for the next
        // update to see the new user.
        context.setUsername("updater");
        read.setStatus("2");
        read.update();
        read = dsl.fetchOne(T_AUDIT, T_AUDIT.ID.eq("1"));
        assertEquals("updater", read.getUpdateUserId());
        assertEquals("auditor", read.getCreateUserId());

        context.setUsername("deleter");
        // Setting the status to 9 is what makes the update fill the deletion user and time, as the
        // asserts below check.
        read.setStatus("9");
        read.update();
        read = dsl.fetchOne(T_AUDIT, T_AUDIT.ID.eq("1"));
        assertEquals("deleter", read.getDeleteUserId());
        assertEquals(17, read.getDeleteTime().length());
    }

    @Test
    public void listenersTagLimitAndGuardStatements() {
        List<String> statements = new ArrayList<>();
        // Records each statement's SQL as the listener sees it at execution start, after the
        // platform has rewritten it.
        DSLContext watched = watched(new DefaultExecuteListener() {
            @Override
            public void executeStart(ExecuteContext ctx) {
                statements.add(ctx.sql());
            }
        });
        Context context = new Context();
        context.setOperationName("listing");
        contextHolder.putContext(context);

        watched.selectFrom(T_ES_USER).fetch();
        assertTrue(statements.get(0), statements.get(0).startsWith("/*listing*/"));
        assertTrue(statements.get(0), statements.get(0).contains("limit"));
        watched.selectFrom(T_ES_USER).limit(1).fetch();
        // First and last positions of "limit" are equal, so a query that already has a limit is
        // not given a second one.
        assertEquals(statements.get(1), statements.get(1).indexOf("limit"), statements.get(1).lastIndexOf("limit"));

        // An UPDATE or DELETE with no WHERE is refused with DataAccessException, while the same
        // DELETE with a WHERE runs normally and here matches no row.
        try {
            watched.update(T_ES_USER).set(T_ES_USER.EMAIL, "all@x").execute();
            fail("an update without where is refused");
        } catch (DataAccessException expected) {
        }
        try {
            watched.deleteFrom(T_ES_USER).execute();
            fail("a delete without where is refused");
        } catch (DataAccessException expected) {
        }
        assertEquals(0, watched.deleteFrom(T_ES_USER).where(T_ES_USER.NAME.eq("dao-none")).execute());
    }

    @Test
    public void encryptConverterRoundTripsWithoutPlainText() {
        // The key is set as a system property before the converter is created, and null input
        // converts to null.
        System.setProperty("xplat.encrypt-key", "test-key-12345");
        EncryptConverter converter = new EncryptConverter();
        String stored = converter.to("secret value");
        assertNotEquals("secret value", stored);
        assertFalse(stored.contains("secret"));
        assertEquals("secret value", converter.from(stored));
        assertNull(converter.to(null));
    }
}
