/*
 * Holds a wake lock and a sensor listener while audio plays, and forwards the sensor's readings to
 * a single PlaybackListener. It also switches the audio route between speakerphone and
 * communication mode. The constructor creates the wake lock with level 32 and, only if that
 * worked, fetches the default sensor of type 8. acquire holds the lock and registers for the
 * sensor unless a wired headset is on, and release undoes both. The many start-like and stop-like
 * public methods simply call acquire or release.
 */
package com.obdario.common.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.media.AudioManager;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;

import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.control.util.SoundManager;

public class AudioPlayerManager implements SensorEventListener {

    private static final String TAG = "MyWakeLockManager";
    private static AudioPlayerManager instance;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private PowerManager.WakeLock wakeLock;
    /**
     * Only one listener is kept; each set call replaces the previous one.
     */
    private PlaybackListener proximityListener;

    /**
     * Near: audio goes to the earpiece; far: back to the speaker. Callers implement the pair of
     * names they use, the others stay empty.
     */
    public interface PlaybackListener {
        /**
         * The default fans out to every start-style hook, so an implementer overrides whichever
         * name it uses and the rest stay no-ops.
         */
        default void onNear() {
            onEarpiece(); onEarpieceMode(); onSwitchToEarpiece(); onPlayStart(); onPlaybackStart();
            onPlaybackStarted(); onStart(); onStarted();
        }
        default void onFar() {
            onSpeaker(); onSpeakerMode(); onSwitchToSpeaker(); onPlayStop(); onPlaybackStop();
            onPlaybackFinished(); onStop(); onFinished();
        }
        default void onEarpiece() {}
        default void onSpeaker() {}
        default void onEarpieceMode() {}
        default void onSpeakerMode() {}
        default void onSwitchToEarpiece() {}
        default void onSwitchToSpeaker() {}
        default void onPlayStart() {}
        default void onPlayStop() {}
        default void onPlaybackStart() {}
        default void onPlaybackStop() {}
        default void onPlaybackStarted() {}
        default void onPlaybackFinished() {}
        default void onStart() {}
        default void onStop() {}
        default void onStarted() {}
        default void onFinished() {}
    }

    /** Near stops the loudspeaker sensing (onStop), far starts it again (onStart). */
    public interface PlayListener extends PlaybackListener {
        /**
         * Overriding onNear and onFar here means the default fan-out never runs for PlayListener
         * implementers; only onStop and onStart are called.
         */
        default void onNear() { onStop(); }
        default void onFar() { onStart(); }
    }

    private AudioPlayerManager() {
        try {
            // 初始化距离感应 WakeLock
            PowerManager manager = (PowerManager) ApplicationBase.instance.getSystemService(Context.POWER_SERVICE);
            // If this throws, wakeLock stays null, which skips the sensor lookup and turns acquire
            // and release into no-ops.
            wakeLock = manager.newWakeLock(32, TAG);
        } catch (Exception e) {
            AppLogs.logWarningWithTag(TAG, "ProximityWakeLock unavailable.");
        }
        if (wakeLock != null) {
            sensorManager = (SensorManager) ApplicationBase.instance.getSystemService(Context.SENSOR_SERVICE);
            // Can be null when the device has no such sensor; acquire then only holds the wake
            // lock.
            proximitySensor = sensorManager.getDefaultSensor(8);
        }
    }

    /**
     * The whole method is synchronized, so the lazy creation cannot run twice.
     */
    public static final synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public void setListener(PlaybackListener listener) {
        proximityListener = listener;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        setListener(listener);
    }

    /** Engages the proximity sensing while audio plays. */
    public void start() {
        acquire();
    }

    public void play() {
        acquire();
    }

    public void register() {
        acquire();
    }

    public void notifyStart() {
        acquire();
    }

    public void onPlayStart() {
        acquire();
    }

    /** Ends the proximity sensing when playback stops. */
    public void stop() {
        release();
    }

    public void pause() {
        release();
    }

    public void unregister() {
        release();
    }

    public void notifyStop() {
        release();
    }

    public void onPlayStop() {
        release();
    }

    /**
     * Releases only a held lock, so calling it repeatedly does not over-release.
     */
    public void release() {
        if (wakeLock == null) {
            return;
        }
        if (wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (Exception e) {
                AppLogs.logWarningWithTag("Ryan", "error:" + e.getLocalizedMessage());
            }
        }
        if (proximitySensor != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] its = event.values;
        if (event.sensor.getType() == 8) {
            // Only an exact reading of 0 counts as near; any other value is reported as far.
            if (its[0] == 0.0) {
                if (proximityListener != null) {
                    proximityListener.onNear();
                    AppLogs.logWarningWithTag(TAG, "distanceListener.onNear()");
                }
            } else {
                if (proximityListener != null) {
                    proximityListener.onFar();
                    AppLogs.logWarningWithTag(TAG, "distanceListener.onFar()");
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * With a wired headset plugged in, nothing is acquired or registered. The isHeld check keeps
     * repeated starts from acquiring the lock more than once.
     */
    public void acquire() {
        if (wakeLock == null) {
            return;
        }
        if (!SoundManager.getInstance().isWiredHeadsetOn()) {
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            if (proximitySensor != null) {
                sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    /** Local playback goes to the loudspeaker (headset unplugged). */
    public void switchToSpeaker() {
        AudioManager audioManager = SoundManager.getInstance().getAudioManager();
        if (audioManager == null) {
            return;
        }
        // Normal mode with speakerphone on. A null AudioManager makes both switch methods do
        // nothing.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /** Local playback leaves the loudspeaker for the earpiece or the plugged headset. */
    public void switchToEarpiece() {
        AudioManager audioManager = SoundManager.getInstance().getAudioManager();
        if (audioManager == null) {
            return;
        }
        // Communication mode with speakerphone off, the reverse of switchToSpeaker.
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(false);
    }

    public void onHeadsetUnplugged() {
        switchToSpeaker();
    }

    public void onHeadsetPlugged() {
        switchToEarpiece();
    }
}
