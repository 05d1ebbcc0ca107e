/*
 * Plays audio on Android through two shared static engines: a SoundPool for short clips keyed by
 * resource id, and one MediaPlayer for raw resources or uri streams. playSound goes through
 * getSoundId, which creates the pool when needed, then loads and caches a clip the first time it
 * is asked for. playResourceWithSpeaker and playUri each stop and release any current player
 * before building a new one. They pick the stream type and audio mode from the device model and
 * the wired-headset state. currentPath, shared with stopPlayback, records which uri the player
 * holds so that a repeated request can be skipped.
 */
package com.obdario.common.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;

import com.obdario.common.util.StringUtils2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.SoundManager;

import java.util.HashMap;

/**
 * 描述：音频播放类工具类
 */
public class SoundPlayer {
    private static SoundPool            soundPool;
    /**
     * Maps a resource id to the id SoundPool returned for it; an entry is added only when load
     * does not throw, so a failed load is tried again on the next request.
     */
    private static HashMap<Integer, Integer> soundIds = new  HashMap<Integer, Integer>();

    // 声音 资源播放
    public static void playResource(Context m_context, int res, boolean looping) {
        playResourceWithSpeaker(m_context, res, looping, true);
    }

    private static MediaPlayer mediaPlayer;

    /**
     * When a player already exists it is returned as is, whatever music id is passed; a new player
     * is created only when the field is null.
     */
    public synchronized static MediaPlayer getMediaPlayer(Context context, int music) {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, music);
        }
        return mediaPlayer;
    }

    public static int loadSound(Context mContext, int id) {
        try {
            if (soundPool == null) {
                // Holds at most 10 simultaneous streams on the system stream; the third argument
                // is SoundPool's sample-rate conversion quality.
                soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
            }
            // SoundPool loads asynchronously, so the returned id may not be playable yet;
            // getSoundId waits after a first load for this reason.
            int soundId = soundPool.load(mContext, id, 1);
            soundIds.put(id, soundId);
            return soundId;
        } catch (Exception e) {
            // -1 marks a failed load; playSound skips playback on it.
            return -1;
        }
    }

    public static void playSound(Context m_context, int id) {
        int soundId = getSoundId(m_context, id);
        if (soundId != -1) {
            // Plays at full volume on both channels, with priority 0, no loop (0) and normal rate
            // (1).
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }

    public static void playResourceWithSpeaker(Context m_context, int res, boolean looping, boolean speaker) {
        // Clearing currentPath means a later playUri is never taken as a repeat of this resource
        // clip.
        currentPath = "";
        if (mediaPlayer != null) {
            stopPlayback(m_context); // stop
        }
        mediaPlayer = new MediaPlayer();
        try {
            AudioManager audioManager = (AudioManager) m_context.getSystemService(Context.AUDIO_SERVICE);
            // This one model plays on the music stream in ringtone mode; every other model uses
            // the ring stream.
            if (Build.MODEL.equals("GT-N7108D")) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                audioManager.setMode(AudioManager.MODE_RINGTONE);
            } else {

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);

                // With a wired headset the speakerphone is turned off whatever the speaker flag
                // says, and communication mode is set.
                if (SoundManager.getInstance().isWiredHeadsetOn()) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(false);
                } else {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setSpeakerphoneOn(speaker);
                }
            }
            mediaPlayer.setDataSource(m_context, Uri.parse("android.resource://" + ApplicationBase.instance.getPackageName() + "/" + res));
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        // Setup and prepare errors are printed and the player is released, so start runs only on
        // a prepared player.
        mediaPlayer.setLooping(looping);
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }

        mediaPlayer.start();
    }

    // 声音 播放
    private static String currentPath;

    public static void playUri(Context m_context, String uri, boolean looping, boolean speaker) {
        // Repeating the same uri while its player is still playing is ignored, so a looping tone is
        // not restarted from the start; playResourceWithSpeaker clears currentPath, so a resource clip
        // never matches here.
        if (mediaPlayer != null && mediaPlayer.isPlaying() && StringUtils2.isNotEmpty(currentPath) && currentPath.equals(uri)) {
            return;
        }
        currentPath = uri;
        if (mediaPlayer != null) {
            stopPlayback(m_context); // stop
        }
        mediaPlayer = new MediaPlayer();
        try {
            AudioManager audioManager = (AudioManager) m_context.getSystemService(Context.AUDIO_SERVICE);
            if (Build.MODEL.equals("GT-N7108D")) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                audioManager.setMode(AudioManager.MODE_RINGTONE);
            } else {

                mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                if (SoundManager.getInstance().isWiredHeadsetOn()) {
                    audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    audioManager.setSpeakerphoneOn(false);
                } else {
                    // Unlike resource playback, speaker false here also switches to communication
                    // mode, not normal mode.
                    if (speaker) {
                        audioManager.setMode(AudioManager.MODE_NORMAL);
                    } else {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    }
                    audioManager.setSpeakerphoneOn(speaker);
                }
            }
            mediaPlayer.setDataSource(m_context, Uri.parse(uri));
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            // currentPath is cleared with the player, so the repeat check in the next call starts
            // fresh.
            currentPath = "";
            return;
        }
        mediaPlayer.setLooping(looping);
        try {
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            mediaPlayer = null;
            currentPath = "";
            return;
        }

        mediaPlayer.start();
    }

    // stop
    public static void stopPlayback(Context m_context) {
        // Stop, reset and release run in that order and the field is nulled; a call with no player
        // does nothing.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentPath = "";
        }
    }

    public static  SoundPool getSoundPool(){
        if (soundPool == null) {
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
        }
        return soundPool;
    }

    public static int getSoundId(Context m_context, int id) {
        if (soundPool == null) {
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 10);
        }
        int soundId;
        // A cached id is returned at once; only the first request for an id loads it and waits.
        if (soundIds.containsKey(id)) {
            soundId = soundIds.get(id);
        } else {
            soundId=loadSound(m_context, id);
            // give the pool time to finish loading before the sound is played
            try {
                // Blocks the calling thread for 300 ms after a first load.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return soundId;
    }
}
