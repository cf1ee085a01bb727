/*
 * Lists files on the encode screen, one row per File, showing its name with encode and delete
 * buttons. Each button gets a listener bound to the row position, which copies that File into the
 * activity's selectedFile before acting. The list is public, so other handlers can remove entries
 * and refresh the adapter.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class RawFileAdapter extends ArrayAdapter {
    final TMSAppsEncodeMP3Activity activity;
    private final Context context;
    public ArrayList files;

    public RawFileAdapter(TMSAppsEncodeMP3Activity activity, Context context, ArrayList files) {
        super(context, R.layout.layout_raw_file, files);
        this.activity = activity;
        this.context = context;
        this.files = files;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated on every call and the convert view is ignored, so each bind
        // creates fresh listeners holding the current position.
        View rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_raw_file, parent, false);
        ((TextView) rowView.findViewById(R.id.txtFilename)).setText(((File) this.files.get(position)).getName());
        ((Button) rowView.findViewById(R.id.btnEncode)).setOnClickListener(new RawFileEncodeClickListener(this, position));
        ((Button) rowView.findViewById(R.id.btnDelete)).setOnClickListener(new RawFileDeleteClickListener(this, position));
        return rowView;
    }
}
