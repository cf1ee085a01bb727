package com.pelnotia.callrec;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Confirm button of the contact picker. When requestMode is "addContact", the selected contacts go
 * back to the caller as a result. Otherwise each selected contact is saved through saveContact and
 * the picker closes.
 */
class ContactConfirmClickListener implements View.OnClickListener {
    final TMSAppsPhoneContactActivity activity;

    ContactConfirmClickListener(TMSAppsPhoneContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int i = 0;
        ContactInfo contactInfo;
        int size;
        // A null requestMode, or any value other than "addContact", takes the save path.
        if (this.activity.requestMode == null || !this.activity.requestMode.contentEquals("addContact")) {
            ArrayList arrayList = this.activity.adapter.contacts;
            // An empty filteredContacts is taken to mean no search is active, so the adapter's
            // list is walked instead.
            if (this.activity.filteredContacts.size() == 0) {
                try {
                    // The adapter's list gives both the bound and the items. A search that matches
                    // nothing leaves it empty, and the prompt below is shown.
                    size = arrayList.size();
                    if (size > 0) {
                        while (i < size) {
                            contactInfo = (ContactInfo) arrayList.get(i);
                            if (contactInfo.isSelected()) {
                                String name = contactInfo.getName();
                                String number = contactInfo.getNumber();
                                this.activity.saveContact(name, number);
                                // This listener only ever clears noItemSelected. A false left by
                                // an earlier press stays false here.
                                this.activity.noItemSelected = false;
                            }
                            i++;
                        }
                        if (!this.activity.noItemSelected) {
                            this.activity.finish();
                        }
                    }
                    // Also reached when the shown list is empty, so an empty list shows the prompt
                    // while the flag is still true.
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
            // While a search is active, only the visible matches are saved. Selected contacts
            // hidden by the filter are skipped.
            size = this.activity.filteredContacts.size();
            if (size > 0) {
                try {
                    for (int i2 = 0; i2 < size; i2++) {
                        contactInfo = (ContactInfo) this.activity.filteredContacts.get(i2);
                        if (contactInfo.isSelected()) {
                            String name = contactInfo.getName();
                            String number = contactInfo.getNumber();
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
                // A fresh list on each press, so picks from an earlier press are not sent again.
                this.activity.selectedContacts = new ArrayList();
                if (this.activity.filteredContacts.size() == 0) {
                    size = arrayList.size();
                    if (size > 0) {
                        while (i < size) {
                            contactInfo = (ContactInfo) arrayList.get(i);
                            if (contactInfo.isSelected()) {
                                this.activity.selectedContacts.add(contactInfo);
                                this.activity.noContactSelected = false;
                            }
                            i++;
                        }
                        if (!this.activity.noContactSelected) {
                            // ContactInfo is Serializable, so the whole ArrayList travels as one
                            // extra under "contactInfo".
                            this.activity.resultIntent.putExtra("contactInfo", this.activity.selectedContacts);
                            // Result code 1 marks a returned selection.
                            this.activity.setResult(1, this.activity.resultIntent);
                            this.activity.finish();
                        } else {
                            Toast.makeText(this.activity, "Atleast select a conatct", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // With an empty shown list nothing happens: no toast and no finish.
                    return;
                }
                size = this.activity.filteredContacts.size();
                if (size > 0) {
                    while (i < size) {
                        contactInfo = (ContactInfo) this.activity.filteredContacts.get(i);
                        if (contactInfo.isSelected()) {
                            this.activity.selectedContacts.add(contactInfo);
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
                    Toast.makeText(this.activity, "Atleast select a conatct", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
