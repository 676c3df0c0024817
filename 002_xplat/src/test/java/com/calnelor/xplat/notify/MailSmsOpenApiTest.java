/*
 * Tests sending e-mail through GreenMail over SMTP and SMTPS, notifications, template SMS against
 * an SMS endpoint, and access-token handling against a token endpoint. All servers start once per
 * class and stop after it. Tests share the GreenMail inbox and the recorded requests of both
 * endpoints. The default SSL context is replaced for the whole JVM, so any later TLS connection
 * that uses the default trusts only GreenMail's certificate.
 */
package com.calnelor.xplat.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calnelor.open.client.ApiClient;
import com.calnelor.open.client.api.SecurityApi;
import com.calnelor.open.server.TokenEndpoint;
import com.calnelor.stub.sms.SmsEndpoint;
import com.calnelor.xplat.AbstractXplatTest;
import com.calnelor.xplat.configuration.email.EmailSettings;
import com.calnelor.xplat.configuration.openapi.CalneLorOpenApiSettings;
import com.calnelor.xplat.configuration.openapi.XplatOpenApiConfiguration;
import com.calnelor.xplat.core.api.sms.AliyunSmsApi;
import com.calnelor.xplat.core.notification.impl.NotifierManager;
import com.calnelor.xplat.core.service.email.EmailService;
import com.calnelor.xplat.email.domain.Email;
import com.google.common.collect.ImmutableMap;
import com.icegreen.greenmail.util.DummySSLServerSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import feign.RequestTemplate;

/**
 * E-mail against GreenMail (SMTP, and SMTPS with its certificate trusted), the SMS and token
 * stand-ins of stubs/.
 */
public class MailSmsOpenApiTest extends AbstractXplatTest {

    private static GreenMail greenMail;

    private static SmsEndpoint smsEndpoint;

    private static TokenEndpoint tokenEndpoint;

    @Autowired
    private EmailService emailService;

    @Autowired
    private EmailSettings emailSettings;

    @Autowired
    private NotifierManager notifierManager;

    @Autowired
    private AliyunSmsApi aliyunSmsApi;

    @Autowired
    private ApiClient apiClient;

    @Autowired
    private SecurityApi securityApi;

    @BeforeClass
    public static void startServers() throws Exception {
        // Trust managers are built from GreenMail's own key store, so an SMTPS handshake with its
        // self-signed certificate passes; setDefault applies this to every later default TLS
        // connection in the JVM.
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(new DummySSLServerSocketFactory().getKeyStore());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trust.getTrustManagers(), null);
        SSLContext.setDefault(context);
        greenMail = new GreenMail(new ServerSetup[]{
                new ServerSetup(13025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
                new ServerSetup(13465, "127.0.0.1", ServerSetup.PROTOCOL_SMTPS)});
        // Login "xplat" with password "xplat", which the e-mail settings must use to authenticate.
        greenMail.setUser("xplat@localhost", "xplat", "xplat");
        greenMail.start();
        // Both endpoints record what they receive; token requests and issued tokens are kept in
        // order, which requestsCarryACachedAccessToken indexes into.
        smsEndpoint = new SmsEndpoint(18263).start();
        tokenEndpoint = new TokenEndpoint(18264, "xplat", "xplat-secret").start();
    }

    @AfterClass
    public static void stopServers() throws Exception {
        greenMail.stop();
        smsEndpoint.stop();
        tokenEndpoint.stop();
    }

    @Test
    public void emailArrivesWithEveryPart() throws Exception {
        // Temporary files back the inline image and the attachment; the image bytes only need to
        // exist, not to be a valid PNG.
        File image = File.createTempFile("logo", ".png");
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        File attachment = File.createTempFile("report", ".txt");
        Files.write(attachment.toPath(), "report body".getBytes("UTF-8"));
        Email email = new Email();
        email.setRecipients(Collections.singletonList("to@localhost"));
        email.setSendCC(Collections.singletonList("cc@localhost"));
        email.setSendBCC(Collections.singletonList("bcc@localhost"));
        email.setSubject("Monthly report");
        // The cid:logo reference matches the image entry named "logo", which is why the raw
        // message must carry "Content-ID: logo".
        email.setText("<h1>Report</h1><img src=\"cid:logo\"/>");
        email.setImages(Collections.singletonList(ImmutableMap.of("url", image.getPath(), "name", "logo")));
        email.setFileNames(Collections.singletonList(attachment.getPath()));
        assertTrue(emailService.send(email).isSuccess());

        // GreenMail stores one copy per recipient, so To, CC and BCC give three messages; the wait
        // lasts up to 5 s.
        assertTrue(greenMail.waitForIncomingEmail(5000, 3));
        MimeMessage received = greenMail.getReceivedMessagesForDomain("to@localhost")[0];
        assertEquals("Monthly report", received.getSubject());
        assertEquals("cc@localhost", received.getRecipients(Message.RecipientType.CC)[0].toString());
        // getSubject can throw MessagingException; such a message counts as not matching instead
        // of failing the stream.
        long copies = Arrays.stream(greenMail.getReceivedMessages()).filter(m -> {
            try {
                return "Monthly report".equals(m.getSubject());
            } catch (Exception e) {
                return false;
            }
        }).count();
        assertEquals("a copy each for To, CC and BCC", 3, copies);
        String raw = GreenMailUtil.getWholeMessage(received);
        assertTrue(raw.contains("<h1>Report</h1>"));
        assertTrue(raw.contains("Content-ID: logo"));
        assertTrue(raw.contains("filename=" + attachment.getName()));

        String smtpPort = emailSettings.getSmtpPort();
        // Send through a port the test expects to refuse mail, so send reports failure rather than
        // throwing. The finally block puts the real port back for the other tests.
        emailSettings.setSmtpPort("1");
        try {
            assertFalse(emailService.send(email).isSuccess());
        } finally {
            emailSettings.setSmtpPort(smtpPort);
        }
    }

    @Test
    public void notifierMailsTheTitleAndBody() throws Exception {
        // The test expects the notifier to mail ops@localhost, with the title as subject and the
        // text as body.
        notifierManager.notify("Disk almost full", "98% used on /data");
        assertTrue(greenMail.waitForIncomingEmail(5000, 1));
        MimeMessage received = greenMail.getReceivedMessagesForDomain("ops@localhost")[0];
        assertEquals("Disk almost full", received.getSubject());
        // Trimmed because the body read back can end with a line break.
        assertEquals("98% used on /data", GreenMailUtil.getBody(received).trim());
    }

    @Test
    public void templateSmsReachesTheEndpoint() throws Exception {
        assertTrue(aliyunSmsApi.sendTemplateSMS("13800000000", "SMS_100", ImmutableMap.of("code", "4217")).isSuccess());
        // The newest recorded request is this send's; the parameter map arrives as JSON in
        // ParamString.
        Map<String, String> received = smsEndpoint.received.get(smsEndpoint.received.size() - 1);
        assertEquals("13800000000", received.get("RecNum"));
        assertEquals("SMS_100", received.get("TemplateCode"));
        assertEquals("{\"code\":\"4217\"}", received.get("ParamString"));

        // Stopping the endpoint makes the next send fail. The finally block starts a new one on
        // the same port and stores it in the static field, so stopServers stops the live instance.
        smsEndpoint.stop();
        try {
            assertFalse("an unreachable endpoint is a failed send",
                    aliyunSmsApi.sendTemplateSMS("13800000000", "SMS_100", ImmutableMap.of("code", "4217")).isSuccess());
        } finally {
            smsEndpoint = new SmsEndpoint(18263).start();
        }
    }

    @Test
    public void requestsCarryACachedAccessToken() {
        // The built client passes through the token interceptor. The test expects three tokens in
        // all: the interceptor fetches the first, both explicit calls carry it, and each explicit
        // call issues one more.
        SecurityApi api = apiClient.buildClient(SecurityApi.class);
        api.getAccessToken("xplat", "xplat-secret");
        api.getAccessToken("xplat", "xplat-secret");
        assertEquals(3, tokenEndpoint.issued.size());
        String token = tokenEndpoint.issued.get(0);
        assertTrue(tokenEndpoint.received.get(1).contains("access_token=" + token));
        assertTrue(tokenEndpoint.received.get(2).contains("access_token=" + token));

        CalneLorOpenApiSettings refused = new CalneLorOpenApiSettings();
        refused.setCorpId("xplat");
        refused.setCorpSecret("wrong");
        RequestTemplate template = new RequestTemplate();
        // A wrong secret: the issued count must stay 3, and the template must not carry the
        // earlier cached token.
        new XplatOpenApiConfiguration.AccessTokenInterceptor(refused, securityApi, 7200).apply(template);
        assertEquals(3, tokenEndpoint.issued.size());
        assertTrue(template.queries().get("access_token") == null || !template.queries().get("access_token").contains(token));
    }
}
