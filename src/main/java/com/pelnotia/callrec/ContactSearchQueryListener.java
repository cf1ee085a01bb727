package com.pelnotia.callrec;

import android.widget.SearchView;
import android.widget.Toast;

class ContactSearchQueryListener implements SearchView.OnQueryTextListener {
    final TMSAppsPhoneContactActivity activity;

    ContactSearchQueryListener(TMSAppsPhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        try {
            // Same prefix rule as ContactFilterTextWatcher. Here, though, one failing name aborts
            // the whole pass and leaves filteredContacts partly built, with the old adapter still
            // shown.
            int filterSize = newText.length();
            this.activity.filteredContacts.clear();
            for (int i = 0; i < this.activity.allContacts.size(); i++) {
                String name = ((ContactInfo) this.activity.allContacts.get(i)).getName();
                if (filterSize <= name.length() && newText.equalsIgnoreCase((String) name.subSequence(0, filterSize))) {
                    this.activity.filteredContacts.add(this.activity.allContacts.get(i));
                }
            }
            this.activity.adapter = new ContactListAdapter(this.activity, this.activity, R.layout.activity_contact_list, this.activity.filteredContacts);
            this.activity.contactList.setAdapter(this.activity.adapter);
            this.activity.adapter.notifyDataSetChanged();
            // true marks the change as handled by this listener.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submit only echoes the query in a short toast. Filtering already happened on change.
        Toast.makeText(this.activity.getApplicationContext(), query, Toast.LENGTH_SHORT).show();
        return true;
    }
}
