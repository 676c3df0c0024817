/*
 * Plain holder for the parts of one outgoing e-mail, filled through setters and read through
 * getters. Each setter stores the reference it is given, so later changes to a passed list show
 * through here.
 */
package com.calnelor.xplat.email.domain;

import java.util.List;
import java.util.Map;

/**
 * An e-mail for EmailService: recipients, subject, HTML text, inline images and attachments.
 */
public class Email {

    /**
     * Addresses of the main recipients; sendCC and sendBCC hold the copy and blind-copy addresses.
     */
    private List<String> recipients;

    private List<String> sendCC;

    private List<String> sendBCC;

    private String subject;

    /**
     * The body, as HTML.
     */
    private String text;

    /**
     * Inline images: "url" is the file, "name" its Content-ID.
     */
    private List<Map<String, ?>> images;

    /**
     * Files to attach.
     */
    private List<String> fileNames;

    public List<String> getRecipients() {
        return recipients;
    }

    public void setRecipients(List<String> recipients) {
        this.recipients = recipients;
    }

    public List<String> getSendCC() {
        return sendCC;
    }

    public void setSendCC(List<String> sendCC) {
        this.sendCC = sendCC;
    }

    public List<String> getSendBCC() {
        return sendBCC;
    }

    public void setSendBCC(List<String> sendBCC) {
        this.sendBCC = sendBCC;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Each map is expected to carry the keys described on the field. The value type is a wildcard,
     * so callers must cast what they read.
     */
    public List<Map<String, ?>> getImages() {
        return images;
    }

    public void setImages(List<Map<String, ?>> images) {
        this.images = images;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }

}
