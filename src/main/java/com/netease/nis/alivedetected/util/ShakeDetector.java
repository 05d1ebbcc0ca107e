/*
 * Turns accelerometer samples into a shake flag and pushes it to every registered listener. A
 * sample is accepted only if at least 48 ms have passed since the last accepted one. The change
 * from the previous sample is divided by the elapsed milliseconds, scaled by 10000, and compared
 * with AliveDetector's shake threshold.
 */
package com.netease.nis.alivedetected.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.netease.nis.alivedetected.AliveDetector;

import java.util.ArrayList;

public final class ShakeDetector implements SensorEventListener {
    public final SensorManager sensorManager;
    /**
     * Callers add to and clear this list directly.
     */
    public final ArrayList<ShakeListener> listeners;
    public long lastTimestamp;
    public float lastX;
    public float lastY;
    public float lastZ;

    public ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listeners = new ArrayList<>();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        // On the first sample lastTimestamp is 0, so the interval is very large and the computed
        // speed is close to zero.
        long timeInterval = (currentTime - lastTimestamp);

        if (timeInterval < 48) {
            return;
        }
        lastTimestamp = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Example: a change of (1, 0, 0) over 50 ms gives 1 / 50 * 10000 = 200.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        boolean shake = speed > AliveDetector.getInstance().getShakeThreshold();
        // Every accepted sample notifies the listeners with either true or false, so a shake flag
        // lasts only until the next calm sample.
        for (ShakeListener l : listeners) {
            l.onShake(shake);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public interface ShakeListener {
        void onShake(boolean shake);
    }
}
