/*
 * Integration tests for the service invoker, transactional events, context holder, command
 * executor and time-watch aspect, run against the shared application context. Tests write rows
 * named core.% to T_ES_CONFIG or collect results in thread-safe lists. clear removes those rows
 * and the thread's context after each test, so tests do not see each other's state.
 */
package com.calnelor.xplat.core;

import static com.calnelor.xplat.domain.jooq.tables.TEsConfig.T_ES_CONFIG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnelor.xplat.AbstractXplatTest;
import com.calnelor.xplat.TestBeans;
import com.calnelor.xplat.code.domain.Context;
import com.calnelor.xplat.core.api.ContextHolder;
import com.calnelor.xplat.core.api.ContextService;
import com.calnelor.xplat.core.api.ServiceInvoker;
import com.calnelor.xplat.core.api.TransactionalEventService;
import com.calnelor.xplat.core.service.ServiceInvokerDefaultImpl;
import com.calnelor.xplat.core.service.command.CommandExecutor;
import com.calnelor.xplat.core.service.context.ContextHolderDefaultImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.After;
import org.junit.Test;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionSynchronizationManager;
import org.springframework.transaction.support.TransactionTemplate;

public class CoreServicesTest extends AbstractXplatTest {

    @Autowired
    private ServiceInvoker serviceInvoker;

    @Autowired
    private TransactionalEventService transactionalEventService;

    @Autowired
    private ContextHolder contextHolder;

    @Autowired
    private ContextService contextService;

    @Autowired
    private PlatformTransactionManager transactionManager;

    @Autowired
    private TestBeans.Watched watched;

    @After
    public void clear() {
        contextHolder.clearContext();
        // Deletes only rows with the core. prefix, leaving rows written by other tests or by the
        // schema setup.
        dsl.deleteFrom(T_ES_CONFIG).where(T_ES_CONFIG.CONFIG_NAME.like("core.%")).execute();
    }

    private Context context(String username) {
        Context context = new Context();
        context.setUsername(username);
        return context;
    }

    private void insertConfig(String name) {
        dsl.insertInto(T_ES_CONFIG, T_ES_CONFIG.CONFIG_NAME, T_ES_CONFIG.CONFIG_VALUE).values(name, "v").execute();
    }

    private boolean configExists(String name) {
        return dsl.fetchExists(T_ES_CONFIG, T_ES_CONFIG.CONFIG_NAME.eq(name));
    }

    /**
     * Runs work inside a TransactionTemplate. When rollback is true, the transaction is marked
     * rollback-only after the work, so the work's writes happen and are then undone when the
     * template completes.
     */
    private void inTransaction(boolean rollback, Runnable work) {
        new TransactionTemplate(transactionManager).execute(status -> {
            work.run();
            if (rollback) {
                status.setRollbackOnly();
            }
            return null;
        });
    }

    /**
     * Polls every 50 ms for up to 100 rounds, about 5 s, until the list reaches size. It returns
     * silently on timeout, leaving the assertions that follow to report the shortfall.
     */
    private static void await(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 100 && list.size() < size; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void callNewTxCommitsWhenTheCallerRollsBack() {
        inTransaction(true, () -> {
            insertConfig("core.outer");
            // The inner insert commits in its own transaction, so it survives the rollback that
            // removes core.outer.
            serviceInvoker.callNewTx(() -> insertConfig("core.inner"));
        });
        assertTrue(configExists("core.inner"));
        assertFalse(configExists("core.outer"));
    }

    @Test
    public void callAsyncRunsOnAnotherThreadWithTheCallersContext() throws Exception {
        contextHolder.putContext(context("alice"));
        String caller = Thread.currentThread().getName();
        // The lambda reports its thread, the user it sees and its arguments. With "x" and 1 the
        // result looks like threadName|alice|x1, which the split below takes apart.
        String result = serviceInvoker.callAsync((String a, Integer b) ->
                Thread.currentThread().getName() + "|" + contextService.currentUser() + "|" + a + b, "x", 1)
                .get(5, TimeUnit.SECONDS);
        String[] parts = result.split("\\|");
        assertNotEquals(caller, parts[0]);
        assertEquals("alice", parts[1]);
        assertEquals("x1", parts[2]);
        // Passes only if callAsyncTx runs its work inside an actual transaction.
        assertTrue(serviceInvoker.callAsyncTx(TransactionSynchronizationManager::isActualTransactionActive)
                .get(5, TimeUnit.SECONDS));
    }

    @Test
    public void afterCommitCallsRunOnlyAfterCommit() throws Exception {
        List<String> calls = new CopyOnWriteArrayList<>();
        contextHolder.putContext(context("bob"));
        inTransaction(false, () -> {
            transactionalEventService.callAfterCommitNewTx(() -> calls.add("newTx"));
            transactionalEventService.callAfterCommitAsync(() -> calls.add("async:" + contextService.currentUser()));
            transactionalEventService.callAfterCommitAsyncTx(() -> calls.add("asyncTx:"
                    + TransactionSynchronizationManager.isActualTransactionActive()));
            // Nothing has run yet, because the transaction has not committed.
            assertTrue(calls.isEmpty());
        });
        // The three calls may finish in any order, so the checks use contains rather than
        // positions.
        await(calls, 3);
        assertTrue(calls.contains("newTx"));
        assertTrue(calls.contains("async:bob"));
        assertTrue(calls.contains("asyncTx:true"));

        calls.clear();
        // After a rollback, the after-commit call must not run while the after-completion call
        // must. The extra 200 ms sleep gives a stray after-commit call time to appear, which would
        // raise the size to 2.
        inTransaction(true, () -> {
            transactionalEventService.callAfterCommitAsync(() -> calls.add("committed"));
            transactionalEventService.callAfterCompleteAsync(() -> calls.add("completed"));
        });
        await(calls, 1);
        Thread.sleep(200);
        assertEquals(1, calls.size());
        assertEquals("completed", calls.get(0));
    }

    @Test
    public void invokeWithContextRestoresThePreviousContext() {
        contextHolder.putContext(context("outer"));
        contextService.setAttribute("k", "v");
        assertEquals("v", contextService.getAttribute("k"));
        // The inner context replaces the outer one only for this call; "1" and "2" are passed
        // through to give inner12.
        String inside = contextHolder.invokeWithContext(context("inner"),
                (String a, String b) -> contextService.currentUser() + a + b, "1", "2");
        assertEquals("inner12", inside);
        assertEquals("outer", contextService.currentUser());
        assertEquals("v", contextService.getAttribute("k"));
        contextHolder.clearContext();
        // The attribute belongs to the cleared context, so it is gone along with it.
        assertNull(contextService.getAttribute("k"));
    }

    @Test
    public void commandExecutorRunsSevenEightAndTenArguments() throws Exception {
        // The numbers 1 through 7 sum to 28, 1 through 8 to 36, and 1 through 10 to 55.
        assertEquals(Integer.valueOf(28), CommandExecutor.execute("core", "seven",
                (Integer a, Integer b, Integer c, Integer d, Integer e, Integer f, Integer g) -> a + b + c + d + e + f + g,
                1, 2, 3, 4, 5, 6, 7));
        assertEquals(Integer.valueOf(36), CommandExecutor.execute("core", "eight",
                (Integer a, Integer b, Integer c, Integer d, Integer e, Integer f, Integer g, Integer h) -> a + b + c + d + e + f + g + h,
                1, 2, 3, 4, 5, 6, 7, 8));
        List<Object> results = new CopyOnWriteArrayList<>();
        // results::add serves as both callbacks passed after the function, so whatever comes back
        // lands in results. The list is awaited before its first element is checked.
        CommandExecutor.executeObservable("core", "ten",
                (Integer a, Integer b, Integer c, Integer d, Integer e, Integer f, Integer g, Integer h, Integer i, Integer j) ->
                        a + b + c + d + e + f + g + h + i + j,
                results::add, results::add, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        await(results, 1);
        assertEquals(55, results.get(0));
        try {
            // The function sleeps 2000 ms against a 200 ms timeout, so execute must throw
            // TimeoutException; reaching fail means it did not.
            CommandExecutor.execute("core", "slow",
                    (Integer a, Integer b, Integer c, Integer d, Integer e, Integer f, Integer g) -> {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException ex) {
                            Thread.currentThread().interrupt();
                        }
                        return a;
                    }, 1, 2, 3, 4, 5, 6, 7, 200, TimeUnit.MILLISECONDS, 2);
            fail("a function past its timeout must be given up");
        } catch (TimeoutException expected) {
        }
    }

    @Test
    public void aFailingAsyncTaskKeepsItsExceptionWithoutDiagnose() {
        // A bare context holding only the invoker and the context holder, without the diagnose
        // beans. Here the task's exception is expected to come back out of callAsync unchanged,
        // and try-with-resources closes the context.
        try (AnnotationConfigApplicationContext withoutDiagnose =
                     new AnnotationConfigApplicationContext(ServiceInvokerDefaultImpl.class, ContextHolderDefaultImpl.class)) {
            withoutDiagnose.getBean(ServiceInvoker.class).callAsync(() -> {
                throw new IllegalStateException("task failed");
            });
            fail("the task's exception reaches the caller");
        } catch (IllegalStateException expected) {
            assertEquals("task failed", expected.getMessage());
        }
    }

    @Test
    public void timeWatchReturnsThroughTheAspect() {
        // The bean must be an AOP proxy for the @TimeWatch aspect to apply, and the call through
        // that proxy must still return "abab".
        assertTrue(AopUtils.isAopProxy(watched));
        assertEquals("abab", watched.twice("ab"));
    }
}
