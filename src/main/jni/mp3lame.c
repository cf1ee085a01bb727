/*
 * JNI glue over LAME for the static natives of TMSAppsRecordAudioService and
 * TMSAppsEncodeMP3Activity: initEncoder, encodeFile, destroyEncoder.
 * Input is raw 16-bit big-endian PCM (as AudioWriteRunnable writes it); output is MP3.
 * Each class keeps its own settings, and each encodeFile runs on a LAME instance of its own.
 */
#include <jni.h>
#include <stdio.h>
#include <lame/lame.h>

#define SAMPLES 8192

/* The settings of the last initEncoder call, one set per class. */
struct settings {
	int channels, sampleRate, bitRate, mode, quality, level;
};

static struct settings encoders[2];

/* level is the boost: 10 keeps the volume, 20 doubles it (the callers pass gain x 10). */
static void init_encoder(int slot, jint channels, jint sampleRate, jint bitRate, jint mode,
		jint quality, jint level) {
	struct settings settings = { channels, sampleRate, bitRate, mode, quality, level };
	encoders[slot] = settings;
}

/* A LAME instance of its own for one encode, so encodes running at once never share one. */
static lame_t open_encoder(struct settings settings) {
	lame_t lame = lame_init();
	lame_set_num_channels(lame, settings.channels);
	lame_set_in_samplerate(lame, settings.sampleRate);
	lame_set_out_samplerate(lame, settings.sampleRate);
	lame_set_brate(lame, settings.bitRate);
	lame_set_mode(lame, (MPEG_mode) settings.mode);
	lame_set_quality(lame, settings.quality);
	lame_set_scale(lame, settings.level > 0 ? settings.level / 10.0f : 1.0f);
	lame_set_bWriteVbrTag(lame, 0);
	if (lame_init_params(lame) < 0) {
		lame_close(lame);
		lame = NULL;
	}
	return lame;
}

/* Returns 0 on success; 1 with no encoder, 2 when the source cannot be read, 3 when the target
 * cannot be written, 4 when LAME fails. */
static jint encode_file(JNIEnv *env, int slot, jstring source, jstring target) {
	unsigned char in[SAMPLES * 2];
	short pcm[SAMPLES];
	unsigned char mp3[SAMPLES * 5 / 4 + 7200];
	lame_t lame;
	const char *sourcePath;
	const char *targetPath;
	FILE *src, *dst;
	int result = 0;
	size_t bytes;
	int i, n;

	lame = open_encoder(encoders[slot]);
	if (lame == NULL) {
		return 1;
	}
	sourcePath = (*env)->GetStringUTFChars(env, source, NULL);
	targetPath = (*env)->GetStringUTFChars(env, target, NULL);
	src = fopen(sourcePath, "rb");
	dst = src != NULL ? fopen(targetPath, "wb") : NULL;
	(*env)->ReleaseStringUTFChars(env, source, sourcePath);
	(*env)->ReleaseStringUTFChars(env, target, targetPath);
	if (src == NULL) {
		lame_close(lame);
		return 2;
	}
	if (dst == NULL) {
		lame_close(lame);
		fclose(src);
		return 3;
	}
	while (result == 0 && (bytes = fread(in, 1, sizeof(in), src)) > 0) {
		for (i = 0; i < (int) (bytes / 2); i++) {
			pcm[i] = (short) ((in[2 * i] << 8) | in[2 * i + 1]);
		}
		n = lame_encode_buffer(lame, pcm, pcm, (int) (bytes / 2), mp3, sizeof(mp3));
		if (n < 0 || fwrite(mp3, 1, n, dst) != (size_t) n) {
			result = 4;
		}
	}
	if (result == 0) {
		n = lame_encode_flush(lame, mp3, sizeof(mp3));
		if (n < 0 || fwrite(mp3, 1, n, dst) != (size_t) n) {
			result = 4;
		}
	}
	lame_close(lame);
	fclose(src);
	if (fclose(dst) != 0 && result == 0) {
		result = 3;
	}
	return result;
}

JNIEXPORT void JNICALL Java_com_pelnotia_callrec_TMSAppsRecordAudioService_initEncoder(JNIEnv *env,
		jclass cls, jint channels, jint sampleRate, jint bitRate, jint mode, jint quality, jint level) {
	init_encoder(0, channels, sampleRate, bitRate, mode, quality, level);
}

JNIEXPORT jint JNICALL Java_com_pelnotia_callrec_TMSAppsRecordAudioService_encodeFile(JNIEnv *env,
		jclass cls, jstring source, jstring target) {
	return encode_file(env, 0, source, target);
}

/* Nothing to free: each encodeFile closes its own LAME instance. */
JNIEXPORT void JNICALL Java_com_pelnotia_callrec_TMSAppsRecordAudioService_destroyEncoder(JNIEnv *env,
		jclass cls) {
}

JNIEXPORT void JNICALL Java_com_pelnotia_callrec_TMSAppsEncodeMP3Activity_initEncoder(JNIEnv *env,
		jclass cls, jint channels, jint sampleRate, jint bitRate, jint mode, jint quality, jint level) {
	init_encoder(1, channels, sampleRate, bitRate, mode, quality, level);
}

JNIEXPORT jint JNICALL Java_com_pelnotia_callrec_TMSAppsEncodeMP3Activity_encodeFile(JNIEnv *env,
		jclass cls, jstring source, jstring target) {
	return encode_file(env, 1, source, target);
}

/* Nothing to free: each encodeFile closes its own LAME instance. */
JNIEXPORT void JNICALL Java_com_pelnotia_callrec_TMSAppsEncodeMP3Activity_destroyEncoder(JNIEnv *env,
		jclass cls) {
}
