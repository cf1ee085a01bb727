/*
 * Builds each row of the delete screen from a CallRecord list: name, number, call label, a
 * checkbox tied to the record's selected flag, a duration and a direction arrow. New rows cache
 * their child views in a DeleteRowHolder stored as the row tag, and recycled rows reuse that
 * holder.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class DeleteListAdapter extends ArrayAdapter {
    final TMSAppsDeleteActivity activity;
    private Context context;
    ArrayList items;

    public DeleteListAdapter(TMSAppsDeleteActivity activity, Context context, int resource, ArrayList items) {
        super(context, resource, items);
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    @SuppressLint({"SimpleDateFormat"})
    public View getView(int position, View view, ViewGroup parent) {
        View rowView = view;
        try {
            DeleteRowHolder holder;
            LayoutInflater layoutInflater = null;
            // Only a freshly inflated row gets a holder and a checkbox listener. The listener
            // reads its record from the checkbox tag at click time, so it stays correct after the
            // row is reused for another position.
            if (view == null) {
                layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = layoutInflater.inflate(R.layout.rowlayout_delete_list, parent, false);
                holder = new DeleteRowHolder(this);
                holder.nameText = (TextView) rowView.findViewById(R.id.textViewNameDisplay);
                holder.numberText = (TextView) rowView.findViewById(R.id.textViewNumber);
                holder.timeText = (TextView) rowView.findViewById(R.id.textViewContactTime);
                holder.durationText = (TextView) rowView.findViewById(R.id.textViewDuration);
                holder.iconView = (ImageView) rowView.findViewById(R.id.imageView2);
                holder.checkBox = (CheckBox) rowView.findViewById(R.id.checkBox1);
                rowView.setTag(holder);
                holder.checkBox.setOnClickListener(new DeleteCheckBoxClickListener(this));
            } else {
                holder = (DeleteRowHolder) view.getTag();
                rowView = view;
            }
            CallRecord callRecord = (CallRecord) this.items.get(position);
            String name = callRecord.getName();
            String number = callRecord.getNumber();
            String callLabel = callRecord.getCallLabel();
            holder.nameText.setText(name);
            holder.numberText.setText(number);
            holder.timeText.setText(callLabel);
            // The checked state and the tag are reset on every bind, so a recycled row never shows
            // the state of the record it held before.
            holder.checkBox.setChecked(callRecord.getSelected());
            holder.checkBox.setTag(callRecord);
            // The duration string is read as milliseconds and formatted as a clock time in UTC, so
            // no local offset is added. For example, "65000" is shown as 00:01:05.
            int durationMillis = Integer.parseInt(callRecord.getDuration());
            SimpleDateFormat durationFormat = new SimpleDateFormat("HH:mm:ss");
            durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            holder.durationText.setText(durationFormat.format(durationMillis));
            if (holder.iconView != null) {
                // Records from the incoming-call table get the down arrow, and any other source
                // table gets the up arrow.
                if (callRecord.getSourceTable().equals("ContactInfoForIncomingCall")) {
                    try {
                        holder.iconView.setImageResource(R.drawable.arrow_down);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        holder.iconView.setImageResource(R.drawable.arrow_up);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            return rowView;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return rowView;
        }
    }
}
