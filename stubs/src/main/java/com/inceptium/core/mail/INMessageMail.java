// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.core.mail;

import com.inceptium.io.file.INFile;

import java.util.List;

public class INMessageMail {

    final String subject;
    final String body;
    final String recipient;
    final String inceptiumID;
    final List<INFile> attachments;

    public INMessageMail(String subject, String body, String recipient, String inceptiumID, List<INFile> attachments) {
        this.subject = subject;
        this.body = body;
        this.recipient = recipient;
        this.inceptiumID = inceptiumID;
        this.attachments = attachments;
    }
}
