package com.brarator.asp.cherry.flag.jsbridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.dranolia.mobile.lib.service.createqrcode.CreateQrcodeResultListener;
import com.dranolia.mobile.lib.service.createqrcode.CreateQrcodeService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Draws a QR code with zxing and answers the page with it as a Base64 PNG. The page sends JSON
 * with "content" (plain text is encoded as it is) and an optional "size" in pixels.
 */
public class CreateQrcodeServiceImpl extends CreateQrcodeService {
    private String TAG = CreateQrcodeServiceImpl.class.getSimpleName();

    @Override
    public void onCreate(Context context) {
    }

    @Override
    public void CreateQrcode(Context context, String data, CreateQrcodeResultListener listener) {
        CRLog.i(TAG, "CreateQrcode:" + data);
        String content = data;
        int size = 400;
        try {
            JSONObject param = new JSONObject(data);
            content = param.optString("content", data);
            size = param.optInt("size", size);
        } catch (JSONException e) {
            // plain text
        }
        JSONObject json = new JSONObject();
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            bitmap.recycle();
            json.put("status", "0");
            json.put("imgData", Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP));
            listener.success(json.toString());
        } catch (WriterException | IllegalArgumentException | JSONException e) {
            CRLog.e(TAG, "" + e);
            try {
                json.put("status", "-1");
                json.put("errorInfo", "生成二维码失败");
            } catch (JSONException ignored) {
            }
            listener.error(json.toString());
        }
    }
}
