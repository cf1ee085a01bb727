/*
 * Renders the rows of the contact action menu from a fixed array of labels. A row is inflated from
 * R.layout.dialog only when no recycled view is passed in. The label comes from items at the row's
 * position. Rows 0 and 1 also get play and delete icons, and later rows keep whatever icon the
 * layout or the recycled view already holds.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class ContactMenuAdapter extends ArrayAdapter {
    final TMSAppsIgnoreContactActivity activity;
    private Context context;
    private String[] items;

    public ContactMenuAdapter(TMSAppsIgnoreContactActivity activity, Context context, int resource, String[] items) {
        super(context, resource, items);
        this.activity = activity;
        this.items = items;
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView textView;
        View rowView;
        ImageView imageView = null;
        // A recycled row is reused as is. Because no holder is kept, the child views are looked up
        // again on every call.
        if (view == null) {
            rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog, parent, false);
        } else {
            rowView = view;
        }
        try {
            textView = (TextView) rowView.findViewById(R.id.textView1);
            try {
                imageView = (ImageView) rowView.findViewById(R.id.imageView_logo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            textView = null;
        }
        if (textView != null) {
            try {
                textView.setText(this.items[position]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                textView.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Icons are chosen by position alone, so the order of the items array must match: the play
        // icon at 0, the delete icon at 1.
        if (position == 0) {
            imageView.setImageResource(R.drawable.ic_media_play);
        }
        if (position == 1) {
            imageView.setImageResource(R.drawable.ic_menu_delete);
        }
        System.out.println(position);
        return rowView;
    }
}
