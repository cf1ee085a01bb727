package com.pelnotia.callrec;

import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.File;

/**
 * Records the call with AudioRecord (16000 Hz, mono, 16-bit) into a raw file under raw/; on stop
 * the raw file is queued for MP3 encoding, and the call's row holds the MP3 path.
 */
public class TMSAppsRecordAudioService extends TMSAppsRecordService {

	static {
		try {
			System.loadLibrary("mp3lame");
		} catch (final UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}

	volatile boolean isRecording = false;
	AudioRecord audioRecord;
	short[] audioBuffer;
	int quality;
	private String rawFileName;
	private Thread writeThread;

	static native void initEncoder(int numChannels, int sampleRate, int bitRate,
			int mode, int quality, int vbr_quality);

	static native int encodeFile(String sourcePath, String targetPath);

	static native void destroyEncoder();

	@Override
	String startRecording(SharedPreferences sharedPreferences, String folder, String name) throws Exception {
		// The slider's level on the encode screen's boost scale, which EncodeTask passes as gain x 10.
		quality = sharedPreferences.getInt("seekBarPreference", 2) * 10;
		new File(recordingPath + "raw").mkdirs();
		rawFileName = recordingPath + "raw/" + name + ".raw";
		int bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(audioSource(sharedPreferences),
				16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		audioBuffer = new short[bufferSize / 2];
		audioRecord.startRecording();
		isRecording = true;
		writeThread = new Thread(new AudioWriteRunnable(this, new File(rawFileName)));
		writeThread.start();
		return recordingPath + folder + "/" + name + ".MP3";
	}

	@Override
	void stopRecording() throws Exception {
		isRecording = false;
		audioRecord.stop();
		writeThread.join();
		audioRecord.release();
		AppState.rawFileQueue.add(rawFileName);
		AppState.mp3FileQueue.add(fileName);
		if (!AppState.pending) {
			new Thread(new EncodeQueueRunnable(this)).start();
		}
	}
}
