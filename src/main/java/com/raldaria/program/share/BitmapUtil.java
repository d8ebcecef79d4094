/*
 * A bitmap is encoded to PNG bytes in memory, and the bitmap can optionally be recycled once it is
 * encoded.
 */
package com.raldaria.program.share;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 位图实用工具
 */
public class BitmapUtil {

    public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean needRecycle) {
        ByteArrayOutputStream output =  new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        // Recycling happens after compress has written into the stream, so the bytes are already
        // complete. When needRecycle is true, the caller must not use the bitmap again.
        if (needRecycle)
            bitmap.recycle();

        byte[] bytes = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
