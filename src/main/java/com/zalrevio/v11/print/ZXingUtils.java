/*
 * Encodes a string as a UTF-8 QR code and draws it into an RGB_565 bitmap of the requested width
 * and height, returning null if encoding fails.
 */
package com.zalrevio.v11.print;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class ZXingUtils {
    // 创建二维码位图
    public static Bitmap generateBitmap(String content, int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();
        Map hints = new HashMap();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Pixels are stored row by row, so module (x, y) goes to index y*width + x.
            int[] pixels = new int[(width * height)];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Set modules become 0, which is black because RGB_565 has no alpha. Unset
                        // modules become -1, which is 0xFFFFFFFF white.
                        pixels[(y * width) + x] = 0;
                    } else {
                        pixels[(y * width) + x] = -1;
                    }
                }
            }
            // Offset 0 and stride width match the row-major layout filled above.
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
