// Stand-in for the host framework, which is not to be had: only what this plug-in calls.
package com.inceptium.core.mail;

import com.inceptium.io.file.INFile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Stands in for the mail server: each message becomes a text file in the outbox folder under the files' root. */
public class INMailSpooler {

    public static Path outbox() {
        return INFile.root().resolve("outbox");
    }

    public void sentMessage(INMessageMail mail) {
        StringBuilder text = new StringBuilder("To: " + mail.recipient + "\nSubject: " + mail.subject + "\nTenant: " + mail.inceptiumID + "\n");
        for (INFile file : mail.attachments) {
            text.append("Attachment: ").append(file.getFile().getAbsolutePath()).append("\n");
        }
        text.append("\n").append(mail.body);
        try {
            Files.createDirectories(outbox());
            Files.writeString(outbox().resolve(System.currentTimeMillis() + "-" + UUID.randomUUID() + ".txt"), text, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            Logger.getLogger(INMailSpooler.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
