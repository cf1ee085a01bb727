package com.pelnotia.callrec;

import android.text.Editable;
import android.text.TextWatcher;

class ContactFilterTextWatcher implements TextWatcher {
    final TMSAppsPhoneContactActivity activity;

    ContactFilterTextWatcher(TMSAppsPhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s. Both hold the same text after the change.
        CharSequence filter = this.activity.searchEditText.getText();
        int filterSize = filter.length();
        this.activity.filteredContacts.clear();
        // filteredContacts is rebuilt from scratch, so its order follows allContacts.
        for (int i = 0; i < this.activity.allContacts.size(); i++) {
            try {
                String name = ((ContactInfo) this.activity.allContacts.get(i)).getName();
                // Case-insensitive prefix match: "jo" matches "John" and "JOANNA". Names shorter
                // than the filter are skipped, which keeps subSequence in range. An empty filter
                // matches every name.
                if (filterSize <= name.length() && this.activity.searchEditText.getText().toString().equalsIgnoreCase((String) name.subSequence(0, filterSize))) {
                    this.activity.filteredContacts.add(this.activity.allContacts.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A new adapter per keystroke. Its constructor resizes activity.checkedStates to the
        // filtered count.
        this.activity.adapter = new ContactListAdapter(this.activity, this.activity, R.layout.activity_contact_list, this.activity.filteredContacts);
        this.activity.contactList.setAdapter(this.activity.adapter);
        this.activity.adapter.notifyDataSetChanged();
    }
}
