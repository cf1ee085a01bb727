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

/**
 * Lists raw recordings, each with an Encode button and a Delete button. files is the adapter's
 * backing list, so removing an entry drops its row after notifyDataSetChanged.
 */
public class RawFileAdapter extends ArrayAdapter {
    final TMSAppsEncodeMP3Activity activity;
    private final Context context;
    public ArrayList files;

    public RawFileAdapter(TMSAppsEncodeMP3Activity tMSAppsEncodeMP3Activity, Context context2, ArrayList arrayList) {
        super(context2, R.layout.layout_raw_file, arrayList);
        this.activity = tMSAppsEncodeMP3Activity;
        this.context = context2;
        this.files = arrayList;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Every call inflates a fresh row and ignores the recycled view. Each row's listeners are
        // therefore bound to its current position.
        View inflate = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_raw_file, viewGroup, false);
        ((TextView) inflate.findViewById(R.id.txtFilename)).setText(((File) this.files.get(i)).getName());
        ((Button) inflate.findViewById(R.id.btnEncode)).setOnClickListener(new RawFileEncodeClickListener(this, i));
        ((Button) inflate.findViewById(R.id.btnDelete)).setOnClickListener(new RawFileDeleteClickListener(this, i));
        return inflate;
    }
}
