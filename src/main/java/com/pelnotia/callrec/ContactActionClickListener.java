/*
 * Handles a choice in the action menu for the ignored contact picked earlier. Each action reads
 * the number of the contact at the activity's selectedIndex, so that index must be set before the
 * menu is shown.
 */
package com.pelnotia.callrec;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

class ContactActionClickListener implements AdapterView.OnItemClickListener {
    final TMSAppsIgnoreContactActivity activity;

    ContactActionClickListener(TMSAppsIgnoreContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent;
        // Position 0 deletes the contact, 1 places a call, and 2 opens messaging addressed to the
        // number. Any other position does nothing and leaves the dialog open.
        switch (position) {
            case 0:
                this.activity.deleteContact(this.activity.ignoredContacts.get(this.activity.selectedIndex).getNumber());
                this.activity.dialog.dismiss();
                return;
            case 1:
                String telUri = "tel:" + this.activity.ignoredContacts.get(this.activity.selectedIndex).getNumber();
                // ACTION_CALL dials at once instead of opening the dialer, and it needs the call
                // permission.
                intent = new Intent(Intent.ACTION_CALL, Uri.parse(telUri));
                this.activity.startActivity(intent);
                this.activity.dialog.dismiss();
                return;
            case 2:
                Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                smsIntent.setType("vnd.android-dir/mms-sms");
                smsIntent.putExtra("address", this.activity.ignoredContacts.get(this.activity.selectedIndex).getNumber());
                this.activity.startActivity(smsIntent);
                this.activity.dialog.dismiss();
                return;
            default:
                return;
        }
    }
}
