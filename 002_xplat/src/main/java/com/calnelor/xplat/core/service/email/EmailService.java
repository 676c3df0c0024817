/*
 * Builds and sends one MIME mail per call over SMTP, using the host, port, credentials and sender
 * from the injected settings. send is the public entry point and turns any exception from
 * emailSend into a failed Response. The message is a mixed multipart: attachment parts come first,
 * then one part holding the HTML text and any inline images, grouped as related when images are
 * present.
 */
package com.calnelor.xplat.core.service.email;

import com.calnelor.xplat.configuration.email.EmailSettings;
import com.calnelor.xplat.domain.Response;
import com.calnelor.xplat.email.domain.Email;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EmailService {

  private static final Logger logger = LoggerFactory.getLogger(EmailService.class);

  /**
   * Supplies the SMTP host, port, auth flag, user name, password, sender address and sender
   * display name, all read again on each send.
   */
  @Autowired
  EmailSettings emailSettings;

  /**
   * 发送邮件
   *
   */
  public Response send(Email email) {
    // Callers never see an exception from sending; they get a Response whose message says success
    // or failure, and details only go to the error log.
    try {
      emailSend(email);
      return Response.ok("邮件发送成功！");
    }catch(Exception e) {
      logger.error(e.getMessage(), e);
      return Response.failed("邮件发送异常！");
    }
  }

  /**
   * A new Session is created for every mail, so changes to the settings take effect on the next
   * send.
   */
  private void emailSend(Email email) throws MessagingException, UnsupportedEncodingException {
    Properties properties = new Properties();
    properties.put("mail.smtp.host",emailSettings.getSmtpHost());
    properties.put("mail.smtp.port",emailSettings.getSmtpPort());
    properties.put("mail.smtp.auth",emailSettings.isSmtpAuth());
    MimeMessage message = null;
    // With auth on, the session asks this Authenticator for the user name and password; without
    // it, the session gets no credentials.
    if(emailSettings.isSmtpAuth()) {
      Session instance = Session.getInstance(properties,new Authenticator() {
        @Override
        public PasswordAuthentication getPasswordAuthentication() {
          return new PasswordAuthentication(emailSettings.getUserName(),emailSettings.getPassword());
        }
      });
      message = new MimeMessage(instance);
    }else
      message = new MimeMessage(Session.getInstance(properties));
    String name ="";
    try {
      // encodeText turns a non-ASCII display name into a MIME encoded word; if encoding fails,
      // name stays empty and the From header becomes " <address>".
      name = MimeUtility.encodeText(emailSettings.getFromName());
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    message.setFrom(new InternetAddress(name+" <"+ emailSettings.getFrom()+">"));
    // Recipients are not null-checked, unlike CC and BCC below, so a null list throws and send
    // reports failure; an empty list gives an empty TO array.
    InternetAddress [] sendTo = new InternetAddress[email.getRecipients().size()];
    for (int i = 0; i < email.getRecipients().size(); i++) {
      logger.info("发送到:"+ email.getRecipients().get(i));
      sendTo[i] = new InternetAddress(email.getRecipients().get(i));
    }
    message.setRecipients(Message.RecipientType.TO, sendTo);
    // CC and BCC headers are set only for non-null, non-empty lists.
    if (email.getSendCC()!=null && email.getSendCC().size()>0) {
      InternetAddress [] sendCC = new InternetAddress[email.getSendCC().size()];
      for (int i = 0; i < email.getSendCC().size(); i++) {
        logger.info("抄送到:"+ email.getSendCC().get(i));
        sendCC[i] = new InternetAddress(email.getSendCC().get(i));
      }
      message.setRecipients(Message.RecipientType.CC, sendCC);
    }
    if (email.getSendBCC()!=null && email.getSendBCC().size()>0) {
      InternetAddress [] sendBCC = new InternetAddress[email.getSendBCC().size()];
      for (int i = 0; i < email.getSendBCC().size(); i++) {
        logger.info("暗送到:"+ email.getSendBCC().get(i));
        sendBCC[i] = new InternetAddress(email.getSendBCC().get(i));
      }
      message.setRecipients(Message.RecipientType.BCC, sendBCC);
    }
    message.setSubject(email.getSubject());  //设置邮件标题
    //正文文字
    MimeBodyPart text = new MimeBodyPart();
    // The body is always declared HTML with the gb2312 charset.
    text.setContent(email.getText(), "text/html;charset=gb2312");

    MimeBodyPart all = new MimeBodyPart();
    MimeMultipart mm = new MimeMultipart();
    mm.addBodyPart(text);//内容加入进去
    //为正文添加图片
    if(email.getImages()!=null && email.getImages().size()>0)
      for (int i = 0; i < email.getImages().size(); i++) {
        MimeBodyPart img = new MimeBodyPart();
        // Each image map must hold a "url" key with a local file path and a "name" key; a missing
        // key throws on toString.
        DataHandler dh = new DataHandler(new FileDataSource( email.getImages().get(i).get("url").toString()));//读取外部图片
        img.setDataHandler(dh);
        // The Content-ID lets the HTML body refer to this image by its name.
        img.setContentID(email.getImages().get(i).get("name").toString());//设置图片的Content-ID
        mm.addBodyPart(img);
        // Once any image is added, the body multipart becomes related, so text and images are
        // treated as one unit; with no images it keeps the default subtype.
        mm.setSubType("related");//表示是正文和图片的集合体
      }
    // Wrapping the body multipart in a part lets it be nested inside the outer mixed multipart.
    all.setContent(mm);

    MimeMultipart mm2 = new MimeMultipart();
    if(email.getFileNames()!=null&&email.getFileNames().size()>0) {
      for (int i = 0; i < email.getFileNames().size(); i++) {
        MimeBodyPart attch = new MimeBodyPart();
        DataHandler attachHandler = new DataHandler(new FileDataSource(email.getFileNames().get(i)));//添加附件
        attch.setDataHandler(attachHandler);
        // FileDataSource reports the file's own name, so a path such as a/b/report.pdf is attached
        // as report.pdf.
        String attachName = attachHandler.getName();
        // Encoding the file name keeps non-ASCII names readable in mail clients.
        attch.setFileName(MimeUtility.encodeText(attachName));//避免乱码
        mm2.addBodyPart(attch);
      }
    }
    // The body part is added after all attachments, so it is the last part of the message.
    mm2.addBodyPart(all);
    mm2.setSubType("mixed");
    message.setContent(mm2);
    // saveChanges updates the MIME headers from the content set above before the message is handed
    // to Transport.
    message.saveChanges();  //保存所有修改

    logger.info("发送邮件中");
    // Transport.send connects with the session's host, port and authenticator, sends, and throws
    // on failure.
    Transport.send(message);
    logger.info("邮件发送成功");
  }


}
