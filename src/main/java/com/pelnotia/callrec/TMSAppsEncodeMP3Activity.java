/*
 * Lists raw call recordings from external storage and encodes a chosen one to MP3 through native
 * methods from the mp3lame library. loadRawFiles fills the list from the raw folder, and dialog
 * 101 lets the user set bitrateLevel with a 0–10 seek bar. startEncoding maps the selected file to
 * an Incoming or Outgoing MP3 path, shows a progress dialog and runs EncodeTask on a new thread.
 * selectedFile is shared state that the listener and adapter classes receive this activity to work
 * with.
 */
package com.pelnotia.callrec;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class TMSAppsEncodeMP3Activity extends SherlockActivity {

	static {
		// The library loads once when the class is initialised; if loading fails, the error is
		// only printed, and the native methods below cannot then be called.
		try {
			System.loadLibrary("mp3lame");
		} catch (final UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}


	/**
	 * The seek bar in the gain dialog ranges from 0 to 10 and starts from this value, which is 1
	 * by default.
	 */
	public int			bitrateLevel	= 1;


	ProgressDialog		progressDialog	= null;
	/**
	 * Null until a file is picked; confirmDelete and startEncoding do nothing while it is null.
	 */
	File				selectedFile	= null;
	RawFileAdapter		fileAdapter		= null;
	private AdView	adView;



	static native void destroyEncoder();

	final void confirmDelete() {

		if (selectedFile != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Delete");
			builder.setMessage("Are you sure you want to delete this?");
			builder.setPositiveButton("YES", new DeleteFileConfirmListener(this));
			builder.setNegativeButton("NO", new DialogCancelListener(this));
			builder.show();
		}

	}

	static native int encodeFile(String sourcePath, String targetPath);

	static native void initEncoder(int numChannels, int sampleRate, int bitRate,
			int mode, int quality, int vbr_quality);

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.activity_encode_mp3);

		DisplayAudioHelper.setAdContainerHeight(this);
		adView = (AdView) findViewById(R.id.adView);
		adView.setAdListener(new AdCallbackListener(this));
		adView.loadAd(new AdRequest.Builder().build());

		// The dialog is prepared once here and shown by startEncoding just before the encoding
		// thread starts.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait while file is being endcoded. This may take several minutes depending on the file size.");
		progressDialog.setIndeterminate(true);
		progressDialog.setCanceledOnTouchOutside(false);

		loadRawFiles();

	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true with no inflated items gives an empty menu, while the up arrow still
		// works through onOptionsItemSelected.
		return true;
	}



	/**
	 * The seek bar and its number label both start at the current bitrateLevel, and
	 * BitrateSeekBarListener receives the label so it can be updated as the bar moves.
	 */
	private Dialog createGainDialog() {

		final View layout = LayoutInflater.from(this).inflate(R.layout.layout_gain_screekbar, null);

		final SeekBar seekBar = (SeekBar) layout
				.findViewById(R.id.seekBarGain);
		
		final TextView textvalue = (TextView) layout
				.findViewById(R.id.txtNumValue);
		
		seekBar.setMax(10);
		seekBar.setProgress(bitrateLevel);
		textvalue.setText(String.valueOf(bitrateLevel));
		seekBar.setOnSeekBarChangeListener(new BitrateSeekBarListener(this, textvalue));

		return new AlertDialog.Builder(this)
				.setTitle("Boost Sound")
				.setView(layout)
				.setPositiveButton("OK",
						new EncodeDialogOkListener(this))
				.setNegativeButton("Cancel",
						new NoOpDialogClickListener(this))
				.create();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;
		switch (id) {
			// Only id 101 has a dialog; any other id returns null.
			case 101:
				dialog = createGainDialog();
				break;
		}
		return dialog;
	}



	/**
	 * Encoding runs on a separate thread so the UI thread stays responsive while the progress
	 * dialog is shown.
	 */
	private void encodeInBackground(String sourcePath, String targetPath) {
		try {
			Thread thread = new Thread(new EncodeTask(this, sourcePath, targetPath));
			thread.start();

		} catch (IllegalStateException ise) {
			ise.printStackTrace();
		}
	}

	private void loadRawFiles() {
		try {
			File rawFileDir = new File(Environment.getExternalStorageDirectory()
					+ "/callarchive/PhoneCallRecorder/raw/");
			// When the folder is missing, no adapter is set, so the list stays empty and
			// fileAdapter stays null.
			if (rawFileDir.exists()) {
				File[] files = rawFileDir.listFiles(new RawFileFilter(this));
				ListView listView = (ListView) findViewById(R.id.listViewRawFiles);
				fileAdapter = new RawFileAdapter(this, this, new ArrayList<File>(Arrays.asList(files)));
				listView.setAdapter(fileAdapter);
				listView.setOnItemClickListener(new NoOpItemClickListener(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The output folder is picked from the file name, and "IN" is tested first. For example,
	 * "call_IN_5.raw" becomes "call_IN_5.MP3" under Incoming, while a name containing neither
	 * marker is skipped silently.
	 */
	final void startEncoding() {
		if (selectedFile != null) {
			String rawFilePath = selectedFile.getAbsolutePath();
			File rawFile = new File(rawFilePath);
			if (rawFile.exists()) {
				String rawFileName = rawFile.getName();
				if (rawFileName.contains("IN")) {
					String mp3File = rawFileName.replace(".raw", ".MP3");
					String mp3FileName = Environment.getExternalStorageDirectory()
							+ "/callarchive/PhoneCallRecorder/Incoming/" + mp3File;
					File mp3file = new File(mp3FileName);
					// An empty target is created first, and encoding starts only if that file now
					// exists, so a failed creation means no progress dialog and no thread.
					if (!mp3file.exists()) {
						try {
							mp3file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					if (mp3file.exists()) {
						progressDialog.show();
						encodeInBackground(rawFilePath, mp3FileName);
					}

				} else if (rawFileName.contains("OUT")) {
					String mp3File = rawFileName.replace(".raw", ".MP3");
					String mp3FileName = Environment.getExternalStorageDirectory()
							+ "/callarchive/PhoneCallRecorder/Outgoing/" + mp3File;
					File mp3file = new File(mp3FileName);
					if (!mp3file.exists()) {
						try {
							mp3file.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (mp3file.exists()) {
						progressDialog.show();

						encodeInBackground(rawFilePath, mp3FileName);
					}

				}
			}
		}

	}

	@Override
	protected void onDestroy() {
		
		// The ad view is destroyed before the activity; onPause and onResume below forward the
		// other lifecycle steps to it.
		adView.destroy();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {

			case android.R.id.home:
				finish();
				break;

			default:
				break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
	}


}
