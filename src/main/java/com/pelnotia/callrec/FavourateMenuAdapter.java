/*
 * Builds the rows of the favourites options dialog from an array of labels. Each row uses the
 * dialog layout, shows items[position] as its text and picks an icon by position: play, delete,
 * add contact, call and share for 0 to 4. This is the same order of actions that
 * FavourateMenuClickListener acts on.
 */
package com.pelnotia.callrec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class FavourateMenuAdapter extends ArrayAdapter{
	
	final TMSAppsAddToFavourate activity;
	private String[] items;
	private Context context;
	
	public FavourateMenuAdapter(TMSAppsAddToFavourate activity, Context context, int resource, String[] objects) {
		super(context, resource,objects);
		this.activity= activity;
		this.items=objects;
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; otherwise the old row's views are filled
		// again.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		    convertView = inflater.inflate(R.layout.dialog, parent, false);
		}
		 
		TextView textView=null;
		ImageView img=null;
		try{
			 textView=(TextView)convertView.findViewById(R.id.textView1);
			 img=(ImageView)convertView.findViewById(R.id.imageView_logo);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		 
		// A label array shorter than the list throws ArrayIndexOutOfBoundsException here, which is
		// caught and printed, leaving the old text.
		if(textView!=null){
			try{
				textView.setText(items[position]);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}else{
			try{
				textView.setVisibility(View.INVISIBLE);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
			
			// Positions past 4 set no icon, so a recycled row keeps the one it had.
			if(position==0){
				img.setImageResource(R.drawable.ic_media_play);
			}
			if(position==1){
				img.setImageResource(R.drawable.ic_menu_delete);
			}
			if(position==2){
				img.setImageResource(R.drawable.ic_menu_invite);
			}
			if(position==3){
				img.setImageResource(R.drawable.ic_menu_call);
			}
			if(position==4){
				img.setImageResource(R.drawable.ic_menu_share);
			}
			// Writes each bound position to standard output.
			System.out.println(position);
			
			return convertView;
	}
	
	
}
