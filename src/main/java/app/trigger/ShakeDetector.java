/*
 * Detects shakes from accelerometer readings and calls the listener's start when the force passes
 * 2.5 g, no more than once per second of uptime. start registers with the sensor service only when
 * the detector is not already enabled and an accelerometer exists. reset unregisters and disables
 * it. onEvent lets readings be fed in directly.
 */
package app.trigger;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import app.capture.TriggerFeature;

/**
 * The shake trigger: the accelerometer's reading above 2.5 g starts an invocation, at most once a
 * second.
 */
public final class ShakeDetector implements TriggerFeature, SensorEventListener {
    static final float THRESHOLD_G = 2.5f;
    private static final long MIN_GAP_MS = 1000;

    private final SensorManager sensorManager;
    private final CaptureListener listener;
    private volatile boolean enabled;
    /**
     * Starting one gap in the past lets the first shake fire even right after boot, while uptime
     * is still below 1000 ms.
     */
    private long lastShake = -MIN_GAP_MS;

    public ShakeDetector(Context context, CaptureListener listener) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;
    }

    /** Listens to the accelerometer; a device without one has no shake. */
    @Override
    public void start() {
        if (enabled) {
            return;
        }
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Enabled only when an accelerometer exists and registration succeeds; otherwise a later
        // start tries again.
        enabled = sensor != null && sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void reset() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        enabled = false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void onEvent(Object event) {
        onSensorChanged((SensorEvent) event);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        // The magnitude of the acceleration in multiples of standard gravity: a reading of (0, 0,
        // 29.4) gives about 3.0 g, above the threshold, while a device at rest gives about 1 g.
        double g = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
        long now = SystemClock.uptimeMillis();
        // Both checks must pass: a strong reading 600 ms after the last shake is ignored and does
        // not move lastShake.
        if (g > THRESHOLD_G && now - lastShake >= MIN_GAP_MS) {
            lastShake = now;
            listener.start();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
