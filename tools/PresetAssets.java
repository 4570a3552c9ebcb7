// Builds src/main/assets/presetCommonResource/resourcereset.zip from
// stubs/server/stubs/server/data/resources (common/ and required-key.txt), in the form
// app/handshake/PresetResourceChecker reads: resource.zip and resourcemanifest.json, the latter
// SM4 (ECB, PKCS7) under the handshake's requiredKey (Base64 of required-key.txt).
// Also builds src/main/assets/presetH5/mircoapppreset.zip in the form
// app/handshake/H5ResourceManager.processPresetApps reads: presetapp.zip (a page in the style of
// data/h5apps/demoapp) and mircoappmanifest.json, Base64 text of the SM4 cipher under the same key.
// Run: java -cp <bcprov-jdk18on jar> tools/PresetAssets.java
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class PresetAssets {
    public static void main(String[] args) throws Exception {
        File data = new File("stubs/server/stubs/server/data/resources");
        String key = new String(Files.readAllBytes(new File(data, "required-key.txt").toPath()), StandardCharsets.UTF_8).trim();
        ByteArrayOutputStream resource = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(resource)) {
            for (File file : new File(data, "common").listFiles()) {
                zip.putNextEntry(new ZipEntry(file.getName()));
                zip.write(Files.readAllBytes(file.toPath()));
            }
        }
        byte[] resourceZip = resource.toByteArray();
        SM3Digest sm3 = new SM3Digest();
        sm3.update(resourceZip, 0, resourceZip.length);
        byte[] digest = new byte[32];
        sm3.doFinal(digest, 0);
        String manifest = "{\"zipHash\":\"" + Hex.toHexString(digest) + "\",\"manifestArray\":[{\"appInfoId\":"
                + "\"APP_CODE_PLACEHOLDER\",\"currentVersion\":\"1\",\"hash\":\"common-v1\"}]}";
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
        cipher.init(true, new KeyParameter(key.getBytes(StandardCharsets.UTF_8)));
        byte[] plain = manifest.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[cipher.getOutputSize(plain.length)];
        int len = cipher.processBytes(plain, 0, plain.length, out, 0);
        len += cipher.doFinal(out, len);
        File target = new File("src/main/assets/presetCommonResource/resourcereset.zip");
        target.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(target.toPath()))) {
            zip.putNextEntry(new ZipEntry("resource.zip"));
            zip.write(resourceZip);
            zip.putNextEntry(new ZipEntry("resourcemanifest.json"));
            zip.write(Arrays.copyOf(out, len));
        }
        System.out.println(target + " " + target.length() + " bytes, zipHash " + Hex.toHexString(digest));

        ByteArrayOutputStream app = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(app)) {
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html><body>preset</body></html>\n".getBytes(StandardCharsets.UTF_8));
        }
        plain = "[{\"subAppInfoId\":\"presetapp\",\"version\":\"1\"}]".getBytes(StandardCharsets.UTF_8);
        cipher.init(true, new KeyParameter(key.getBytes(StandardCharsets.UTF_8)));
        out = new byte[cipher.getOutputSize(plain.length)];
        len = cipher.processBytes(plain, 0, plain.length, out, 0);
        len += cipher.doFinal(out, len);
        target = new File("src/main/assets/presetH5/mircoapppreset.zip");
        target.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(target.toPath()))) {
            zip.putNextEntry(new ZipEntry("presetapp.zip"));
            zip.write(app.toByteArray());
            zip.putNextEntry(new ZipEntry("mircoappmanifest.json"));
            zip.write(Base64.getEncoder().encode(Arrays.copyOf(out, len)));
        }
        System.out.println(target + " " + target.length() + " bytes");
    }
}
