/*
 * Google Maps stand-in (stubs/): the maps library cannot be had here, so this plain replacement lets the
 * app's map screens run. No tiles, no network: markers and lines drawn around the camera target.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;

/**
 * The blank map: a plain background by map type, each line as a plain line and each marker as its
 * icon, projected around the camera target; a tap on a marker clicks it, and the info window shows
 * as a child view above its marker.
 */
public class MapView extends FrameLayout {
    private static final int[] BACKGROUNDS = {Color.rgb(232, 228, 216), Color.rgb(232, 228, 216),
            Color.rgb(47, 79, 47), Color.rgb(220, 232, 200), Color.rgb(59, 91, 59)};

    private final GoogleMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Marker infoMarker;
    private View infoWindow;

    MapView(Context context, GoogleMap map) {
        super(context);
        this.map = map;
        map.view = this;
        setWillNotDraw(false);
    }

    // Screen position of a point: 256 pixels span the world at zoom 0
    public PointF project(LatLng point) {
        double pixelsPerDegree = 256 * Math.pow(2, map.getZoom()) / 360;
        LatLng target = map.getCameraTarget();
        return new PointF((float) (getWidth() / 2.0 + (point.longitude - target.longitude) * pixelsPerDegree),
                (float) (getHeight() / 2.0 - (point.latitude - target.latitude) * pixelsPerDegree));
    }

    // The icon stands on its position, centred above it
    private RectF bounds(Marker marker) {
        Bitmap icon = marker.getIcon().toBitmap(getContext());
        PointF at = project(marker.getPosition());
        return new RectF(at.x - icon.getWidth() / 2f, at.y - icon.getHeight(), at.x + icon.getWidth() / 2f, at.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUNDS[map.getMapType() < BACKGROUNDS.length ? map.getMapType() : 0]);
        for (Polyline line : map.getPolylines()) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                PointF a = project(points.get(i - 1));
                PointF b = project(points.get(i));
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
        for (Marker marker : map.getMarkers()) {
            RectF box = bounds(marker);
            canvas.save();
            canvas.rotate(marker.getRotation(), box.centerX(), box.centerY());
            canvas.drawBitmap(marker.getIcon().toBitmap(getContext()), box.left, box.top, null);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            List<Marker> markers = map.getMarkers();
            for (int i = markers.size() - 1; i >= 0; i--) {
                if (bounds(markers.get(i)).contains(event.getX(), event.getY())) {
                    map.click(markers.get(i));
                    break;
                }
            }
        }
        return true;
    }

    /** Shows the window above the marker, or the marker's title where the adapter gives none. */
    void showInfoWindow(Marker marker, View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoMarker = marker;
        infoWindow = window;
        if (marker != null && window == null) {
            TextView title = new TextView(getContext());
            title.setText(marker.getTitle());
            title.setTextColor(Color.BLACK);
            title.setBackgroundColor(Color.WHITE);
            infoWindow = title;
        }
        if (infoWindow != null) {
            addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (infoWindow != null) {
            // The window's bottom centre stands at the marker's info-window anchor
            RectF box = bounds(infoMarker);
            infoWindow.setX(box.left + infoMarker.getInfoWindowAnchorU() * box.width() - infoWindow.getMeasuredWidth() / 2f);
            infoWindow.setY(box.top + infoMarker.getInfoWindowAnchorV() * box.height() - infoWindow.getMeasuredHeight());
        }
    }
}
