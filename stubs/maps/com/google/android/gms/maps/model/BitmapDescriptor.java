/*
 * Google Maps stand-in (stubs/): the maps library cannot be had here, so this plain replacement lets the
 * app's map screens run. No tiles, no network: markers and lines drawn around the camera target.
 */
package com.google.android.gms.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/** A marker icon: a drawable resource or a bitmap; with neither, a plain red pin. */
public final class BitmapDescriptor {
    private final int resourceId;
    private Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public Bitmap toBitmap(Context context) {
        if (bitmap == null && resourceId != 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            new Canvas(bitmap).drawCircle(12, 12, 12, paint);
        }
        return bitmap;
    }
}
