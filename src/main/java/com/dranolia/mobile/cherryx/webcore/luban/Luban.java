package com.dranolia.mobile.cherryx.webcore.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image compression before an image is cached: the image is sampled down until its long side is
 * at most 1280 px and written as a JPEG (quality 60) into the cache directory.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final String CACHE_DIR = "luban_disk_cache";

    private final Context context;
    private File source;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        this.source = file;
        return this;
    }

    /**
     * Compresses the image at path (the loaded file's path) and returns the compressed copy.
     */
    public File get(String path) throws IOException {
        File input = path != null ? new File(path) : source;
        if (input == null || !input.isFile()) {
            throw new IOException("no image to compress: " + path);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(input.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + input);
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longSide / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(input.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("image does not decode: " + input);
        }
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
