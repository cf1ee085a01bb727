/*
 * Builds one mail Session per instance from the SMTP settings and reuses it for every sendMail
 * call. Each call wraps the UTF-8 body in a ByteArrayDataSource and sends it with the stored
 * login.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain text mail over SMTP, logged in as the given account. The server is read from the
 * default preferences "mail_host" and "mail_port" (STARTTLS submission port by default).
 */
public class MailSender {
    private final String user;
    private final String password;
    /**
     * Shared by all sends, so later changes to mail_host or mail_port take effect only in a new
     * MailSender.
     */
    private final Session session;

    public MailSender(Context context, String user, String password) {
        this.user = user;
        this.password = password;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Properties props = new Properties();
        props.put("mail.smtp.host", prefs.getString("mail_host", "smtp.gmail.com"));
        props.put("mail.smtp.port", prefs.getString("mail_port", "587"));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        // getInstance, unlike getDefaultInstance, gives this sender its own session, so its
        // properties stay out of other JavaMail users in the process.
        session = Session.getInstance(props);
    }

    /**
     * Synchronized, so calls on one sender go out one at a time. recipients may hold several
     * comma-separated addresses, and any send or address error is thrown to the caller.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(sender));
        message.setSubject(subject);
        message.setDataHandler(new DataHandler(new ByteArrayDataSource(this, body.getBytes("UTF-8"), "text/plain; charset=UTF-8")));
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        Transport.send(message, user, password);
    }
}
