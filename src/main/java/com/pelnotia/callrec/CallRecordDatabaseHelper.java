/*
 * Creates and upgrades the app's SQLite database of call recordings. onCreate runs CREATE TABLE IF
 * NOT EXISTS for the outgoing, incoming, ignored-contact, password and favourites tables.
 * onUpgrade rewrites the stored Date text of both call tables to yyyy-MM-dd, drops the
 * ScheduledSMS and ScheduledSMSNumber tables, and then calls onCreate so any table still missing
 * is made. SQLiteOpenHelper picks between the two by comparing databaseVersion with the version
 * stored in the file.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class CallRecordDatabaseHelper extends SQLiteOpenHelper {
	private static String databaseName = "CallRecording.db";
	/**
	 * ContactId is an INTEGER PRIMARY KEY, so SQLite uses it as the rowid and assigns the next
	 * value when an insert leaves it out. The incoming and favourites tables share this layout,
	 * and the favourites one adds a Type column.
	 */
	private static String createOutgoingTableSql = "CREATE TABLE IF NOT EXISTS ContactInfoForOutgoingCall ([ContactId] integer NOT NULL PRIMARY KEY,[FileName] nvarchar(100),[Name] nvarchar(30),[Number] nvarchar(15),[CallingTime] nvarchar(15),[Date] nvarchar[30],[Duration] nvarchar(20));";
	private static String createIncomingTableSql = "CREATE TABLE IF NOT EXISTS ContactInfoForIncomingCall ([ContactId] integer NOT NULL PRIMARY KEY,[FileName] nvarchar(100),[Name] nvarchar(30),[Number] nvarchar(15),[CallingTime] nvarchar(15),[Date] nvarchar[30],[Duration] nvarchar(20));";
	private static String createIgnoreTableSql = "CREATE TABLE IF NOT EXISTS IgnoreContactName ([ContactId] integer NOT NULL PRIMARY KEY,[Name] nvarchar(30),[Number] nvarchar(15));";
	/**
	 * No key column, so nothing here limits the table to one row.
	 */
	private static String createPasswordTableSql = "CREATE TABLE IF NOT EXISTS AdministrativePassword ([Password] nvarchar(30),[Email] nvarchar(30));";
	private static String createFavourateTableSql = "CREATE TABLE IF NOT EXISTS FavourateCallRecordings ([ContactId] integer NOT NULL PRIMARY KEY,[FileName] nvarchar(100),[Name] nvarchar(30),[Number] nvarchar(15),[CallingTime] nvarchar(15),[Date] nvarchar[30],[Type] integer(2),[Duration] nvarchar(20))";
	/**
	 * Opening a file stored with a lower version runs onUpgrade; a new file runs only onCreate.
	 */
	private static int databaseVersion = 5;
	
	public CallRecordDatabaseHelper(Context context) {
		super(context, databaseName, null, databaseVersion);
	}

	/**
	 * Each statement uses IF NOT EXISTS, so onUpgrade can call this again without failing on
	 * tables already there. The first SQLException skips the statements after it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			db.execSQL(createOutgoingTableSql);
			db.execSQL(createIncomingTableSql);
			db.execSQL(createIgnoreTableSql);
			db.execSQL(CallRecordDatabaseHelper.createPasswordTableSql);
			db.execSQL(createFavourateTableSql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the same steps for every upgrade whatever oldVersion and newVersion are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			
			Cursor c = db.rawQuery("Select *from ContactInfoForIncomingCall",null);
			int count=c.getCount();
			if ((c != null) && count>0) {
		        c.moveToFirst();
		        for (int i = 0; i < c.getCount(); i++) {
		            try {
		                // Get the data from column of row i
		                String dateStr=c.getString(c.getColumnIndex("Date"));
		                // Date text matching this month-name pattern is rewritten as yyyy-MM-dd.
		                // Parsing uses the device's default locale, and text that does not match
		                // throws ParseException, so that row is skipped and already converted rows
		                // stay as they are.
		                SimpleDateFormat fmt = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa");
		                SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd");
		                Date date = null;
	            	    date = fmt.parse(dateStr);
					    if(date!=null){
					    	// The UPDATE matches on the old text, so all rows sharing that text
					    	// change at once; later cursor rows holding the same old text then
					    	// match nothing.
					    	db.execSQL("UPDATE ContactInfoForIncomingCall SET Date =? where Date =?", new Object[] { fmtOut.format(date), dateStr });
				        }
		            } catch (ParseException e) {
					   e.printStackTrace();
				    }
		            c.moveToNext();
		        }
			}
			c.close();
		        
		    Cursor outgoingCursor= db.rawQuery(
						"Select *from ContactInfoForOutgoingCall",null);
			int outgoingCount=outgoingCursor.getCount();				
			if ((outgoingCursor!=null)&&outgoingCount>0) {
			  outgoingCursor.moveToFirst();
		      for (int i = 0; i < outgoingCursor.getCount(); i++) {
		        try {
		                // Get the data from column of row i
		                String dateStr=outgoingCursor.getString(outgoingCursor.getColumnIndex("Date"));
		                SimpleDateFormat fmt = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa");
		                SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd");
		                Date date = null;
		            	date = fmt.parse(dateStr);
					    if(date!=null){
					    	db.execSQL("UPDATE ContactInfoForOutgoingCall SET Date =? where Date =?", new Object[] { fmtOut.format(date), dateStr });
						}
			    } catch (ParseException e) {
					   e.printStackTrace();
				}
		        outgoingCursor.moveToNext();
		     }
	      }
	      outgoingCursor.close();
			
		 // Has its own try, so a missing table only logs and the upgrade goes on; if the first
		 // drop fails, the second is not tried.
		 try{
	         db.execSQL("Drop Table ScheduledSMS");
	         db.execSQL("Drop Table ScheduledSMSNumber");
	     }catch(Exception e){
	    	e.printStackTrace();
	    }
	    try{
	       // onCreate below repeats this statement, and IF NOT EXISTS makes the repeat do nothing.
	       db.execSQL(createFavourateTableSql);
	      }
	     catch(Exception e){
	     	e.printStackTrace();
	     }

		// Makes any of the five tables still missing from an upgraded file.
		onCreate(db);
	} catch (SQLException e) {
		e.printStackTrace();
	}
	}

	
}
