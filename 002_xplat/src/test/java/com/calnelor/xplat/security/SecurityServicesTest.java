/*
 * Runs the security services against the test database and checks that each result can be read
 * back. The users, usersets and passwords come from the user and userset managers. Tests also
 * cover config values, HS256 signatures, DES encryption, tokens and the three password checkers.
 * Before each test, clean removes rows named with the sec- prefix and configs named config., so
 * every test starts from the same rows. Some steps write to the tables through dsl directly, to
 * reach states the managers don't set up.
 */
package com.calnelor.xplat.security;

import static com.calnelor.xplat.domain.jooq.tables.TEsConfig.T_ES_CONFIG;
import static com.calnelor.xplat.domain.jooq.tables.TEsUser.T_ES_USER;
import static com.calnelor.xplat.domain.jooq.tables.TEsUserset.T_ES_USERSET;
import static com.calnelor.xplat.domain.jooq.tables.TEsUsersetMember.T_ES_USERSET_MEMBER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnelor.xplat.AbstractXplatTest;
import com.calnelor.xplat.core.api.TokenService;
import com.calnelor.xplat.core.security.pwd.IllegalInitPasswordChecker;
import com.calnelor.xplat.core.security.pwd.IllegalLifecyclePasswordChecker;
import com.calnelor.xplat.core.security.pwd.IllegalRegexPasswordChecker;
import com.calnelor.xplat.core.service.jwt.TokenValidateException;
import com.calnelor.xplat.domain.jooq.tables.pojos.TEsUserObj;
import com.calnelor.xplat.security.api.ConfigManager;
import com.calnelor.xplat.security.api.CryptoService;
import com.calnelor.xplat.security.api.SignatureService;
import com.calnelor.xplat.security.api.UserManager;
import com.calnelor.xplat.security.api.UsersetManager;
import com.calnelor.xplat.security.base.GlobalConfig;
import com.calnelor.xplat.security.base.UserAlreadyExistException;
import com.calnelor.xplat.token.domain.TokenBody;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class SecurityServicesTest extends AbstractXplatTest {

    @Autowired
    private UserManager userManager;

    @Autowired
    private UsersetManager usersetManager;

    @Autowired
    private ConfigManager configManager;

    @Autowired
    private SignatureService signatureService;

    @Autowired
    private CryptoService cryptoService;

    @Autowired
    private TokenService tokenService;

    @Autowired
    private IllegalInitPasswordChecker initPasswordChecker;

    @Autowired
    private IllegalRegexPasswordChecker regexPasswordChecker;

    @Autowired
    private IllegalLifecyclePasswordChecker lifecyclePasswordChecker;

    @Before
    public void clean() {
        // Membership rows go first, then the sets and users they name. The like filters touch only
        // rows this test class creates.
        dsl.deleteFrom(T_ES_USERSET_MEMBER).where(T_ES_USERSET_MEMBER.SET_NAME.like("sec-%")).execute();
        dsl.deleteFrom(T_ES_USERSET).where(T_ES_USERSET.NAME.like("sec-%")).execute();
        dsl.deleteFrom(T_ES_USER).where(T_ES_USER.NAME.like("sec-%")).execute();
        dsl.deleteFrom(T_ES_CONFIG).where(T_ES_CONFIG.CONFIG_NAME.like("config.%")).execute();
    }

    @Test
    public void usersAreCreatedReadCheckedAndUpdated() {
        TEsUserObj created = userManager.createUser("sec-ann", "Secret#1", "Ann");
        assertEquals("Ann", created.getDisplayName());
        assertTrue(userManager.isPasswordCorrect("sec-ann", "Secret#1"));
        assertFalse(userManager.isPasswordCorrect("sec-ann", "Ann"));
        assertFalse(userManager.isPasswordExpired("sec-ann"));

        // The user is read back and changed, not built anew, so the update carries every stored
        // field.
        TEsUserObj change = userManager.getUser("sec-ann");
        change.setEmail("ann@example.com");
        // An expiry date far in the past must make isPasswordExpired report true.
        change.setPwdExpireDate("2000-01-01 00:00:00");
        userManager.updateUser(change);
        // The user is found by the new email as well as by name.
        assertEquals("sec-ann", userManager.getUser("ann@example.com").getName());
        assertTrue(userManager.isPasswordExpired("sec-ann"));

        userManager.updatePassword("sec-ann", "Other#2");
        assertTrue(userManager.isPasswordCorrect("sec-ann", "Other#2"));
        // Setting a new password also clears the expiry set above.
        assertFalse(userManager.isPasswordExpired("sec-ann"));
        try {
            userManager.createUser("sec-ann", "x", "again");
            fail("an existing account is refused");
        } catch (UserAlreadyExistException expected) {
        }

        // codedPassword must give the same hash for the same text on every call, even from many
        // threads at once.
        String coded = userManager.codedPassword("Secret#1");
        List<String> concurrent = IntStream.range(0, 20000).parallel()
                .mapToObj(i -> userManager.codedPassword("Secret#1")).distinct().collect(Collectors.toList());
        // distinct collapses the 20000 hashes. A single differing hash would leave two elements,
        // and the list would no longer equal the singleton.
        assertEquals("the same hash from every thread", Collections.singletonList(coded), concurrent);
    }

    @Test
    public void usersetMembersAreAddedCheckedAndRemoved() {
        // The set is inserted through dsl, since this test uses no call of the userset manager
        // that creates one.
        dsl.insertInto(T_ES_USERSET, T_ES_USERSET.NAME).values("sec-set").execute();
        userManager.createUser("sec-bob", "Secret#1", "Bob");
        assertTrue(usersetManager.isUsersetExist("sec-set"));
        assertFalse(usersetManager.isUsersetExist("sec-none"));
        assertEquals("sec-set", usersetManager.getUserset("sec-set").getName());
        assertFalse(usersetManager.isMemberOfUserset("sec-bob", "sec-set"));
        usersetManager.addMember("sec-set", "sec-bob");
        assertTrue(usersetManager.isMemberOfUserset("sec-bob", "sec-set"));
        // Renaming the member table makes each membership query fail. removeMember must then throw
        // rather than read the failure as no membership.
        dsl.alterTable(T_ES_USERSET_MEMBER).renameTo("T_ES_USERSET_MEMBER_AWAY").execute();
        try {
            usersetManager.removeMember("sec-set", "sec-bob");
            fail("a failing membership query is not taken for no membership");
        } catch (RuntimeException expected) {
        } finally {
            // The finally block renames the table back even if the assertion fails, so the checks
            // below and later tests find it.
            dsl.alterTable("T_ES_USERSET_MEMBER_AWAY").renameTo(T_ES_USERSET_MEMBER.getName()).execute();
        }
        // The failed removal left the membership in place.
        assertTrue(usersetManager.isMemberOfUserset("sec-bob", "sec-set"));
        usersetManager.removeMember("sec-set", "sec-bob");
        assertFalse(usersetManager.isMemberOfUserset("sec-bob", "sec-set"));
    }

    @Test
    public void configValuesAndIntervalsAreStored() {
        // The manager reports the GlobalConfig defaults until a value has been set.
        assertEquals(GlobalConfig.DEFALT_USER_EXPIRE_TIME_INTERVAL, configManager.getUserExpireDateInterval());
        assertEquals(GlobalConfig.DEFALT_USER_PASSWORD_EXPIRE_TIME_INTERVAL, configManager.getUserPasswordExpireDateInterval());
        assertEquals(GlobalConfig.DEFALT_TOKEN_EXPIRE_TIME_INTERVAL, configManager.getTokenExpireTimeInterval());
        configManager.setUserExpireDateInterval(12);
        configManager.setUserPasswordExpireDateInterval(30);
        configManager.setTokenExpireTimeInterval(600);
        assertEquals(12, configManager.getUserExpireDateInterval());
        assertEquals(30, configManager.getUserPasswordExpireDateInterval());
        assertEquals(600, configManager.getTokenExpireTimeInterval());
        configManager.setConfig("config.test", "a");
        // Setting the same name twice keeps only the later value.
        configManager.setConfig("config.test", "b");
        assertEquals("b", configManager.getConfig("config.test"));
    }

    @Test
    public void signaturesCryptoAndTokens() {
        String signature = signatureService.createHS256Signature("secret", "data");
        assertTrue(signatureService.validateHS256Signature(signature, "secret", "data"));
        // A signature validates only for the data it was made from.
        assertFalse(signatureService.validateHS256Signature(signature, "secret", "other"));

        // The text holds non-ASCII characters, so the round trip also checks that multibyte
        // characters come back intact.
        String cipher = cryptoService.encryptDes("hello 世界", "des-key-1");
        assertNotEquals("hello 世界", cipher);
        assertEquals("hello 世界", cryptoService.decryptDes(cipher, "des-key-1"));

        TokenBody body = new TokenBody();
        body.setUsername("sec-tom");
        // A token expiring one minute ahead must validate and carry its username back.
        body.setExpiration(new Date(System.currentTimeMillis() + 60_000));
        String token = tokenService.createToken(body);
        assertEquals("sec-tom", tokenService.validateToken(token).getUsername());
        // The last two characters are replaced, and the last one always changes. A token ending in
        // A gets BB; any other token gets AA, so its last character becomes A.
        assertInvalid(token.substring(0, token.length() - 2) + (token.endsWith("A") ? "BB" : "AA"));
        body.setExpiration(new Date(System.currentTimeMillis() - 60_000));
        // A token built with an expiry one minute in the past must be refused.
        assertInvalid(tokenService.createToken(body));
    }

    /**
     * Passes only when validateToken throws TokenValidateException. Any other exception
     * propagates, and a normal return fails the test.
     */
    private void assertInvalid(String token) {
        try {
            tokenService.validateToken(token);
            fail("refused: " + token);
        } catch (TokenValidateException expected) {
        }
    }

    @Test
    public void passwordCheckersRefuseBadPasswords() {
        // The init checker refuses a password equal to the user name.
        assertFalse(initPasswordChecker.validatePassword("sec-cat", "sec-cat"));
        assertTrue(initPasswordChecker.validatePassword("sec-cat", "Secret#1"));
        // The regex checker refuses digits alone and letters alone, and accepts a mix of letters,
        // a sign and a digit.
        assertFalse(regexPasswordChecker.validatePassword("sec-cat", "12345678"));
        assertFalse(regexPasswordChecker.validatePassword("sec-cat", "PassWord"));
        assertTrue(regexPasswordChecker.validatePassword("sec-cat", "Secret#1"));

        userManager.createUser("sec-cat", "Secret#1", "Cat");
        assertTrue(lifecyclePasswordChecker.validatePassword("sec-cat", "Secret#1"));
        // Backdating PWD_UPDATE_DATE directly in the table makes the lifecycle checker refuse the
        // same password it accepted just above.
        dsl.update(T_ES_USER).set(T_ES_USER.PWD_UPDATE_DATE, "2000-01-01 00:00:00").where(T_ES_USER.NAME.eq("sec-cat")).execute();
        assertFalse(lifecyclePasswordChecker.validatePassword("sec-cat", "Secret#1"));
    }
}
