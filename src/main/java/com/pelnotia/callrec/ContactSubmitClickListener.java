package com.pelnotia.callrec;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Same two modes as ContactConfirmClickListener, line for line. A change to one should be matched
 * in the other.
 */
class ContactSubmitClickListener implements View.OnClickListener {
    final TMSAppsPhoneContactActivity activity;

    ContactSubmitClickListener(TMSAppsPhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int i = 0;
        ContactInfo contactinfo;
        int size;
        // Null requestMode counts as the save path.
        if (this.activity.requestMode == null || !this.activity.requestMode.contentEquals("addContact")) {
            ArrayList arrayList = this.activity.adapter.contacts;
            // No filter matches, so the adapter's list is read: the whole list with no search, and
            // an empty one when a search matches nothing.
            if (this.activity.filteredContacts.size() == 0) {
                try {
                    size = arrayList.size();
                    if (size > 0) {
                        while (i < size) {
                            contactinfo = (ContactInfo) arrayList.get(i);
                            if (contactinfo.isSelected()) {
                                String name = contactinfo.getName();
                                String number = contactinfo.getNumber();
                                this.activity.saveContact(name, number);
                                // noItemSelected is never set back to true in this listener.
                                this.activity.noItemSelected = false;
                            }
                            i++;
                        }
                        if (!this.activity.noItemSelected) {
                            this.activity.finish();
                        }
                    }
                    // Also runs when the shown list is empty, giving the prompt instead of closing.
                    if (this.activity.noItemSelected) {
                        Toast.makeText(this.activity, "Select an item", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // Only filtered matches are saved. Selections hidden by the current search are
            // ignored.
            size = this.activity.filteredContacts.size();
            if (size > 0) {
                try {
                    for (int i2 = 0; i2 < size; i2++) {
                        contactinfo = (ContactInfo) this.activity.filteredContacts.get(i2);
                        if (contactinfo.isSelected()) {
                            String name = contactinfo.getName();
                            String number = contactinfo.getNumber();
                            this.activity.saveContact(name, number);
                            this.activity.noItemSelected = false;
                        }
                    }
                    if (!this.activity.noItemSelected) {
                        this.activity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.activity.noItemSelected) {
                Toast.makeText(this.activity, "Select an item", Toast.LENGTH_SHORT).show();
            }
        } else {
            try {
                ArrayList arrayList = this.activity.adapter.contacts;
                // Reset on each press so earlier picks are not resent.
                this.activity.selectedContacts = new ArrayList();
                if (this.activity.filteredContacts.size() == 0) {
                    size = arrayList.size();
                    if (size > 0) {
                        while (i < size) {
                            contactinfo = (ContactInfo) arrayList.get(i);
                            if (contactinfo.isSelected()) {
                                this.activity.selectedContacts.add(contactinfo);
                                this.activity.noContactSelected = false;
                            }
                            i++;
                        }
                        if (!this.activity.noContactSelected) {
                            // Works because ContactInfo is Serializable. The list goes under
                            // "contactInfo" with result code 1.
                            this.activity.resultIntent.putExtra("contactInfo", this.activity.selectedContacts);
                            this.activity.setResult(1, this.activity.resultIntent);
                            this.activity.finish();
                        } else {
                            Toast.makeText(this.activity, "Atleast select a conatct", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // An empty shown list returns silently, with neither toast nor result.
                    return;
                }
                size = this.activity.filteredContacts.size();
                if (size > 0) {
                    while (i < size) {
                        contactinfo = (ContactInfo) this.activity.filteredContacts.get(i);
                        if (contactinfo.isSelected()) {
                            this.activity.selectedContacts.add(contactinfo);
                            this.activity.noContactSelected = false;
                        }
                        i++;
                    }
                    if (!this.activity.noContactSelected) {
                        this.activity.resultIntent.putExtra("contactInfo", this.activity.selectedContacts);
                        this.activity.setResult(1, this.activity.resultIntent);
                        this.activity.finish();
                        return;
                    }
                    // Reached only when the filtered list is non-empty but nothing in it is
                    // selected.
                    Toast.makeText(this.activity, "Atleast select a conatct", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
