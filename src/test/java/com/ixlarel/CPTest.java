/*
 * Feeds CP a synthetic 440 Hz tone, flushes it, then checks the reported sample count, slice
 * duration, waveform peaks, chord map, filtered chord and chord names against fixed values.
 */
package com.ixlarel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CPTest {
    @Test
    public void recognizesAToneFedInSlices() {
        // 9192 frames is two 4096-frame slices plus 1000 left over, and the fetches below each
        // expect 3 entries.
        int rate = 44100, frames = 2 * 4096 + 1000;
        byte[] wav = new byte[frames * 2];
        for (int i = 0; i < frames; i++) {
            short sample = (short)(16384 * Math.sin(2 * Math.PI * 440 * i / rate));  // A, half scale
            // Low byte first, so the buffer is 16-bit little-endian mono data, matching what
            // initWaveFormat is told.
            wav[2 * i] = (byte)sample;
            wav[2 * i + 1] = (byte)(sample >> 8);
        }
        assertEquals(0, CP.initWaveFormat(rate, 1, 16, 1));
        assertEquals(0, CP.feedWaveData(wav, wav.length));
        assertEquals(0, CP.feedFlushBuffer());

        int[] count = new int[1], height = new int[1];
        float[] duration = new float[1], peaks = new float[8], position = new float[1];
        CP.getFeedSampleCount(count);
        CP.getChordMapHeight(height);
        CP.getSliceDuration(duration);
        assertArrayEquals(new int[] {frames, 24}, new int[] {count[0], height[0]});
        // 4096 / 44100 is about 0.0929 s.
        assertEquals(4096f / rate, duration[0], 1e-6);
        assertEquals(3, CP.fetchWaveform(peaks, position));
        // A peak of 16384 out of the 32768 full scale gives the expected 0.5.
        assertEquals(0.5f, peaks[2], 0.01);
        // 9192 / 44100 is about 0.2084 s, the end of all fed data.
        assertEquals((float)frames / rate, position[0], 1e-4);

        float[] chordMap = new float[8 * 24];
        assertEquals(3, CP.fetchChordMap(chordMap, 8));
        int[] chords = new int[8], previous = {-1};
        assertEquals(1, CP.filterChords(chordMap, 24, 3, chords, 8, previous, 8));
        assertArrayEquals(new int[] {9, 9}, new int[] {chords[0], previous[0]});  // A, row 9

        String[] name = new String[1];
        CP.getChordName(22, 1, name, 8);
        assertEquals("A#m", name[0]);
        CP.getDisplayedChordName(22, 1, name, 8);
        assertEquals("A\u266Fm", name[0]);
    }
}
