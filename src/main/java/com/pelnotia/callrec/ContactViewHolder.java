package com.pelnotia.callrec;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches a row's views in the row's tag so recycled rows skip findViewById.
 */
public class ContactViewHolder {
    final ContactListAdapter adapter;
    CheckBox checkBox;
    LinearLayout section;
    TextView title;

    public ContactViewHolder(ContactListAdapter contactListAdapter) {
        this.adapter = contactListAdapter;
    }
}
