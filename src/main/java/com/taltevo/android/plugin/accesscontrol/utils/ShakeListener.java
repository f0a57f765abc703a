/*
 * Turns accelerometer readings into shake callbacks. The constructor already registers for
 * readings. Each reading that arrives at least 70 ms after the last accepted one is compared with
 * that one: the change across the three axes is divided by the elapsed time, scaled, and tested
 * against the threshold. stop unregisters the listener until start is called again.
 */
package com.taltevo.android.plugin.accesscontrol.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/** Tells its listener when the phone is shaken, from the accelerometer, between start and stop. */
public class ShakeListener implements SensorEventListener {

    /** Speed of change of the acceleration above which a move counts as a shake. */
    private static final int SPEED_THRESHOLD = 3000;
    /**
     * Readings that arrive sooner than this many milliseconds are dropped, and they do not move
     * the reference reading.
     */
    private static final int UPDATE_INTERVAL_TIME = 70;

    public interface OnShakeListener {
        void onShake();
    }

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastUpdateTime;

    public ShakeListener(Context context) {
        // getSystemService may return null, which is why start and stop check sensorManager before
        // using it.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        start();
    }

    public void start() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // On a phone without an accelerometer nothing is registered, and shakes are simply never
        // reported.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        if (timeInterval < UPDATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentUpdateTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;

        // Example: a change of 2 m/s² on each axis over 100 ms gives sqrt(12) ≈ 3.46, then /100 ×
        // 10000 ≈ 346, well under 3000. Reaching 3000 takes about 30 m/s² of change per 100 ms.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        // The listener may be set after construction; until it is, shakes are measured but not
        // reported.
        if (speed >= SPEED_THRESHOLD && onShakeListener != null) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
