package com.pelnotia.callrec;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

/**
 * Makes a tap anywhere on a row act like a tap on its checkbox.
 */
class LegacyContactToggleItemClickListener implements AdapterView.OnItemClickListener {
    final TMSAppsPhoneContactActivity activity;

    LegacyContactToggleItemClickListener(TMSAppsPhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The checkbox tag holds the row's ContactInfo, set in ContactListAdapter.getView. The
        // view state and the model flag are flipped together.
        CheckBox chkContact = (CheckBox) view.findViewById(R.id.checkBox_contact);
        ContactInfo contact = (ContactInfo) chkContact.getTag();
        if (chkContact.isChecked()) {
            chkContact.setChecked(false);
            contact.setSelected(false);
        } else {
            chkContact.setChecked(true);
            contact.setSelected(true);
        }

    }
}
