package com.pelnotia.callrec;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/**
 * Makes a tap anywhere on a row act like a tap on its checkbox.
 */
class ContactItemClickListener3 implements AdapterView.OnItemClickListener {
    final TMSAppsPhoneContactActivity activity;

    ContactItemClickListener3(TMSAppsPhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View isEnable, int position, long id) {
        // The checkbox tag holds the row's ContactInfo, set in ContactListAdapter.getView. The
        // view state and the model flag are flipped together.
        CheckBox chkContact = (CheckBox) isEnable.findViewById(R.id.checkBox_contact);
        ContactInfo contact = (ContactInfo) chkContact.getTag();
        if (chkContact.isChecked()) {
            chkContact.setChecked(false);
            contact.setSelected(Boolean.valueOf(false));
        } else {
            chkContact.setChecked(true);
            contact.setSelected(Boolean.valueOf(true));
        }

    }
}
