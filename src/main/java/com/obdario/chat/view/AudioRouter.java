/*
 * Controls call audio through one lazily created instance. The constructor fetches the system
 * AudioManager and runs the device check, which sets static flags. needsLegacyRouting combines
 * those flags with the API level to choose between plain AudioManager calls and a reflective call
 * to AudioSystem.setForceUse. startCall records whether the earpiece is wanted, raises the
 * voice-call stream to its maximum, reads the ring stream levels, and then goes through
 * setAudioMode to either the earpiece route or ringtone mode. adjustVolume steps the stored volume
 * with the volume keys, running startCall(true) first if no call was set up, and reset clears the
 * flags and returns the mode to normal.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;

import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppTools;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Switches the audio output route (earpiece / speaker) and the call volume.
 */
public class AudioRouter {
    /**
     * Devices on which the audio routing is left to the system.
     */
    public static boolean unsupportedDevice = false;

    /**
     * Set only by detectDeviceQuirks, for the first list of model names when the build id and host
     * match none of the listed build strings; nothing in this class sets it back to false, so once
     * set it holds for the life of the process.
     */
    static boolean legacyDevice = false;


    /**
     * Detects device models and ROMs that need special audio routing.
     */
    public static void detectDeviceQuirks() {

        // Checks run in order and the first match wins. When a listed model runs on one of the
        // excluded builds, the whole condition is false and the later branches are tried as for
        // any other device.
        if ((Build.MODEL.startsWith("GT-I930")
                || Build.MODEL.equalsIgnoreCase("SCH-I939")
                || Build.MODEL.startsWith("GT-I950")
                || Build.MODEL.equalsIgnoreCase("SCH-I959")
                || Build.MODEL.startsWith("GT-N71")
                || Build.MODEL.startsWith("GT-N70")
                || Build.MODEL.startsWith("GT-I92")
                || Build.MODEL.startsWith("GT-I889")
                || Build.MODEL.startsWith("GT-I900")
                || Build.MODEL.startsWith("GT-I910")
                || Build.MODEL.contains("GT-S5660")
                || Build.MODEL.equalsIgnoreCase("GT-I9008")
                || Build.MODEL.equalsIgnoreCase("GT-I9000")
                || Build.MODEL.equalsIgnoreCase("GT-I9003")
                || Build.MODEL.equalsIgnoreCase("SPH-D700")
                || Build.MODEL.equalsIgnoreCase("SGH-I897")
                || Build.MODEL.equalsIgnoreCase("SGH-T959")
                || Build.MODEL.equalsIgnoreCase("SCH-I500")
                || Build.MODEL.equalsIgnoreCase("SCH-I400"))
                && !("MIUI".equalsIgnoreCase(Build.ID)
                || "Cyanogen".equalsIgnoreCase(Build.ID)
                || "CyanogenMod".equalsIgnoreCase(Build.ID)
                || "GRJ22".equalsIgnoreCase(Build.ID)
                || Build.HOST.startsWith("cm-build"))) {
            // Samsung models that are not running a custom ROM
            legacyDevice = true;

        } else if (Build.MODEL.contains("HTC Desire")
                || Build.MODEL.contains("HTC Wildfire")
                || Build.MODEL.contains("HTC X920e")) {
            // Matched by substring, so any model name that contains one of these strings is
            // caught.
            unsupportedDevice = true;
            return;
        } else if (Build.MODEL.equals("vivo Y1")){
            unsupportedDevice = true;
            return;

        } else if (Build.MODEL.equals("HUAWEI G510-0010")){
            unsupportedDevice = true;
            return;

        } else {
            // The remaining checks use the model string from AppTools rather than Build.MODEL.
            // When StringUtils2 reports it empty, both flags are left unchanged.
            String deviceModel = AppTools.getDeviceModel().toString();
            if (StringUtils2.isEmptyValue(deviceModel)) {
                return;
            }
            // Lower-casing once makes every substring test below case-insensitive.
            String lowerCase = deviceModel.toLowerCase();
            if (lowerCase.indexOf("bird") > -1) {
                unsupportedDevice = true;
                return;
            } else if (lowerCase.indexOf("gionee") > -1) {
                unsupportedDevice = true;
                return;
            } else if (lowerCase.indexOf("dell") > -1) {
                unsupportedDevice = true;
                return;
            }

            else if (lowerCase.indexOf("x2011") > -1) {
                unsupportedDevice = true;
                return;
            }
            else if ((lowerCase.indexOf("motoroal") > -1 || lowerCase.indexOf("moto") > -1)
                    && (lowerCase.indexOf("xt536") > -1 || lowerCase.indexOf("xt615") > -1 ||
                    lowerCase.indexOf("xt531") > -1 || lowerCase.indexOf("xt502") > -1)) {
                unsupportedDevice = true;
                return;
            }
            else if (lowerCase.indexOf("shma") > 1 && lowerCase.indexOf("g2") > -1) {
                unsupportedDevice = true;
                return;
            }else if (lowerCase.indexOf("hisense") > 1  && lowerCase.indexOf("t92") == -1) {
                unsupportedDevice = true;
                return;
            }
            else if (lowerCase.indexOf("zte") > 1  && lowerCase.indexOf("u880") == -1 && lowerCase.indexOf("p729cu") == -1  && lowerCase.indexOf("n760") == -1) {
                unsupportedDevice = true;
                return;
            }
            else if (lowerCase.indexOf("lenovo") > 1  && lowerCase.indexOf("a668t") == -1 ) {
                unsupportedDevice = true;
                return;
            }	else {
                // Build.MANUFACTURER is null-guarded and lower-cased, so the comparison below is
                // an exact match on the lower-case name; a model containing "v880" is still left
                // unflagged.
                String manu = Build.MANUFACTURER;
                if (manu == null) {
                    manu = "";
                } else {
                    manu = manu.toLowerCase();
                }
                if ("sony".equals(manu) && lowerCase.indexOf("v880") == -1) {
                    unsupportedDevice = true;
                    return;
                }
                else if( "unknown".equals(manu) )
                {
                }
            }
        }
    }

    /**
     * True on API levels below 5 or when either device flag is set; routeToEarpiece and reset use
     * it to pick between the AudioManager-only path and the reflective AudioSystem path. The flags
     * are static and are set by detectDeviceQuirks, which the constructor runs.
     */
    public static boolean needsLegacyRouting() {
        return Integer.parseInt(Build.VERSION.SDK) < 5 || legacyDevice || unsupportedDevice;
    }

    public AudioManager audioManager = null;
    static private AudioRouter instance = null;

    /**
     * Creates the instance on first use; construction needs ApplicationBase.instance to be
     * available, since the constructor asks it for the audio service.
     */
    public static AudioRouter getInstance() {
        if (instance == null) {
            instance = new AudioRouter();
        }
        return instance;
    }

    /**
     * Set at the end of startCall and cleared by reset; adjustVolume calls startCall(true) while
     * it is false.
     */
    boolean initialized = false;
    /**
     * Flipped by toggleSpeaker and cleared by reset and startCall.
     */
    public boolean speakerphone = false;
    public boolean ready = true;
    /**
     * Ring stream maximum and current level, captured by saveVolumes and by startCall.
     */
    int maxCallVolume = 0;
    int callVolume = 0;
    /**
     * Voice-call stream maximum and the level adjustVolume steps from; both equal the stream
     * maximum after startCall or saveVolumes.
     */
    int maxVolume = 0;
    int volume = 0;
    boolean earpieceMode = false;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private AudioRouter() {
        audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        detectDeviceQuirks();
    }

    /**
     * Resets the routing state and the audio mode.
     */
    public void reset() {
        // Clearing initialized makes the next adjustVolume call set the call up again. Each
        // reflective step catches its own exceptions and only prints them, and the invoke is
        // skipped when no method was obtained.
        ready = true;
        speakerphone = false;
        initialized = false;
        if ( !needsLegacyRouting() ) {
            Class audioSystemClass = null;
            Method setForceUseMethod = null;
            try {
                audioSystemClass = Class.forName("android.media.AudioSystem");
            }
            catch (ClassNotFoundException exception) {
                exception.printStackTrace();
            }

            try {
                setForceUseMethod = audioSystemClass.getMethod("setForceUse", Integer.TYPE, Integer.TYPE);
            }
            catch (SecurityException exception) {
                exception.printStackTrace();
            }
            catch (NoSuchMethodException exception) {
                exception.printStackTrace();
            }

            try {
                // setForceUse is static, so the receiver is null; the arguments are the same as
                // those routeToEarpiece passes.
                if (setForceUseMethod != null) setForceUseMethod.invoke(null, 0, 0);
            }
            catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            }
            catch (IllegalAccessException exception) {
                exception.printStackTrace();
            }
            catch (InvocationTargetException exception) {
                exception.printStackTrace();
            }
        }
        // The mode goes back to normal on both the legacy and the reflective path.
        if (audioManager != null)
            audioManager.setMode(AudioManager.MODE_NORMAL);
    }

    /**
     * Re-fetches the service if the field is null, unlike saveVolumes, routeToEarpiece and the
     * mode setters, which use the field directly.
     */
    public AudioManager getAudioManager() {
        if (audioManager == null) {
            audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    /**
     * Only the model string MB860 gets the music stream; every other model gets the voice-call
     * stream.
     */
    public int getModelStreamType() {
        if (Build.MODEL.equalsIgnoreCase("MB860")) {
            return AudioManager.STREAM_MUSIC;
        }
        return AudioManager.STREAM_VOICE_CALL;
    }

    /**
     * Same capture that startCall performs inline: the voice-call stream is set to its maximum
     * with no flags, so no volume UI appears, and the ring stream's maximum and current level are
     * stored.
     */
    public void saveVolumes() {
        int type = AudioManager.STREAM_VOICE_CALL;
        maxVolume = audioManager.getStreamMaxVolume(type);
        volume = maxVolume;
        audioManager.setStreamVolume(type, volume, 0);
        maxCallVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        callVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
    }

    /**
     * On the legacy path it switches to MODE_IN_CALL, maxes the voice-call stream and turns the
     * speakerphone off. Otherwise it stays in MODE_NORMAL, forces routing with the same reflective
     * setForceUse call as reset, then maxes the voice-call stream. It returns true whenever it
     * completes, even when a reflective step failed.
     */
    public boolean routeToEarpiece() {
        if (needsLegacyRouting()) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
            audioManager.setSpeakerphoneOn(false);

        } else {
            audioManager.setMode(AudioManager.MODE_NORMAL);

            // route the voice call stream through AudioSystem.setForceUse
            Class audioSystemClass = null;
            Method setForceUseMethod = null;
            try {
                audioSystemClass = Class.forName("android.media.AudioSystem");
            } catch (ClassNotFoundException exception) {
                exception.printStackTrace();
            }

            try {
                setForceUseMethod = audioSystemClass.getMethod("setForceUse", Integer.TYPE, Integer.TYPE);
            } catch (SecurityException exception) {
                exception.printStackTrace();
            } catch (NoSuchMethodException exception) {
                exception.printStackTrace();
            }

            try {
                if (setForceUseMethod != null) setForceUseMethod.invoke(null, 0, 0);
            } catch (IllegalArgumentException exception) {
                exception.printStackTrace();
            } catch (IllegalAccessException exception) {
                exception.printStackTrace();
            } catch (InvocationTargetException exception) {
                exception.printStackTrace();
            }
            // Same maximum voice-call volume as the legacy branch, applied after the forced-use
            // call.
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);

        }

        return true;
    }

    /**
     * Switches to ringtone mode, except on the "MI 2" model.
     */
    public void setRingtoneMode() {
        if (!Build.MODEL.equalsIgnoreCase("MI 2")) {
            audioManager.setMode(AudioManager.MODE_RINGTONE);
        }
    }

    /**
     * Only flips the flag; no routing call is made here.
     */
    public void toggleSpeaker() {
        speakerphone ^= true;
    }

    /**
     * Sets the audio mode; MODE_IN_CALL routes to the earpiece, MODE_RINGTONE uses the ringtone mode.
     *
     * @param mode
     *            One of the AudioManager modes
     */
    public void setAudioMode(int mode) {
        // The mode is forced to normal first. For example, on a legacy device
        // setAudioMode(MODE_IN_CALL) goes normal, then routeToEarpiece sets MODE_IN_CALL; on other
        // devices it stays normal. Any value other than the two handled ones is applied directly.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        if (mode == AudioManager.MODE_IN_CALL) {
            routeToEarpiece();
        } else if (mode == AudioManager.MODE_RINGTONE) {
            setRingtoneMode();
        } else {
            audioManager.setMode(mode);
        }
    }

    /**
     * Sets up the audio at the start of a call.
     *
     * @param earpiece
     *            Whether to start the call with the phone earpiece.
     */
    public void startCall(boolean earpiece) {
        // earpieceMode picks the branch at the end of the method.
        this.earpieceMode = earpiece;

        if (audioManager == null) {
            audioManager = (AudioManager) ApplicationBase.instance.getSystemService(Context.AUDIO_SERVICE);
        }

        int type = AudioManager.STREAM_VOICE_CALL;

        // adjustVolume steps from the maximum. For example, with a stream maximum of 5, volume is
        // 5 after this, and one volume-down press sets 4.
        maxVolume = audioManager.getStreamMaxVolume(type);
        volume = maxVolume;
        audioManager.setStreamVolume(type, volume, 0);

        maxCallVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        callVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);

        ready = true;
        speakerphone = false;
        audioManager.setMode(AudioManager.MODE_NORMAL);

        if (this.earpieceMode) {
            setAudioMode(AudioManager.MODE_IN_CALL);
        } else {
            setAudioMode(AudioManager.MODE_RINGTONE);
        }

        // Set last, so adjustVolume keeps calling startCall until a call has been fully set up.
        initialized = true;
    }

    /**
     * Handles the volume keys for the voice call stream.
     */
    public Boolean adjustVolume(int keyCode) {
        // Returns true when a volume key was handled and false for any other key code, so the
        // caller can pass that key on. FLAG_SHOW_UI asks the system to show its volume panel.
        if (!initialized) {
            startCall(true);
        }

        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // The lower bound is 0: at volume 0 a further down press keeps 0.
            if (volume - 1 < 0) {
                volume = 0;
            } else {
                volume--;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, AudioManager.FLAG_SHOW_UI);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // The upper bound is maxVolume: with maxVolume 5, volume 4 or 5 goes to 5 on an up
            // press, and volume 3 goes to 4.
            if (volume + 1 >= maxVolume) {
                volume = maxVolume;
            } else {
                volume++;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, AudioManager.FLAG_SHOW_UI);
            return true;
        }
        return false;
    }
}
