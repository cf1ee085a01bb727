/*
 * Reacts to call broadcasts. Each onReceive stores the context, registers a CallStateListener for
 * call-state changes and, when the auto-record preference is on, saves the ringing number into
 * incomingNumber or the dialled number into outgoingNumber. The other methods read default
 * SharedPreferences keys (sound, speaker, recording mode, block-all). For blocking, they read the
 * Number column of IgnoreContactName and reach the telephony service by reflection on
 * TelephonyManager's getITelephony. They rely on the context and telephonyManager fields, so they
 * work only after onReceive has set them. CallStateListener is given this receiver, so it can
 * reach those fields and methods.
 */
package com.pelnotia.callrec;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class TMSAppsPhoneNumberReciver extends BroadcastReceiver {

	TelephonyManager telephonyManager;
	private CallStateListener stateListener;
	Context context;
	String recordMode;

	String incomingNumber = null;
	String outgoingNumber = null;
	boolean ringing;

	/**
	 * Reloaded from the database at the start of every rejectCall, so changes to the table take
	 * effect on the next call.
	 */
	private ArrayList blockedNumbers = new ArrayList();
	boolean useAudioRecord = false;

	// get boolean value to check if auto call record is on

	private boolean isAutoRecordEnabled(Context context) {

		// Reads through the context field, not the parameter, so it must run after onReceive
		// assigns that field; it returns false when the key is absent or the read fails.
		boolean tmpCallRecBoxOnOf = false;

		try {

			SharedPreferences sharePre = PreferenceManager
					.getDefaultSharedPreferences(this.context);
			tmpCallRecBoxOnOf = sharePre.getBoolean("chk_box_autocallrecordinoff", false);

		} catch (Exception ex) {

			ex.printStackTrace();

		}

		return tmpCallRecBoxOnOf;
	}

	/**
	 * Returns the Number value of every IgnoreContactName row, in cursor order. A row whose value
	 * can't be read is logged and skipped, and the loop still advances the cursor.
	 */
	private ArrayList loadBlockedNumbers() {

		SQLiteDatabase db = null;
		try {
			db = new CallRecordDatabaseHelper(context).getWritableDatabase();

		} catch (Exception ex) {

			if (AppState.enabled) {
				Log.e(getClass().getName(), "Error: " + ex.getMessage());
			}

		}

		ArrayList numbers = new ArrayList();

		Cursor cursor = null;

		try {
			cursor = db.rawQuery("SELECT *FROM IgnoreContactName", null);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			for (int i = 0; i < cursor.getCount(); i++) {
				try {
					numbers.add(cursor
							.getString(cursor
									.getColumnIndex("Number")));
				} catch (Exception ex) {
					if (AppState.enabled) {
						Log.d("Error", ex.getMessage());
					}
				}
				cursor.moveToNext();
			}

		}

		cursor.close();

		db.close();

		return numbers;
	}

	/**
	 * The argument is not used; the number checked is the incomingNumber field. The match is exact
	 * string equality, so a stored "5551234567" does not match an incoming "+15551234567". The
	 * ring stream is muted for the whole method and unmuted at the end, also after a failure,
	 * because the catch sits inside.
	 */
	public void rejectCall(String ingoingCallName) {

		blockedNumbers = loadBlockedNumbers();

		AudioManager mlu = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);

		mlu.setStreamMute(AudioManager.STREAM_RING, true);

		try {
			Method m;

			// getITelephony is looked up as a declared method on the runtime class of
			// telephonyManager and made accessible, because it is not public API.
			m = Class.forName(telephonyManager.getClass().getName())
					.getDeclaredMethod("getITelephony");
			m.setAccessible(true);

			ITelephony t = (ITelephony) m.invoke(telephonyManager);

			System.out.println("Call " + incomingNumber);

			if (blockedNumbers.contains(incomingNumber)) {
				try {
					ITelephony telephonyService = (ITelephony) m
							.invoke(telephonyManager);
					AudioManager audioManager = (AudioManager) context
							.getSystemService(Context.AUDIO_SERVICE);
					// The ringer is silent only around the a() call and is then set to
					// RINGER_MODE_NORMAL, whatever mode it was in before.
					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					System.out.println(" in  " + incomingNumber);
					telephonyService.a();
					audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					// Cleared on success and on failure alike, so a later rejectCall does not act
					// on the same number again.
					incomingNumber = null;
				} catch (Exception ex) {
					incomingNumber = null;
					ex.printStackTrace();
				}

			}

		} catch (Exception e) {

			// Any reflection failure is shown to the user as the exception text in a long toast.
			Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
		}

		mlu.setStreamMute(AudioManager.STREAM_RING, false);

	}
	
	
	
	/**
	 * Returns false when the key is unset or the preferences can't be read.
	 */
	public boolean isSoundSettingOn(){
		
		boolean soundSetting = false;
		
			try
				{
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
				    soundSetting = sharedPreferences.getBoolean("chk_box_sound_setting", false);
				   
				    
				} catch (Exception ex){
					
					ex.printStackTrace();
				
			}
		
			return soundSetting;
	}
	
	public boolean isSpeakerphoneEnabled(){
		
		boolean turnOnOffSpeaker = false;
		
			try
				{
					SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
					turnOnOffSpeaker = sharedPreferences.getBoolean("chk_box_speaker", false);
				    
				} catch (Exception ex){
					
					ex.printStackTrace();
				
			}
		
			return turnOnOffSpeaker;
	}
	
	/**
	 * recordMode becomes "All" when the key is unset; on failure it keeps its earlier value, which
	 * is null before the first successful load.
	 */
	public void loadRecordingSetting(){
		
		try {
			
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		    recordMode = sharedPreferences.getString("listpref_recording_setting", "All");
			
		} catch (Exception ex) {
			
			ex.printStackTrace();
			
		}
		
	}

	/**
	 * Acts only when chk_box_block_all_call is true. It repeats rejectCall's silent, a(), normal
	 * sequence for every call, with no number check.
	 */
	public void blockAllCalls() {

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		if (sharedPreferences.getBoolean("chk_box_block_all_call", false)) {

			try {
				Method m;

				m = Class.forName(telephonyManager.getClass().getName())
						.getDeclaredMethod("getITelephony");
				m.setAccessible(true);

				ITelephony t = (ITelephony) m.invoke(telephonyManager);

				try {
					ITelephony telephonyService = (ITelephony) m
							.invoke(telephonyManager);
					AudioManager audioManager = (AudioManager) context
							.getSystemService(Context.AUDIO_SERVICE);

					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					telephonyService.a();
					audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				} catch (Exception ex) {

					ex.printStackTrace();

				}

			} catch (IllegalArgumentException e) {

				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle extras = null;

		try {

			extras = intent.getExtras();

			// Assigned first, since the listener and every helper method read this field.
			this.context = context;
			stateListener = new CallStateListener(this);
			telephonyManager = (TelephonyManager) this.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			telephonyManager
					.listen(stateListener, PhoneStateListener.LISTEN_CALL_STATE);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Everything below runs only when the auto-record preference is on.
		if (isAutoRecordEnabled(this.context)) {

			String state = extras.getString(TelephonyManager.EXTRA_STATE);
			
			if (state != null) {

				try {

					// Only the RINGING state stores a number; other states leave incomingNumber
					// unchanged.
					if (state
							.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
						incomingNumber = extras
								.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
					}

				} catch (Exception ex) {

					ex.printStackTrace();
					
				}

			} else if (state == null) {

				// get call number
				try {

					outgoingNumber = extras
							.getString(Intent.EXTRA_PHONE_NUMBER);
					// Drops the first character when the number contains a star, so "*123" becomes
					// "123".
					if (outgoingNumber.contains("*")) {

						outgoingNumber = outgoingNumber.substring(1);
						if (AppState.enabled) {
							Log.d("number", outgoingNumber);
						}
					}

				} catch (Exception ex) {

					ex.printStackTrace();

				}
				

			}

		}

	}
}
