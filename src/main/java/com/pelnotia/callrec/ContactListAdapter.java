package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows for the contact picker, with a letter header above the first contact of each initial.
 */
class ContactListAdapter extends ArrayAdapter implements SectionIndexer {
    final TMSAppsPhoneContactActivity activity;
    private final Context context;
    final ArrayList<ContactInfo> contacts;

    public ContactListAdapter(TMSAppsPhoneContactActivity activity, Context context, int resourceId, ArrayList<ContactInfo> contacts) {
        super(context, resourceId, contacts);
        this.activity = activity;
        this.context = context;
        this.contacts = contacts;
        // Sizes the activity's checkedStates to this list. Every new adapter discards the previous
        // array.
        this.activity.checkedStates = new boolean[this.contacts.size()];
    }

    @SuppressLint({"DefaultLocale"})
    private void addSectionHeader(LinearLayout section, String Header) {
        // A recycled row may still hold an earlier header, or be hidden.
        section.removeAllViews();
        section.setVisibility(View.VISIBLE);
        TextView tv = new TextView(this.context);
        section.setBackgroundColor(0xFFAABBCC);
        tv.setTextColor(Color.WHITE);
        // Shows the upper-cased first character. An empty name throws here.
        tv.setText(Header.substring(0, 1).toUpperCase());
        tv.setTextSize(12.0f);
        tv.setPadding(5, 0, 0, 0);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        section.addView(tv);
    }

    public ContactInfo getContact(int position) {
        return this.contacts.get(position);
    }

    @Override
    public int getCount() {
        return this.contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return getContact(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public int getPositionForSection(int section) {
        if (section == '#') {
            return 0;
        }
        // Otherwise section is compared as a character code with each upper-cased initial. The
        // first match wins, and -1 means no name starts with it.
        for (int i = 0; i < this.contacts.size(); i++) {
            if (this.contacts.get(i).getName().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        // No section labels are supplied.
        return null;
    }

    @Override
    @SuppressLint({"DefaultLocale"})
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ContactViewHolder holder = null;
        try {
            // Recycled rows reuse the holder from their tag. New rows inflate the layout and
            // attach one checkbox listener.
            if (v != null) {
                holder = (ContactViewHolder) v.getTag();
            } else {
                holder = new ContactViewHolder(this);
                v = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_contact_list, null);
                holder.section = (LinearLayout) v.findViewById(R.id.section);
                holder.title = (TextView) v.findViewById(R.id.textView);
                holder.checkBox = (CheckBox) v.findViewById(R.id.checkBox_contact);
                v.setTag(holder);
                holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));
            }
            ContactInfo contactInfo = this.contacts.get(position);
            char sectionName = contactInfo.getName().toUpperCase().charAt(0);
            // A header goes on row 0 and wherever the initial differs from the previous row. For
            // "Adam", "Bob", "Bill", rows 0 and 1 get A and B, and row 2 gets none.
            if (position == 0) {
                addSectionHeader(holder.section, contactInfo.getName());
            } else if (sectionName != this.contacts.get(position - 1).getName().toUpperCase().charAt(0)) {
                addSectionHeader(holder.section, contactInfo.getName());
            } else {
                holder.section.setVisibility(View.GONE);
            }
            contactInfo = this.contacts.get(position);
            holder.title.setText(contactInfo.getName());
            // selected must already be set. A null flag throws on unboxing, and the catch returns
            // the row partly bound.
            holder.checkBox.setChecked(contactInfo.isSelected());
            // Re-tagged on every bind because rows are recycled. The click listeners read this tag
            // to reach the right contact.
            holder.checkBox.setTag(contactInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
