/*
 * Builds the rows of the outgoing recording actions dialog from a string array, giving each row
 * its label and a position-based icon. The icon order must stay aligned with the switch in
 * OutgoingRecordingActionListener: 0 play, 1 delete, 2 add contact, 3 favourite, 4 call, 5 share.
 * The labels array must follow the same order.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class OutgoingRecordingListAdapter extends ArrayAdapter {

    final TMSAppsOutgoingRecordingActivity activity;

    private String[] items;
    private Context context;

    public OutgoingRecordingListAdapter(TMSAppsOutgoingRecordingActivity activity, Context context, int textViewResourceId, String[] objects) {
        super(context, textViewResourceId, objects);
        this.activity = activity;
        this.items = objects;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row is reused. Otherwise R.layout.dialog is inflated against the parent for
        // its layout parameters, without being attached.
        View v = convertView;

        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.dialog, parent, false);
        }

        ImageView icon = null;
        TextView textView = null;

        // Views are found by id inside the row; a missing id leaves that variable null.
        try {
            textView = (TextView)v.findViewById(R.id.textView1);
            icon = (ImageView)v.findViewById(R.id.imageView_logo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (textView != null)
                textView.setText(items[position]);
            else
                textView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No icon is set for positions past 5, so a recycled row keeps its previous icon.
        if (position == 0)
            icon.setImageResource(R.drawable.ic_media_play);
        if (position == 1)
            icon.setImageResource(R.drawable.ic_menu_delete);
        if (position == 2)
        	icon.setImageResource(R.drawable.ic_menu_invite);
        if (position == 3)
            icon.setImageResource(R.drawable.favourate);
        if (position == 4)
        	icon.setImageResource(R.drawable.ic_menu_call);
        if (position == 5)
            icon.setImageResource(R.drawable.ic_menu_share);

        System.out.println(position);
        return v;
    }

}
