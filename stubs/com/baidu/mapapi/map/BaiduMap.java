// Stand-in for the Baidu map SDK, which cannot be had here (a map service): only the members the app calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/** The map's state (centre and zoom) and overlays; moves are applied at once and reported. */
public class BaiduMap {
    private final MapView view;
    private MapStatus status = new MapStatus(null, 12f);
    private OnMapStatusChangeListener listener;
    private final List<OverlayOptions> overlays = new ArrayList<>();

    BaiduMap(MapView view) {
        this.view = view;
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap bitmap);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.listener = listener;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        OnMapStatusChangeListener l = listener;
        if (l != null) {
            l.onMapStatusChangeStart(status);
            l.onMapStatusChangeStart(status, 3);
        }
        status = update.applyTo(status);
        if (l != null) {
            l.onMapStatusChange(status);
            l.onMapStatusChangeFinish(status);
        }
    }

    public void addOverlay(OverlayOptions options) {
        // Overlays are only kept in a list here; nothing draws them, so snapshots don't show them.
        overlays.add(options);
    }

    public void clear() {
        overlays.clear();
    }

    /** Draws the given part of the map view into a bitmap. */
    public void snapshotScope(Rect rect, SnapshotReadyCallback callback) {
        int w = Math.max(1, rect.width()), h = Math.max(1, rect.height());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-rect.left, -rect.top);
        view.draw(canvas);
        callback.onSnapshotReady(bitmap);
    }
}
