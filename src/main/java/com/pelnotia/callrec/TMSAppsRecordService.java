/*
 * Runs one recording per start. onStartCommand builds the folder and a name from the direction,
 * number and start time, then calls the overridable startRecording and keeps the path it returns.
 * onDestroy calls stopRecording and inserts the call's row. TMSAppsRecordAudioService overrides
 * both hooks, so recordingPath, number and startTime are set before startRecording runs. A start
 * that throws leaves fileName unset, which skips the insert.
 */
package com.pelnotia.callrec;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Records one call with MediaRecorder. The extra "Incoming" or "Outgoing" holds the number and
 * tells the direction; stopping the service stores the call's row in the direction's table.
 */
@SuppressLint("SimpleDateFormat")
public class TMSAppsRecordService extends Service {

	MediaRecorder recorder;
	/**
	 * Ends in a slash; subclasses append raw/ or a direction folder to it.
	 */
	String recordingPath;
	boolean incoming;
	String number;
	/**
	 * The path startRecording returned, stored as the row's FileName; null until a start succeeds.
	 */
	String fileName;
	/**
	 * Gives the file name's timestamp and the row's time, date and duration.
	 */
	Date startTime;
	NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// An intent with neither extra counts as outgoing with a null number, which appears as
		// "null" in the file name.
		incoming = intent.hasExtra("Incoming");
		number = intent.getStringExtra(incoming ? "Incoming" : "Outgoing");
		startTime = new Date();
		recordingPath = Environment.getExternalStorageDirectory() + "/callarchive/PhoneCallRecorder/";
		String folder = incoming ? "Incoming" : "Outgoing";
		// The encode screen tells the directions apart by the IN / OUT in the name.
		String name = (incoming ? "IN_" : "OUT_") + number + "_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(startTime);
		try {
			new File(recordingPath + folder).mkdirs();
			fileName = startRecording(sharedPreferences, folder, name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The notification is optional; without it notificationManager stays null, which onDestroy
		// checks.
		if (sharedPreferences.getBoolean("chk_box_notification", false)) {
			showNotification();
		}
		return START_NOT_STICKY;
	}

	/** MediaRecorder.AudioSource for each name of settings_media_entries, in the same order. */
	static final int[] AUDIO_SOURCES = { MediaRecorder.AudioSource.MIC, MediaRecorder.AudioSource.VOICE_CALL,
			MediaRecorder.AudioSource.VOICE_COMMUNICATION, MediaRecorder.AudioSource.VOICE_UPLINK,
			MediaRecorder.AudioSource.VOICE_DOWNLINK };

	/** The audio source named by listpref_media; Microphone when none is stored. */
	int audioSource(SharedPreferences sharedPreferences) {
		List<String> names = Arrays.asList(getResources().getStringArray(R.array.settings_media_entries));
		// indexOf gives -1 for a stored name not in the array, and that -1 is clamped to 0, so the
		// source falls back to MIC. For example, storing the third entry name gives index 2,
		// VOICE_COMMUNICATION.
		return AUDIO_SOURCES[Math.max(0, names.indexOf(sharedPreferences.getString("listpref_media", "Microphone")))];
	}

	/**
	 * Starts recording into folder; returns the path the call's row will hold. The audio source
	 * comes from listpref_media, the container from listpref_file, the encoder from
	 * listpref_file_format and the channels from listpref_fileformat.
	 */
	String startRecording(SharedPreferences sharedPreferences, String folder, String name) throws Exception {
		String format = sharedPreferences.getString("listpref_file", "3GP");
		// 3GP is the default container; any stored value other than AMR or MP4 also lands here.
		int outputFormat = MediaRecorder.OutputFormat.THREE_GPP;
		String extension = ".3gp";
		if (format.equals("AMR")) {
			outputFormat = MediaRecorder.OutputFormat.AMR_NB;
			extension = ".amr";
		} else if (format.equals("MP4")) {
			outputFormat = MediaRecorder.OutputFormat.MPEG_4;
			extension = ".mp4";
		}
		String path = recordingPath + folder + "/" + name + extension;
		recorder = new MediaRecorder();
		// MediaRecorder needs the source, then the format, then the encoder and output settings,
		// then prepare before start; another order makes it throw IllegalStateException.
		recorder.setAudioSource(audioSource(sharedPreferences));
		recorder.setOutputFormat(outputFormat);
		// Any value but AAC, absent included, selects AMR_NB.
		recorder.setAudioEncoder("AAC".equals(sharedPreferences.getString("listpref_file_format", "AMR_NB"))
				? MediaRecorder.AudioEncoder.AAC : MediaRecorder.AudioEncoder.AMR_NB);
		// Only the exact value Stereo gives two channels; anything else records mono.
		recorder.setAudioChannels("Stereo".equals(sharedPreferences.getString("listpref_fileformat", "Mono")) ? 2 : 1);
		recorder.setOutputFile(path);
		recorder.prepare();
		recorder.start();
		return path;
	}

	void stopRecording() throws Exception {
		recorder.stop();
		recorder.release();
	}

	private void showNotification() {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle("Recording call")
				.setContentText(number)
				.setOngoing(true);
		// Notification channels exist only from API 26, so earlier versions post without one.
		if (Build.VERSION.SDK_INT >= 26) {
			notificationManager.createNotificationChannel(new NotificationChannel("recording",
					"Recording", NotificationManager.IMPORTANCE_LOW));
			builder.setChannelId("recording");
		}
		// Id 1 is the one onDestroy cancels.
		notificationManager.notify(1, builder.getNotification());
	}

	/** The contact's name for the number, else the number itself. */
	private String getContactName() {
		// Falls back to the plain number when no contact matches or the lookup fails.
		String name = number;
		try {
			Cursor cursor = getContentResolver().query(
					Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					name = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name;
	}

	@Override
	public void onDestroy() {
		try {
			// The recorder is stopped before the path is stored; a failure is printed and the row
			// is still written.
			stopRecording();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (notificationManager != null) {
			notificationManager.cancel(1);
		}
		if (fileName != null) {
			ContentValues values = new ContentValues();
			values.put("FileName", fileName);
			values.put("Name", getContactName());
			values.put("Number", number);
			// 12-hour time with a marker, e.g. a call starting at 14:05 stores 02:05 PM.
			values.put("CallingTime", new SimpleDateFormat("hh:mm aa").format(startTime));
			values.put("Date", new SimpleDateFormat("yyyy-MM-dd").format(startTime));
			// Elapsed milliseconds up to onDestroy, stored as text; a call stopped 65 s after the
			// start stores 65000.
			values.put("Duration", String.valueOf(new Date().getTime() - startTime.getTime()));
			SQLiteDatabase db = new CallRecordDatabaseHelper(this).getWritableDatabase();
			db.insert(incoming ? "ContactInfoForIncomingCall" : "ContactInfoForOutgoingCall", null, values);
			db.close();
		}
		super.onDestroy();
	}
}
