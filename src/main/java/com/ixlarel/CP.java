/*
 * Declares the Java side of a native chord recognition library as static native methods that
 * return int codes, several of them taking arrays instead of returning values directly. A static
 * block loads the libraries when the class is first initialized, which happens before any of these
 * methods can run.
 */
package com.ixlarel;

public class CP {
    // Native chord recognition engine and its C++ runtime
    static {
        // If either library is missing, loadLibrary throws UnsatisfiedLinkError, which fails class
        // initialization. The runtime library is loaded before cplib.
        System.loadLibrary("stlport_shared");
        System.loadLibrary("cplib");
    }

    public static native int initWaveFormat(int sampleRate, int channelNum, int sampleBits, int audioFormat);

    public static native int feedWaveData(byte[] wavData, int dataSizeBytes);

    public static native int closeWave();

    public static native int feedFlushBuffer();

    public static native int getChordMapHeight(int[] height);

    public static native int getFeedSampleCount(int[] count);

    public static native int fetchChordMap(float[] chordMap, int maxCount);

    public static native int fetchWaveform(float[] waveform, float[] position);

    public static native int getSliceDuration(float[] duration);

    public static native int filterChords(float[] chordScores, int height,int duration, int[] indexBuffer, int countBuffer, int[] previousChordBuffer, int maxChords);

    public static native int getChordName(int index, int duration, String[] name, int maxSize);

    public static native int getDisplayedChordName(int index, int duration, String[] name, int maxSize);
}
