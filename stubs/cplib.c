/* Stand-in for libcplib.so, the native chord engine, which can't be had here: not the real
 * recognizer (see the README). It keeps the first 65536 slices. */
#include <jni.h>
#include <math.h>
#include <stdio.h>

#define SLICE 4096
#define SLICES (1 << 16)
#define ROWS 24 /* chord map height: 12 major, then 12 minor */
#define CP(name, ...) JNIEXPORT jint JNICALL Java_com_ixlarel_CP_##name(JNIEnv *env, jclass cls, ##__VA_ARGS__)
#define MIN(a, b) ((a) < (b) ? (a) : (b))
#define LENGTH(array) (*env)->GetArrayLength(env, array)
#define SET(Type, array, value) (*env)->Set##Type##ArrayRegion(env, array, 0, 1, &value)

static int rate, channels, streaming, frames, count, inSlice, crossings, negative;
static float peak, peaks[SLICES], pitches[SLICES]; /* pitch: Hz from the crossings */

static int closeSlice(void) {
    if (inSlice && count < SLICES) {
        peaks[count] = peak;
        pitches[count++] = crossings / 2.0f / inSlice * rate;
    }
    inSlice = crossings = peak = 0;
    return 0;
}

/* audioFormat is the WAVE format tag, 1 for PCM. */
CP(initWaveFormat, jint sampleRate, jint channelNum, jint sampleBits, jint audioFormat) {
    if (sampleRate <= 0 || channelNum < 1 || channelNum > 2 || sampleBits != 16 || audioFormat != 1)
        return -1;
    rate = sampleRate;
    channels = channelNum;
    streaming = 1;
    frames = count = negative = 0;
    return closeSlice();
}

CP(feedWaveData, jbyteArray wavData, jint dataSizeBytes) {
    if (!streaming) return -1;
    int n = MIN(dataSizeBytes, LENGTH(wavData)) / (2 * channels);
    unsigned char *data = (unsigned char *)(*env)->GetByteArrayElements(env, wavData, NULL);
    for (int i = 0; i < n; i++) {
        short sample = data[i * 2 * channels] | data[i * 2 * channels + 1] << 8;
        if (frames++ && (sample < 0) != negative) crossings++;
        negative = sample < 0;
        peak = fmaxf(peak, fabsf(sample / 32768.0f));
        if (++inSlice == SLICE) closeSlice();
    }
    (*env)->ReleaseByteArrayElements(env, wavData, (jbyte *)data, JNI_ABORT);
    return 0;
}

CP(feedFlushBuffer) { return closeSlice(); }

CP(closeWave) { streaming = 0; return closeSlice(); }

CP(getChordMapHeight, jintArray height) { jint rows = ROWS; SET(Int, height, rows); return 0; }

CP(getFeedSampleCount, jintArray sampleCount) { SET(Int, sampleCount, frames); return 0; }

CP(getSliceDuration, jfloatArray duration) {
    if (!rate) return -1;
    float seconds = (float)SLICE / rate;
    SET(Float, duration, seconds);
    return 0;
}

CP(fetchChordMap, jfloatArray chordMap, jint maxCount) {
    int n = MIN(count, MIN(maxCount, LENGTH(chordMap) / ROWS));
    for (int i = 0; i < n; i++) {
        float scores[ROWS] = {0};
        if (pitches[i] > 0) /* 440 Hz is A, pitch class 9 */
            scores[((int)lroundf(12 * log2f(pitches[i] / 440)) % 12 + 21) % 12] = 1;
        (*env)->SetFloatArrayRegion(env, chordMap, i * ROWS, ROWS, scores);
    }
    return n;
}

CP(fetchWaveform, jfloatArray waveform, jfloatArray position) {
    if (!rate) return -1;
    int n = MIN(count, LENGTH(waveform));
    float seconds = (float)frames / rate;
    (*env)->SetFloatArrayRegion(env, waveform, 0, n, peaks);
    SET(Float, position, seconds);
    return n;
}

/* A slice with no score above 0 is no chord, -1. */
CP(filterChords, jfloatArray chordScores, jint height, jint duration, jintArray indexBuffer,
   jint countBuffer, jintArray previousChordBuffer, jint maxChords) {
    int written = 0, limit = MIN(MIN(countBuffer, maxChords), LENGTH(indexBuffer));
    jint chord, previous;
    float *scores = (*env)->GetFloatArrayElements(env, chordScores, NULL);
    (*env)->GetIntArrayRegion(env, previousChordBuffer, 0, 1, &previous);
    duration = MIN(duration, LENGTH(chordScores) / height);
    for (int t = 0; t < duration && written < limit; t++) {
        chord = 0;
        for (int row = 1; row < height; row++)
            if (scores[t * height + row] > scores[t * height + chord]) chord = row;
        if (scores[t * height + chord] <= 0) chord = -1;
        if (chord != previous)
            (*env)->SetIntArrayRegion(env, indexBuffer, written++, 1, &chord);
        previous = chord;
    }
    (*env)->ReleaseFloatArrayElements(env, chordScores, scores, JNI_ABORT);
    SET(Int, previousChordBuffer, previous);
    return written;
}

static jint chordName(JNIEnv *env, jint index, jobjectArray name, const char *sharp) {
    char text[8];
    if (index < 0 || index >= ROWS) return -1;
    snprintf(text, 8, "%c%s%s", "CCDDEFFGGAAB"[index % 12], 0x54A >> index % 12 & 1 ? sharp : "",
             index > 11 ? "m" : "");
    (*env)->SetObjectArrayElement(env, name, 0, (*env)->NewStringUTF(env, text));
    return 0;
}

CP(getChordName, jint index, jint duration, jobjectArray name, jint maxSize) {
    return chordName(env, index, name, "#");
}

CP(getDisplayedChordName, jint index, jint duration, jobjectArray name, jint maxSize) {
    return chordName(env, index, name, "\u266F");
}
