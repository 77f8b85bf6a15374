package com.tallania.onoff.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.ViewGroup;

public class ShareUtils {

    /**
     * Draws the view into a bitmap of its size.
     */
    public static Bitmap loadBitmapFromView(Context context, ViewGroup view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Asks the media scanner to take in the saved file, so it shows in the gallery.
     */
    public static void refreshAndroidGallery(Uri fileUri, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{fileUri.getPath()}, null, null);
    }
}
