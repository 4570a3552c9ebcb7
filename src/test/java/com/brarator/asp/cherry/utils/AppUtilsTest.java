package com.brarator.asp.cherry.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AppUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static byte[] bz2(byte[] data) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (BZip2CompressorOutputStream out = new BZip2CompressorOutputStream(bos)) {
            out.write(data);
        }
        return bos.toByteArray();
    }

    private static void offtout(long x, byte[] buf, int off) {
        long y = Math.abs(x);
        for (int i = 0; i < 8; i++) {
            buf[off + i] = (byte) (y >>> (8 * i));
        }
        if (x < 0) {
            buf[off + 7] |= (byte) 0x80;
        }
    }

    /** One control triple: add the diff to old's first diff.length bytes, then copy extra. */
    private static byte[] patch(byte[] old, byte[] newBytes, int addLen) throws Exception {
        byte[] triple = new byte[24];
        offtout(addLen, triple, 0);
        offtout(newBytes.length - addLen, triple, 8);
        offtout(-3, triple, 16);
        byte[] diff = new byte[addLen];
        for (int i = 0; i < addLen; i++) {
            diff[i] = (byte) (newBytes[i] - old[i]);
        }
        byte[] ctrl = bz2(triple);
        byte[] diffBlock = bz2(diff);
        byte[] extra = bz2(Arrays.copyOfRange(newBytes, addLen, newBytes.length));
        byte[] header = new byte[32];
        System.arraycopy("BSDIFF40".getBytes(StandardCharsets.US_ASCII), 0, header, 0, 8);
        offtout(ctrl.length, header, 8);
        offtout(diffBlock.length, header, 16);
        offtout(newBytes.length, header, 24);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write(header);
        bos.write(ctrl);
        bos.write(diffBlock);
        bos.write(extra);
        return bos.toByteArray();
    }

    @Test
    public void patcherTurnsOldIntoNew() throws Exception {
        byte[] old = "hello world".getBytes(StandardCharsets.US_ASCII);
        byte[] newBytes = "hello there!".getBytes(StandardCharsets.US_ASCII);
        File oldFile = tmp.newFile("a.zip");
        File patchFile = tmp.newFile("a.patch");
        File outFile = new File(tmp.getRoot(), "a.tmp");
        Files.write(oldFile.toPath(), old);
        byte[] p = patch(old, newBytes, 8);
        Files.write(patchFile.toPath(), p);

        assertEquals(0, AppUtils.patcher(oldFile.getPath(), outFile.getPath(), patchFile.getPath()));
        assertArrayEquals(newBytes, Files.readAllBytes(outFile.toPath()));

        Files.write(patchFile.toPath(), Arrays.copyOf(p, p.length / 2));
        assertNotEquals(0, AppUtils.patcher(oldFile.getPath(), outFile.getPath(), patchFile.getPath()));
    }
}
