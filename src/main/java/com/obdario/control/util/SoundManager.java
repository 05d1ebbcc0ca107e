/*
 * Plays short sound feedback from one shared instance: keypad tones through a lazily built
 * ToneGenerator, and clips through a single player object chosen by sound id. Both the tone path
 * and the clip path read the ringer mode first. Silent blocks tones. Vibrate mode swaps the sound
 * for one vibration unless playSound's mode is 4. Clip playback replaces the current player, so
 * only one clip plays at a time, and stopAll stops it. The vibrator and PhoneNofinceAudio are
 * fetched on first use and cached in fields for later calls.
 */
package com.obdario.control.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Vibrator;

import com.obdario.R;
import com.obdario.common.manager.ResourceManager;
import com.obdario.control.init.AppHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.NetworkConfig;
import com.obdario.control.tools.AppLogs;
import com.sjb.util.PhoneNofinceAudio;
import com.calmevik.dorrerel.sua.MyAudioMng;

import java.io.File;
import java.lang.reflect.Field;

public class SoundManager {
	/**
	 * Guards only the lazy creation of toneGenerator; no other field is read or written under it.
	 */
	private Object lock = new Object();
	ToneGenerator toneGenerator;
	AudioManager audioManager = null;
	Vibrator vibrator = null;
	PhoneNofinceAudio phoneAudio = null;
	/**
	 * The one current clip player; playSound replaces it and stopAll stops it without clearing the
	 * reference.
	 */
	HttpClientHolder player = null;
	/**
	 * Holds the ringer mode last read by playSound or vibrateIfSilent; it is only written here.
	 */
	int ringerMode = -1;

	private SoundManager() {
		audioManager = (AudioManager) AppHolder.application.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * Created when the class loads, so getInstance normally just returns it.
	 */
	private static SoundManager instance = new SoundManager();

	/**
	 * Parses the bare absolute path, so the Uri has no scheme; a file at /a/b.mp3 becomes the Uri
	 * "/a/b.mp3".
	 */
	public static Uri fileToUri(File f) {
		return Uri.parse(f.getAbsolutePath());
	}

	public static Uri resourceToUri(int resourceId) {
		return Uri.parse("android.resource://" + ApplicationBase.instance.getPackageName() + "/" + resourceId);
	}

	/**
	 * Creates one PhoneNofinceAudio on the application context the first time, and reuses it until
	 * releaseAudio(true) drops it.
	 */
	public static PhoneNofinceAudio getPhoneAudio() {
		SoundManager instance2 = getInstance();
		if (instance2.phoneAudio == null) {
			instance2.phoneAudio = new PhoneNofinceAudio(AppHolder.application);
		}
		return getInstance().phoneAudio;
	}

	/**
	 * Not synchronized; the null check only matters if the eager instance is ever absent.
	 */
	public static SoundManager getInstance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	/**
	 * toneType -1 gives the dial tone, 0 to 9 the matching digits, 10 star and 11 pound; any other
	 * value plays nothing.
	 */
	public void playTone(int toneType) {
		int mode = getRingerMode();
		if (mode != AudioManager.RINGER_MODE_SILENT) {
			if (mode == AudioManager.RINGER_MODE_VIBRATE) {
				// An empty pattern with repeat -1 asks for a single, non-repeating vibration in
				// place of the tone.
				vibrate(new long[]{}, -1);
			} else {
				if (toneGenerator == null) {
					synchronized (lock) {
						// 双重检查，避免重复初始化
						if (toneGenerator == null) {
							try {
								// The stream and volume follow NetworkConfig.retryCount. For
								// example, 5 gives the DTMF stream at volume 50, while 4 or less
								// gives the music stream at 75.
								toneGenerator = new ToneGenerator(
										NetworkConfig.retryCount > 4 ? AudioManager.STREAM_DTMF : AudioManager.STREAM_MUSIC,
										NetworkConfig.retryCount > 4 ? 50 : 75);
							} catch (RuntimeException ex) {
								// The constructor can throw RuntimeException; the field stays
								// null, so the next call tries to create it again.
								AppLogs.logException(ex);
								toneGenerator = null;
							}
						}
					}
				}
				// Creation failed, so the tone is skipped without notice.
				if (toneGenerator == null) {
					return;
				}
				// Each mapped tone goes to FaceSettings.startTone together with the shared
				// generator.
				switch (toneType) {
					case -1:
						com.obdario.control.sound.FaceSettings.getInstance().startTone(toneGenerator, ToneGenerator.TONE_SUP_DIAL);
						break;
					case 0:
						com.obdario.control.sound.FaceSettings.getInstance().startTone(toneGenerator, ToneGenerator.TONE_DTMF_0);
						break;
					case 1:
						com.obdario.control.sound.FaceSettings.getInstance().startTone(toneGenerator, ToneGenerator.TONE_DTMF_1);
						break;
					case 2:
						com.obdario.control.sound.FaceSettings.getInstance().startTone(toneGenerator, ToneGenerator.TONE_DTMF_2);
						break;
					case 3:
						com.obdario.control.sound.FaceSettings.getInstance().startTone(toneGenerator, ToneGenerator.TONE_DTMF_3);
						break;
					case 4:
						com.obdario.control.sound.FaceSettings.getInstance().startTone(toneGenerator, ToneGenerator.TONE_DTMF_4);
						break;
					case 5:
						com.obdario.control.sound.FaceSettings.getInstance().startTone(toneGenerator, ToneGenerator.TONE_DTMF_5);
						break;
					case 6:
						com.obdario.control.sound.FaceSettings.getInstance().startTone(toneGenerator, ToneGenerator.TONE_DTMF_6);
						break;
					case 7:
						com.obdario.control.sound.FaceSettings.getInstance().startTone(toneGenerator, ToneGenerator.TONE_DTMF_7);
						break;
					case 8:
						com.obdario.control.sound.FaceSettings.getInstance().startTone(toneGenerator, ToneGenerator.TONE_DTMF_8);
						break;
					case 9:
						com.obdario.control.sound.FaceSettings.getInstance().startTone(toneGenerator, ToneGenerator.TONE_DTMF_9);
						break;
					case 10:
						com.obdario.control.sound.FaceSettings.getInstance().startTone(toneGenerator, ToneGenerator.TONE_DTMF_S);
						break;
					case 11:
						com.obdario.control.sound.FaceSettings.getInstance().startTone(toneGenerator, ToneGenerator.TONE_DTMF_P);
						break;
					default:
						break;
				}
			}
		}
	}

	public HttpClientHolder getPlayer() {
		return this.player;
	}

	/**
	 * With no AudioManager this reports normal mode, so playTone then tries to play a tone.
	 */
	public int getRingerMode() {
		if (audioManager != null) {
			return audioManager.getRingerMode();
		}
		return AudioManager.RINGER_MODE_NORMAL;
	}

	/**
	 * Stops the player only if it reports playing, and keeps the reference. It cancels the
	 * vibrator and drops it, so the next vibration fetches the service again. Failures are logged.
	 */
	public void stopAll() {
		try {
			if (player != null) {
				if (player.isPlaying()) {
					player.stop();
				}
			}
			if (vibrator != null) {
				vibrator.cancel();
				vibrator = null;
			}
		} catch (Exception ex) {
			AppLogs.logException(ex);
		}
	}

	public boolean isWiredHeadsetOn() {
		if (audioManager != null) {
			return audioManager.isWiredHeadsetOn();
		}
		return false;
	}

	public AudioManager getAudioManager() {
		return this.audioManager;
	}

	/**
	 * Passes pattern and repeat through unchanged; repeat -1 plays the pattern once.
	 */
	public void vibrate(long[] pattern, int repeat) {
		if (vibrator == null) {
			vibrator = (Vibrator) AppHolder.application.getSystemService(Context.VIBRATOR_SERVICE);
		}
		if (vibrator != null) {
			vibrator.vibrate(pattern, repeat);
		}
	}

	/**
	 * Uses reflection to read Ringtone's private mAudio field as a MediaPlayer and set its
	 * looping. A missing field or denied access is printed and otherwise ignored.
	 */
	public static void setRingtoneLooping(Ringtone ringtone, boolean looping) {
		try {
			Field field = Ringtone.class.getDeclaredField("mAudio");
			field.setAccessible(true);
			MediaPlayer mp = (MediaPlayer) field.get(ringtone);
			mp.setLooping(looping);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses mode 1, which routes to the speaker and does not vibrate.
	 */
	public void play(int soundId) {
		playSound(soundId, 1);
	}

	/**
	 * Mode 1 turns the speaker on. Mode 2 vibrates after starting. Mode 3 does both. Mode 4 turns
	 * the speaker on and ignores the vibrate ringer mode. Other modes do neither.
	 */
	public void playSound(int soundId, int mode) {
		ringerMode = audioManager.getRingerMode();
		// Mode 4 skips this branch, so it plays sound even when the ringer is set to vibrate.
		if (mode != 4) {
			if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {// 只有震动
				// In vibrate mode, sound id 2 does nothing at all. Any other id vibrates once and
				// returns without playing sound.
				if (ringerMode == AudioManager.RINGER_MODE_VIBRATE && soundId == 2) {
					return;
				}
				try {
					if (vibrator == null) {
						vibrator = (Vibrator) AppHolder.application.getSystemService(Context.VIBRATOR_SERVICE);
					}
					if (vibrator != null) {
						if (soundId == 0 || soundId == 1) {
							vibrator.vibrate(new long[]{}, -1);
						} else {
							vibrator.vibrate(new long[]{}, -1);
						}
					}
				} catch (Exception ex) {
					AppLogs.logException(ex);
				}
				return;
			}
		}
		try {
			// While a clip is still playing, a new request is dropped unless its id is 5. Id 5
			// interrupts the clip. Errors while stopping are swallowed so the new sound still goes
			// ahead.
			if (player != null) {
				try {
					if (player.isPlaying()) {
						if (soundId != 5) {
							return;
						}
					}
					player.stop();
					player = null;
				} catch (Exception ex) {
				}
			}
			// Only id 0 sets this to true, so every other clip plays once.
			boolean isLooping = false;
			switch (soundId) {
				case 0:
					// Ids 0 and 49 play files fetched through ResourceManager; if the file is
					// absent, the method returns silently.
					File matchBGVoice = ResourceManager.getInstance().getLocalFile("match_bg_voice");
					if (null == matchBGVoice) {
						return;
					}
					player = HttpClientHolder.create(AppHolder.application, SoundManager.fileToUri(matchBGVoice),
							HttpClientHolder.TAG);
					isLooping = true;
					break;
				case 49:
					File matchHelp = ResourceManager.getInstance().getLocalFile("match_tips_voice");
					if (null == matchHelp) {
						return;
					}
					player = HttpClientHolder.create(AppHolder.application, SoundManager.fileToUri(matchHelp),
							HttpClientHolder.TAG);
					break;
				case 50:
					// The remaining ids play bundled raw resources. Ids 4 and 5 share the same
					// clip, and id 6 uses the system default notification sound.
					player = HttpClientHolder.create(AppHolder.application, SoundManager
							.resourceToUri(R.raw.countover));
					break;
				case 5:
					player = HttpClientHolder.create(AppHolder.application, SoundManager
							.resourceToUri(R.raw.gift_send));
					break;
				case 4:
					player = HttpClientHolder.create(AppHolder.application, SoundManager
							.resourceToUri(R.raw.gift_send));
					break;
				case 6:
					player = HttpClientHolder.create(AppHolder.application,
							RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
					break;
				case 1:
					player = HttpClientHolder.create(
							AppHolder.application,
							SoundManager
									.resourceToUri(R.raw.push_message));
					break;
				case 38:
					player = HttpClientHolder.create(AppHolder.application, SoundManager
							.resourceToUri(R.raw.send_flower_btn));
					break;
				case 35:
					player = HttpClientHolder.create(AppHolder.application, SoundManager
							.resourceToUri(R.raw.money));
					break;
				case 34:
					player = HttpClientHolder.create(
							AppHolder.application,
							SoundManager
									.resourceToUri(R.raw.energe_full));
					break;
				case 30:
					player = HttpClientHolder.create(
							AppHolder.application,
							SoundManager
									.resourceToUri(R.raw.call_end));
					break;
				case 37:
					player = HttpClientHolder.create(
							AppHolder.application,
							SoundManager
									.resourceToUri(R.raw.msg_recv_new));
					break;
				case 32:
					player = HttpClientHolder.create(
							AppHolder.application,
							SoundManager
									.resourceToUri(R.raw.call_fail));
					break;
				case 33:
					player = HttpClientHolder.create(
							AppHolder.application,
							SoundManager
									.resourceToUri(R.raw.call_on));
					break;
				case 51:
					player = HttpClientHolder.create(AppHolder.application, SoundManager
							.resourceToUri(R.raw.send_gift_sound2));
					break;
				// An unknown id leaves player null after the clear above, so nothing plays.
				default:
					break;
			}
			if (player != null) {
				player.setLooping(isLooping);
				// A player that already reports playing is not started again.
				if (player.isPlaying()) {
					return;
				}
				// Modes 1, 3 and 4 switch to the speaker before start so the clip is not routed
				// elsewhere.
				if (mode == 1 || mode == 3 || mode == 4) {
					MyAudioMng.setSpeakerOn(true);
				}
				player.start();
				// Modes 2 and 3 add one vibration right after the clip starts.
				if (mode == 2 || mode == 3) {
					if (vibrator == null) {
						vibrator = (Vibrator) AppHolder.application.getSystemService(Context.VIBRATOR_SERVICE);
					}
					if (vibrator != null) {
						vibrator.vibrate(new long[]{}, -1);
					}
				}
			}
		} catch (Exception ex) {
			// Any failure while creating or starting the player is logged, and the sound is
			// skipped.
			AppLogs.logException(ex);
		}
	}

	/**
	 * Acts only in vibrate ringer mode; silent and normal modes do nothing, and any error is
	 * swallowed.
	 */
	public void vibrateIfSilent() {
		ringerMode = audioManager.getRingerMode();
		if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
			try {
				if (vibrator == null) {
					vibrator = (Vibrator) AppHolder.application.getSystemService(Context.VIBRATOR_SERVICE);
				}
				if (vibrator != null) {
					vibrator.vibrate(new long[]{}, -1);
				}
			} catch (Exception ex) {
			}
		}
	}

	// isRls 为 true 时同时丢弃 PhoneNofinceAudio 实例
	public void releaseAudio(boolean isRls) {
		// Calls operate(2) in both cases; with isRls false the same instance stays cached for
		// getPhoneAudio.
		if (phoneAudio != null) {
			phoneAudio.operate(2);
			if (isRls)
				phoneAudio = null;
		}
	}

	/** 停止当前提示音 */
	public void stop() {
		// stop and stopPlay both delegate to stopAll, so all three behave the same.
		stopAll();
	}

	public void stopPlay() {
		stopAll();
	}

	public boolean isPlaying() {
		try {
			// Errors from the player query count as not playing.
			return player != null && player.isPlaying();
		} catch (Exception ex) {
			return false;
		}
	}

	public boolean isHeadsetOn() {
		return isWiredHeadsetOn();
	}
}
