/*
 * Builds a header for mono 16-bit PCM at 8000 Hz and sets the data size to 1234 afterwards. It
 * then checks every field of the 44-byte little-endian layout, which shows that the size set last
 * is the one written, not the 480000 given to the constructor.
 */
package com.brivitec.lungsoundrecorder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class WaveHeaderTest {
    @Test
    public void writesTheCanonicalLittleEndianPcmHeaderWithTheDataSizeLastSet() throws Exception {
        WaveHeader header = new WaveHeader((short) 1, (short) 1, 8000, (short) 16, 480000);
        header.setNumBytes(1234);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        header.write(out);
        byte[] b = out.toByteArray();

        assertEquals(44, b.length);
        ByteBuffer bb = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(b, 0, 4, StandardCharsets.US_ASCII));
        // The RIFF size counts the 36 header bytes after this field plus the data: 36 + 1234 =
        // 1270.
        assertEquals(36 + 1234, bb.getInt(4));
        assertEquals("WAVEfmt ", new String(b, 8, 8, StandardCharsets.US_ASCII));
        assertEquals(16, bb.getInt(16));
        assertEquals(1, bb.getShort(20));      // PCM
        assertEquals(1, bb.getShort(22));      // mono
        assertEquals(8000, bb.getInt(24));
        // Byte rate is 8000 samples × 1 channel × 2 bytes = 16000. Block align is 1 channel × 2
        // bytes = 2.
        assertEquals(16000, bb.getInt(28));    // byte rate
        assertEquals(2, bb.getShort(32));      // block align
        assertEquals(16, bb.getShort(34));
        assertArrayEquals("data".getBytes(StandardCharsets.US_ASCII), Arrays.copyOfRange(b, 36, 40));
        assertEquals(1234, bb.getInt(40));
    }
}
