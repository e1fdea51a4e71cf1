/*
 * Writes a 44-byte WAV header to a stream, with every field derived from the format values given
 * at construction. numBytes can be changed after construction, so once the data length is known
 * the header can be written again with the right sizes. The private helpers write ASCII tags and
 * little-endian integers one byte at a time.
 */
package com.brivitec.lungsoundrecorder;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The 44-byte header of a canonical PCM WAV file. All numbers are written little-endian. The data
 * size is given in bytes; the RIFF chunk size is 36 more.
 */
public class WaveHeader {

    private final short format;
    private final short channels;
    private final int sampleRate;
    private final short bitsPerSample;
    /**
     * Not final, so setNumBytes can correct it before the header is written again.
     */
    private int numBytes;

    public WaveHeader(short format, short channels, int sampleRate, short bitsPerSample, int numBytes) {
        this.format = format;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        this.numBytes = numBytes;
    }

    public void setNumBytes(int numBytes) {
        this.numBytes = numBytes;
    }

    public void write(OutputStream out) throws IOException {
        writeId(out, "RIFF");
        // The data size plus the 36 header bytes that follow this field; for example, 1000 data
        // bytes gives 1036.
        writeInt(out, 36 + numBytes);
        writeId(out, "WAVE");
        writeId(out, "fmt ");
        // The fmt chunk holds 16 bytes of format fields.
        writeInt(out, 16);
        writeShort(out, format);
        writeShort(out, channels);
        writeInt(out, sampleRate);
        // Byte rate = channels × sampleRate × bitsPerSample / 8; for example, 1 × 44100 × 16 / 8 =
        // 88200.
        writeInt(out, channels * sampleRate * bitsPerSample / 8);
        // Block align, the bytes in one frame: 1 channel × 16 bits / 8 = 2.
        writeShort(out, (short) (channels * bitsPerSample / 8));
        writeShort(out, bitsPerSample);
        writeId(out, "data");
        writeInt(out, numBytes);
    }

    /**
     * OutputStream.write keeps only the low 8 bits of each char, which holds the whole char for
     * ASCII tags.
     */
    private static void writeId(OutputStream out, String id) throws IOException {
        for (int i = 0; i < id.length(); i++) {
            out.write(id.charAt(i));
        }
    }

    /**
     * Each write keeps only the low byte, so shifting by 0, 8, 16 and 24 gives little-endian
     * order; for example, 1036 (0x40C) is written as 0C 04 00 00.
     */
    private static void writeInt(OutputStream out, int val) throws IOException {
        out.write(val);
        out.write(val >> 8);
        out.write(val >> 16);
        out.write(val >> 24);
    }

    /**
     * The low byte is written first, then the high byte.
     */
    private static void writeShort(OutputStream out, short val) throws IOException {
        out.write(val);
        out.write(val >> 8);
    }
}
