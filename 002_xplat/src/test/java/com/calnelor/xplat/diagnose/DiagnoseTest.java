/*
 * Checks that runtime exceptions from async calls, after-commit callbacks, error logging,
 * scheduled tasks and message listeners are stored in a Redis map cache together with the thread
 * and the current context user. It then checks that flush() produces summaries, which the
 * controller's endpoints render as HTML or markdown with an occurrence count. Because storing
 * happens asynchronously, each test finds its exception by polling for a unique UUID marker
 * through storedException. Further tests cover exclusion patterns that keep exceptions out, cron
 * tasks that keep their time zone after the scheduling configuration wraps them, and the
 * controller's fallback answers when no DiagnoseService is present.
 */
package com.calnelor.xplat.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.calnelor.xplat.AbstractXplatTest;
import com.calnelor.xplat.TestBeans;
import com.calnelor.xplat.code.domain.Context;
import com.calnelor.xplat.configuration.diagnose.DiagnoseSchedulingConfiguration;
import com.calnelor.xplat.core.api.ContextHolder;
import com.calnelor.xplat.core.api.ServiceInvoker;
import com.calnelor.xplat.core.api.TransactionalEventService;
import com.calnelor.xplat.core.api.message.MessageService;

import java.util.Map;
import java.util.Optional;
import java.util.TimeZone;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.redisson.api.RedissonClient;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.scheduling.config.CronTask;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;
import org.springframework.scheduling.support.CronTrigger;
import org.springframework.scheduling.support.SimpleTriggerContext;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class DiagnoseTest extends AbstractXplatTest {

    @Autowired
    private DiagnoseService diagnoseService;

    @Autowired
    private ServiceInvoker serviceInvoker;

    @Autowired
    private ContextHolder contextHolder;

    @Autowired
    private TransactionalEventService transactionalEventService;

    @Autowired
    private PlatformTransactionManager transactionManager;

    @Autowired
    private MessageService messageService;

    @Autowired
    private RedissonClient redissonClient;

    @Autowired
    private TestBeans.FlushedSummaries flushedSummaries;

    @Autowired
    private DiagnoseSchedulingConfiguration schedulingConfiguration;

    @After
    public void clearContext() {
        contextHolder.clearContext();
    }

    /**
     * @return the id of the stored exception whose text contains the marker, else null
     */
    public static String storedException(RedissonClient redissonClient, String marker) throws InterruptedException {
        // Polls up to 100 times with a 100 ms pause, about ten seconds in all, rereading the whole
        // map each time; a null result therefore takes the full wait.
        for (int i = 0; i < 100; i++) {
            Map<String, String> stored = redissonClient.<String, String>getMapCache(DiagnoseService.API_RUNTIME_EXCEPTION).readAllMap();
            Optional<String> id = stored.entrySet().stream()
                    .filter(e -> e.getValue().contains(marker)).map(Map.Entry::getKey).findFirst();
            if (id.isPresent()) {
                return id.get();
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * The lambda throws on whatever thread the invoker uses, so nothing reaches the caller and the
     * failure is only visible through the store.
     */
    private void failAsync(String message) {
        serviceInvoker.callAsync(() -> {
            throw new IllegalStateException(message);
        });
    }

    @Test
    public void exceptionsAreStoredAndSummarized() throws Exception {
        Context context = new Context();
        context.setUsername("diag-user");
        contextHolder.putContext(context);
        String title = "async failure " + UUID.randomUUID();
        failAsync(title);
        // The UUID in the title makes the marker unique, so exceptions left over from earlier runs
        // cannot match.
        String id = storedException(redissonClient, title);
        assertNotNull(id);
        String text = rest.getForObject("/diagnose/apiruntimeexception/" + id, String.class);
        assertTrue(text, text.contains("thread:") && text.contains("diag-user"));

        String afterCommit = "after-commit failure " + UUID.randomUUID();
        new TransactionTemplate(transactionManager).execute(status -> {
            // Throws in a callback registered inside the transaction; the stored text still names
            // diag-user, showing the context travels to the after-commit thread.
            transactionalEventService.callAfterCommitAsync(() -> {
                throw new IllegalStateException(afterCommit);
            });
            return null;
        });
        String afterCommitText = rest.getForObject("/diagnose/apiruntimeexception/" + storedException(redissonClient, afterCommit), String.class);
        assertTrue(afterCommitText, afterCommitText.contains("diag-user"));

        String logged = "logged failure " + UUID.randomUUID();
        LoggerFactory.getLogger("com.calnelor.xplat.test").error(logged);
        assertNotNull(storedException(redissonClient, logged));

        // Records how many summaries had already been flushed so that a new one can be detected,
        // then raises the same title a second time so its count becomes 2.
        int flushed = flushedSummaries.uuids.size();
        failAsync(title);
        // The pause gives the asynchronous failure time to be recorded before flush() builds the
        // summary.
        Thread.sleep(500);
        diagnoseService.flush();
        assertTrue(flushedSummaries.uuids.size() > flushed);
        String summary = flushedSummaries.uuids.get(flushedSummaries.uuids.size() - 1);

        String html = rest.getForObject("/diagnose/apiruntimeexceptions?type=html", String.class);
        // Summaries append the occurrence count in brackets to the title, here [2] after two
        // failures with the same message.
        assertTrue(html, html.contains(title + "[2]"));
        String markdown = rest.getForObject("/diagnose/apiruntimeexceptions?type=markdown", String.class);
        assertTrue(markdown, markdown.contains("#### " + title + "\n>共抛出2次异常"));
        assertTrue(rest.getForObject("/diagnose/apiruntimeexceptionsummary/" + summary, String.class).contains(title));
        assertTrue(diagnoseService.getSummaryLink(summary).endsWith("/diagnose/apiruntimeexceptionsummary/" + summary));
        assertTrue(diagnoseService.getAllSummaryLink().endsWith("/diagnose/apiruntimeexceptions"));
    }

    @Test
    public void summaryHtmlShowsMessagesAsText() throws Exception {
        String id = UUID.randomUUID().toString();
        failAsync("no user <b>" + id + "</b>");
        assertNotNull(storedException(redissonClient, id));
        Thread.sleep(500);
        diagnoseService.flush();
        String html = rest.getForObject("/diagnose/apiruntimeexceptions?type=html", String.class);
        // The angle brackets in the message come back escaped, so the HTML summary shows the
        // message as text rather than as markup.
        assertTrue(html, html.contains("no user &lt;b&gt;" + id + "&lt;/b&gt;[1]"));
    }

    @Test
    public void excludePatternsKeepExceptionsOut() throws Exception {
        String pattern = "filtered-" + UUID.randomUUID() + ".*";
        // The PUT answers "true" when the pattern is added; the finally block removes it again so
        // later tests are not filtered.
        assertEquals("true", rest.exchange("/diagnose/apiruntimeexceptionsfilter/add?pattern=" + pattern,
                HttpMethod.PUT, null, String.class).getBody());
        try {
            assertTrue(rest.getForObject("/diagnose/apiruntimeexceptionsfilter/list", String.class).contains(pattern));
            // Swapping ".*" for " failure" produces a title that the regex matches, so no stored
            // entry is found and storedException returns null after its full wait.
            String title = pattern.replace(".*", " failure");
            failAsync(title);
            assertNull(storedException(redissonClient, title));
        } finally {
            assertEquals("true", rest.exchange("/diagnose/apiruntimeexceptionsfilter/remove?pattern=" + pattern,
                    HttpMethod.DELETE, null, String.class).getBody());
        }
        assertFalse(rest.getForObject("/diagnose/apiruntimeexceptionsfilter/list", String.class).contains(pattern));
    }

    @Test
    public void failingScheduledTasksAndListenersAreRecorded() throws Exception {
        // TestBeans.FailingTask runs on a schedule, so this only polls for the entry it has
        // already produced.
        assertNotNull(storedException(redissonClient, TestBeans.FailingTask.FAILURE));
        String body = "listener failure " + UUID.randomUUID();
        messageService.sendMessage("test.failing", body);
        assertNotNull(storedException(redissonClient, body));

        // A zone far from UTC is used, so a wrapper that dropped the zone would compute a
        // different next run time than the original trigger.
        CronTrigger trigger = new CronTrigger("0 0 12 * * *", TimeZone.getTimeZone("Pacific/Kiritimati"));
        ScheduledTaskRegistrar registrar = new ScheduledTaskRegistrar();
        registrar.addCronTask(new CronTask(() -> { }, trigger));
        schedulingConfiguration.configureTasks(registrar);
        SimpleTriggerContext context = new SimpleTriggerContext();
        assertEquals("a wrapped cron task keeps its zone", trigger.nextExecutionTime(context),
                registrar.getCronTaskList().get(0).getTrigger().nextExecutionTime(context));
    }

    @Test
    public void endpointsAnswerWithoutDiagnose() throws Exception {
        // Built outside Spring, with the service set to an empty Optional, so each endpoint must
        // fall back to N/A, false or an empty list.
        DiagnoseController controller = new DiagnoseController();
        ReflectionTestUtils.setField(controller, "diagnoseService", Optional.empty());
        MockMvc mvc = MockMvcBuilders.standaloneSetup(controller).build();
        mvc.perform(get("/diagnose/apiruntimeexception/x")).andExpect(content().string("N/A"));
        mvc.perform(get("/diagnose/apiruntimeexceptions")).andExpect(content().string("N/A"));
        mvc.perform(put("/diagnose/apiruntimeexceptionsfilter/add").param("pattern", "p")).andExpect(content().string("false"));
        mvc.perform(delete("/diagnose/apiruntimeexceptionsfilter/remove").param("pattern", "p")).andExpect(content().string("false"));
        mvc.perform(get("/diagnose/apiruntimeexceptionsfilter/list")).andExpect(content().string("[]"));
    }
}
