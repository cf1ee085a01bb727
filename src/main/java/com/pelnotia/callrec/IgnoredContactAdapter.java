/*
 * Shows each ContactInfo in the ignored-contacts list as an ignore_rowlayout row holding only its
 * name. getView reuses a recycled row when given one, else inflates one, then sets the name text
 * from the item at that position.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class IgnoredContactAdapter extends ArrayAdapter {
	private final ArrayList ignoredContacts;
	private final Context context;

	public IgnoredContactAdapter(Context context, int textViewResourceId, ArrayList objects) {
		super(context, textViewResourceId, objects);
		this.ignoredContacts = objects;
		this.context = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.ignore_rowlayout, parent, false);

		}
		ContactInfo contactInfo=(ContactInfo) this.ignoredContacts.get(position);
		
		// A null item or a missing text view leaves the row as inflated or as last recycled.
		if (contactInfo != null) {
			TextView textViewName = (TextView) convertView
					.findViewById(R.id.textViewName);
			if (textViewName != null)
				textViewName.setText(contactInfo.getName());
			
		}
		// Prints each bound position to standard output.
		System.out.println(position);
		return convertView;
	}
}
