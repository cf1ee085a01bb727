package com.pelnotia.callrec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter for the action menu rows. Label text comes from items, and only the first two positions
 * get an icon.
 */
public class ContactMenuAdapter extends ArrayAdapter {
    final TMSAppsIgnoreContactActivity activity;
    private Context context;
    private String[] items;

    public ContactMenuAdapter(TMSAppsIgnoreContactActivity tMSAppsIgnoreContactActivity, Context context2, int i, String[] strArr) {
        super(context2, i, strArr);
        this.activity = tMSAppsIgnoreContactActivity;
        this.items = strArr;
        this.context = context2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextView textView;
        View view2;
        ImageView imageView = null;
        // A recycled view is reused; a row is inflated only when none is passed in.
        if (view == null) {
            view2 = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.dialog, viewGroup, false);
        } else {
            view2 = view;
        }
        try {
            textView = (TextView) view2.findViewById(R.id.textView1);
            try {
                imageView = (ImageView) view2.findViewById(R.id.imageView_logo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            textView = null;
        }
        if (textView != null) {
            try {
                // A position past the end of the array throws here. The exception is logged and
                // the row keeps its old text.
                textView.setText(this.items[i]);
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        } else {
            try {
                textView.setVisibility(View.INVISIBLE);
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        // Icons are set only for positions 0 and 1. Other rows keep the icon from the layout or
        // from the recycled view.
        if (i == 0) {
            imageView.setImageResource(R.drawable.ic_media_play);
        }
        if (i == 1) {
            imageView.setImageResource(R.drawable.ic_menu_delete);
        }
        System.out.println(i);
        return view2;
    }
}
