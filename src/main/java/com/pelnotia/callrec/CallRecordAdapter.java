/*
 * Fills list rows from CallRecord items, using the rowlayout_out_num layout. getView reads the
 * record at the given position and inflates a row only when no recycled view is passed. It then
 * finds the name, number, date and duration text views and the two image views, tags each with the
 * position, and writes the record's fields into them. Both branches run the same filling steps, so
 * a recycled row is rewritten for its new position. The list is the one handed to the ArrayAdapter
 * superclass, so add and clear on the adapter change what getView reads.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class CallRecordAdapter extends ArrayAdapter {
	// Same list object given to the superclass; getView casts each item to CallRecord.
	private final ArrayList records;
	private final Context context;

	public CallRecordAdapter(Context context, int textViewResourceId,
			ArrayList objects) {
		super(context, textViewResourceId, objects);
		this.records = objects;
		this.context = context;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CallRecord record = (CallRecord)this.records.get(position);
		// No recycled row, so a fresh one is inflated without attaching it, because the list
		// attaches the returned view itself.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.rowlayout_out_num, parent,
					false);
			TextView wordView = (TextView) convertView
					.findViewById(R.id.textViewNameDisplay);
			TextView Number = (TextView) convertView
					.findViewById(R.id.textViewNumber);
			TextView duration = (TextView) convertView
					.findViewById(R.id.textViewDuration);
			ImageView upImageView = (ImageView) convertView
					.findViewById(R.id.imageView2);
			TextView date = (TextView) convertView
					.findViewById(R.id.textView_date);
			ImageView contactImg = (ImageView) convertView
					.findViewById(R.id.imageView_contact);
			// The row and each child carry the position as a String tag, the only link from a view
			// back to its index in records.
			wordView.setTag(String.valueOf(position));
			Number.setTag(String.valueOf(position));
			duration.setTag(String.valueOf(position));
			upImageView.setTag(String.valueOf(position));
			date.setTag(String.valueOf(position));
			contactImg.setTag(String.valueOf(position));
			convertView.setTag(String.valueOf(position));
			if ((wordView != null) && (Number != null) && (duration != null)
					&& (date != null)) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("HH':'mm':'ss");

					sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
					String name = record.getName();
					// Names longer than ten characters are cut to the first ten plus "...": a
					// 14-character name shows 10 characters and the dots, while a 10-character
					// name shows in full.
					if (name.length() > 10) {
						String tempName = name.substring(0, 10);
						wordView.setText(tempName + "...");
					} else {
						wordView.setText(record.getName());
					}
					Number.setText(record.getNumber());
					// Date text, a space, then the call label upper-cased, which is why the
					// DefaultLocale lint warning is suppressed on the class.
					date.setText(record.getDate() + " "
							+ record.getCallLabel().toUpperCase());
					// parseInt throws NumberFormatException on null or non-numeric text. The catch
					// below takes it, so the duration cell is not set, while the name, number and
					// date written above remain.
					int durationInSeconds = Integer
							.parseInt(record.getDuration());

					TimeZone tz = TimeZone.getTimeZone("UTC");

					SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

					df.setTimeZone(tz);

					String time = df.format(durationInSeconds);
					duration.setText(time);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				if (upImageView != null) {
					// Direction 0 shows the down arrow; every other value shows the up arrow.
					if (record.getDirection() == 0) {
						upImageView.setImageResource(R.drawable.arrow_down);
					} else {
						upImageView.setImageResource(R.drawable.arrow_up);
					}
				}
			}
		} else {
			// Recycled row: the same lookups and steps as above, so a field skipped here because
			// of the caught exception keeps the text of the record the row last showed.
			TextView wordView = (TextView) convertView
					.findViewById(R.id.textViewNameDisplay);
			TextView Number = (TextView) convertView
					.findViewById(R.id.textViewNumber);
			TextView duration = (TextView) convertView
					.findViewById(R.id.textViewDuration);
			ImageView upImageView = (ImageView) convertView
					.findViewById(R.id.imageView2);
			TextView date = (TextView) convertView
					.findViewById(R.id.textView_date);
			ImageView contactImg = (ImageView) convertView
					.findViewById(R.id.imageView_contact);
			wordView.setTag(String.valueOf(position));
			Number.setTag(String.valueOf(position));
			duration.setTag(String.valueOf(position));
			upImageView.setTag(String.valueOf(position));
			date.setTag(String.valueOf(position));
			contactImg.setTag(String.valueOf(position));
			convertView.setTag(String.valueOf(position));
			if ((wordView != null) && (Number != null) && (duration != null)
					&& (date != null)) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("HH':'mm':'ss");

					sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

					String name = record.getName();
					if (name.length() > 10) {
						String tempName = name.substring(0, 10);
						wordView.setText(tempName + "...");
					} else {
						wordView.setText(record.getName());
					}
					Number.setText(record.getNumber());
					date.setText(record.getDate() + " "
							+ record.getCallLabel().toUpperCase());
					int durationInSeconds = Integer
							.parseInt(record.getDuration());

					TimeZone tz = TimeZone.getTimeZone("UTC");

					SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");

					df.setTimeZone(tz);

					String time = df.format(durationInSeconds);
					duration.setText(time);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				if (upImageView != null) {
					if (record.getDirection() == 0) {
						upImageView.setImageResource(R.drawable.arrow_down);
					} else {
						upImageView.setImageResource(R.drawable.arrow_up);
					}
				}
			}
		}
		return convertView;
	}
}
