/*
 * Emails the stored admin password to the admin address on a background thread, then reports the
 * outcome in a toast. doInBackground calls sendPasswordRecoveryMail, which returns null on success
 * or an error message on failure. onPostExecute runs on the UI thread and passes that result to
 * showRecoveryResult, which shows "Check your mail box" when it is null. The activity's
 * adminPassword and adminEmail are read during the background step.
 */
package com.pelnotia.callrec;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

class PasswordRecoveryTask extends AsyncTask {

    final TMSAppsPasswordRecovery activity;

    PasswordRecoveryTask(TMSAppsPasswordRecovery activity) {
        super();
        this.activity = activity;
    }

    /**
     * The varargs are never read, and doInBackground passes none. Any exception is logged and
     * turned into the returned message.
     */
    protected String sendPasswordRecoveryMail(String... mesage) {
        try {
            MailSender sender = new MailSender(this.activity,activity.getResources().getString(R.string.eid),"MAIL_ACCOUNT_PASSWORD");
            String subject = "Password Recovery";
            String body = "Your current Password is: "+ activity.adminPassword;
            sender.sendMail(subject, body,
                   activity.getResources().getString(R.string.eid),activity.adminEmail);
        } catch (Exception e) {
            Log.e("SendMail", e.getMessage(), e);
            return "Mail could not be sent";
        }
        return null;
    }

    /**
     * A null message means the mail went out; any other value is shown as it is.
     */
    protected void showRecoveryResult(String message) {
        super.onPostExecute(message);
        Toast.makeText(activity, message == null ? "Check your mail box" : message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected Object doInBackground(Object... objects) {
        return sendPasswordRecoveryMail();
    }

    @Override
    protected void onPostExecute(Object o) {
        showRecoveryResult((String)o);
    }
}
