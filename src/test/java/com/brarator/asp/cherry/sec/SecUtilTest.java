package com.brarator.asp.cherry.sec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SM2, SM3, SM4 and the file and API encryption of SecUtil, on BouncyCastle. */
public class SecUtilTest {

    private static final byte[] PLAIN = "国密 round trip 0123456789".getBytes(StandardCharsets.UTF_8);

    private static final String SM4_KEY = "0123456789abcdef";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void sm2DecryptGivesBackWhatSm2EncryptedWithAGeneratedKeyPair() {
        SecUtil sec = new SecUtil();
        KeyPairInfo pair = sec.createKeyPair();
        assertEquals(130, pair.pubk.length());
        assertEquals(64, pair.prik.length());

        byte[] cipherText = sec.sm2Encrypt(PLAIN, sec.hexDecode(pair.pubk));
        assertFalse(Arrays.equals(PLAIN, cipherText));
        assertArrayEquals(PLAIN, sec.sm2Decrypt(new String(cipherText), sec.hexDecode(pair.prik)));
        // the hex text of the keys works as well
        byte[] again = sec.sm2Encrypt(PLAIN, pair.pubk.getBytes());
        assertArrayEquals(PLAIN, sec.sm2Decrypt(new String(again), pair.prik.getBytes()));
    }

    @Test
    public void sm4RoundTripsAndAWrongKeyDoesNotGiveThePlainText() {
        SecUtil sec = new SecUtil();
        byte[] key = SM4_KEY.getBytes();
        String cipherText = sec.sm4Encrypt(PLAIN, key);
        assertArrayEquals(PLAIN, sec.sm4Decrypt(cipherText.getBytes(), key));
        assertFalse(Arrays.equals(PLAIN, sec.sm4Decrypt(cipherText.getBytes(), "fedcba9876543210".getBytes())));

        byte[] raw = sec.sm4EncryptWithoutBase64Encode(PLAIN, key);
        assertEquals(32, raw.length);
        assertArrayEquals(PLAIN, sec.sm4DecryptWithoutBase64Decode(raw, key));
        assertFalse(Arrays.equals(PLAIN, sec.sm4DecryptWithoutBase64Decode(raw, "fedcba9876543210".getBytes())));
    }

    @Test
    public void sm4MatchesTheStandardExample() {
        // GB/T 32907-2016 example 1: key and plain text 0123456789abcdeffedcba9876543210
        byte[] block = new SecUtil().hexDecode("0123456789abcdeffedcba9876543210");
        byte[] cipherText = new SecUtil().sm4EncryptWithoutBase64Encode(block, block);
        assertEquals("681edf34d206965e86b3e94f536e4246",
                new SecUtil().hexEncode(Arrays.copyOf(cipherText, 16)));
    }

    @Test
    public void sm3OfAbcIsTheStandardTestVector() {
        SecUtil sec = new SecUtil();
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0",
                sec.sm3("abc".getBytes()));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", sec.md5("abc".getBytes()));
    }

    @Test
    public void fileEncryptionRoundTrips() throws Exception {
        SecUtil sec = new SecUtil();
        byte[] content = new byte[20000];
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        File src = folder.newFile("src.bin");
        Files.write(src.toPath(), content);
        File enc = new File(folder.getRoot(), "enc.bin");
        File dec = new File(folder.getRoot(), "dec.bin");

        assertEquals(0, sec.nativeEncryptFile(src.getPath(), SM4_KEY, enc.getPath()));
        assertFalse(Arrays.equals(content, Files.readAllBytes(enc.toPath())));
        assertEquals(0, sec.nativeDecryptFile(enc.getPath(), SM4_KEY, dec.getPath()));
        assertArrayEquals(content, Files.readAllBytes(dec.toPath()));
        assertEquals(sec.sm3(content), sec.sm3WithFilePath(dec.getPath()));

        assertEquals(0, sec.nativeEncryptFileData(content, SM4_KEY, enc.getPath()));
        assertEquals(0, sec.nativeDecryptFile(enc.getPath(), SM4_KEY, dec.getPath()));
        assertArrayEquals(content, Files.readAllBytes(dec.toPath()));
        assertNotEquals(0, sec.nativeDecryptFile(enc.getPath(), "fedcba9876543210", dec.getPath()));
    }

    @Test
    public void apiEncryptionRoundTrips() {
        SecUtil sec = new SecUtil();
        String cipherText = sec.nativeEncryptApi(null, "10.0.0.1");
        assertNotEquals("10.0.0.1", cipherText);
        assertEquals("10.0.0.1", sec.nativeDecryptApi(null, cipherText));
    }
}
