/*
 * Tests the JSON-RPC remoting of the security services, both by raw POSTs to /remoting/{service}
 * and through client proxies built in a separate Spring context that points at this server's port.
 * The proxy test also checks that the caller's username travels with each call, by reading the
 * exception text the server stores in Redis after a remote failure. Before each test, users named
 * rpc-% are deleted so creates start fresh; usersets are not cleaned.
 */
package com.calnelor.xplat.remote;

import static com.calnelor.xplat.domain.jooq.tables.TEsUser.T_ES_USER;
import static com.calnelor.xplat.domain.jooq.tables.TEsUserset.T_ES_USERSET;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnelor.xplat.AbstractXplatTest;
import com.calnelor.xplat.code.domain.Context;
import com.calnelor.xplat.configuration.remote.ContextMap;
import com.calnelor.xplat.configuration.remote.ServiceClientProxyCreator;
import com.calnelor.xplat.core.api.ContextHolder;
import com.calnelor.xplat.core.service.context.ContextHolderDefaultImpl;
import com.calnelor.xplat.diagnose.DiagnoseTest;
import com.calnelor.xplat.security.api.UserManager;
import com.calnelor.xplat.security.api.UsersetManager;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.redisson.api.RedissonClient;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.util.EnvironmentTestUtils;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;

public class RemotingTest extends AbstractXplatTest {

    /**
     * The port the running server was given, used to build the proxies' base URL.
     */
    @Value("${local.server.port}")
    private int port;

    @Autowired
    private UsersetManager usersetManager;

    @Autowired
    private UserManager userManager;

    @Autowired
    private RedissonClient redissonClient;

    @Before
    public void clean() {
        dsl.deleteFrom(T_ES_USER).where(T_ES_USER.NAME.like("rpc-%")).execute();
    }

    private String call(String service, String method, String params) {
        // params is pasted in verbatim and must already be a JSON array; the request id is always
        // 1.
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForObject("/remoting/" + service,
                new HttpEntity<>("{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"" + method + "\",\"params\":" + params + "}", headers),
                String.class);
    }

    @Test
    public void jsonRpcPostCreatesAndReadsAUser() {
        // Checks the same user before and after creation: false, then created, then read back with
        // its display name, then true.
        assertTrue(call("UserManager", "isUserExist", "[\"rpc-ann\"]").contains("\"result\":false"));
        assertTrue(call("UserManager", "createUser", "[\"rpc-ann\",\"Secret#1\",\"Ann\"]").contains("\"name\":\"rpc-ann\""));
        String read = call("UserManager", "getUser", "[\"rpc-ann\"]");
        assertTrue(read, read.contains("\"displayName\":\"Ann\""));
        assertTrue(call("UserManager", "isUserExist", "[\"rpc-ann\"]").contains("\"result\":true"));
    }

    @Test
    public void clientProxiesCallTheRemoteServicesAsTheCaller() throws Exception {
        // onDuplicateKeyIgnore lets reruns pass, since the userset is left in place.
        dsl.insertInto(T_ES_USERSET, T_ES_USERSET.NAME).values("rpc-set").onDuplicateKeyIgnore().execute();
        userManager.createUser("rpc-bob", "Secret#1", "Bob");
        try (AnnotationConfigApplicationContext client = new AnnotationConfigApplicationContext()) {
            // The include pattern matches every interface in security.api whose name starts with
            // User, so both UserManager and UsersetManager get proxies; the doubled backslashes
            // give the regex \. in the string.
            EnvironmentTestUtils.addEnvironment(client,
                    "xplat.client.enabled=true",
                    "xplat.client.service-client-configs[0].scan-package=com.calnelor.xplat.security.api",
                    "xplat.client.service-client-configs[0].include=com\\.calnelor\\.xplat\\.security\\.api\\.User.*",
                    "xplat.client.service-client-configs[0].remote-base-url=http://localhost:" + port + "/remoting");
            client.register(ServiceClientProxyCreator.class, ContextMap.class, ContextHolderDefaultImpl.class);
            // Beans exist only after refresh; try-with-resources closes the client context
            // afterwards.
            client.refresh();
            UserManager remoteUsers = client.getBean(UserManager.class);
            UsersetManager remoteUsersets = client.getBean(UsersetManager.class);

            // Each remote answer is compared with the local bean's answer for the same input.
            assertEquals(userManager.getUser("rpc-bob").getDisplayName(), remoteUsers.getUser("rpc-bob").getDisplayName());
            assertTrue(remoteUsers.isPasswordCorrect("rpc-bob", "Secret#1"));
            assertEquals(usersetManager.isUsersetExist("rpc-set"), remoteUsersets.isUsersetExist("rpc-set"));
            assertFalse(remoteUsersets.isUsersetExist("rpc-none"));

            Context context = new Context();
            String caller = "caller-" + UUID.randomUUID();
            context.setUsername(caller);
            // The context is put on the client context's holder, so the proxy sends this username
            // with its calls.
            client.getBean(ContextHolder.class).putContext(context);
            String missing = "rpc-missing-" + UUID.randomUUID();
            try {
                // Updating a user that does not exist fails on the server and must reach the
                // caller as a RuntimeException.
                remoteUsers.updatePassword(missing, "x");
                fail("a remote call that throws reaches the caller as an exception");
            } catch (RuntimeException expected) {
            }
            // The test expects an id for the exception stored for this call. The text stored under
            // that id in the api-runtime-exception map must name the caller, which shows the
            // context reached the server.
            String id = DiagnoseTest.storedException(redissonClient, missing);
            assertNotNull(id);
            String text = redissonClient.<String, String>getMapCache("api-runtime-exception").get(id);
            assertTrue(text, text.contains("username='" + caller + "'"));
        }
    }
}
