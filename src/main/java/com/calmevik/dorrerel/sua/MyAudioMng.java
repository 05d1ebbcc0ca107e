/*
 * Keeps one AudioManager and the application Context in static fields and uses them to move the
 * device between normal, ringtone, in-call and speaker audio setups for a call. InitAudioModes
 * must run before the other methods, since several of them dereference m_am directly. setSpeakerOn
 * chooses speaker or in-call routing. Each of these sets the configured mode and routes output,
 * either with the public speakerphone switch or with the hidden AudioSystem.setForceUse called by
 * reflection, then pushes record and play parameters to the SIP helper. resetAudioMode undoes all
 * of this, including any Bluetooth SCO receiver still held in m_BroadcastReceiver.
 */
package com.calmevik.dorrerel.sua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import com.obdario.control.util.SoundManager;
import com.dorrerel.contants.Constants;
import com.dorrerel.entity.AudioConfig;
import com.dorrerel.tools.AppLogs;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

/**
 * 通话音频模式、路由及蓝牙SCO管理
 */
public class MyAudioMng {
	protected static final String TAG = "MyAudioMng";
	/**
	 * Application context stored by InitAudioModes; the SCO receiver is registered on it and
	 * unregistered from it.
	 */
	public static Context m_Ctx = null;
	/**
	 * Fetched once by the first InitAudioModes and then reused; while it is null, setMode and the
	 * volume methods do nothing, but setAudioMode and resetAudioMode need it set.
	 */
	public static AudioManager m_am = null;
	
	/**
	 * Non-null only while an SCO state receiver is registered; it is cleared by the receiver
	 * itself once SCO connects, or by resetAudioMode.
	 */
	public static BroadcastReceiver m_BroadcastReceiver = null;
	
	public static final boolean use8kinnerSampleRate = true;
	/**
	 * Source of the mode, route, stream type and sample-rate settings that every switch below
	 * reads.
	 */
	public static AudioConfig audioConfig = new AudioConfig();
	public static boolean IsRensavioModel = false;

	public static boolean test_openFec = true;
	public static int test_pkgnum=2;
	public static int test_g729pkgnum = 2;

	/**
	 * 机器型号信息：制造商、产品、型号
	 * 
	 * @return
	 */
	public static StringBuilder GetSystemInfo() {
		// Joins manufacturer, product and model with "-p:" and "-m:"; product and model lose their
		// hyphens, so "ab-1" becomes "ab1", and an empty product or model falls back to
		// Build.BOARD.
		StringBuilder infos = new StringBuilder();
		infos.append(Build.MANUFACTURER);
		String product = Build.PRODUCT;
		if (product == null || "".equals(product)) {
			product = Build.BOARD;
		}
		infos.append("-p:").append(product.replace("-", ""));
		String model = Build.MODEL;
		if (model == null || "".equals(model)) {
			model = Build.BOARD;
		}
		infos.append("-m:").append(model.replace("-", ""));
		String display = Build.DISPLAY;
		if (display == null || "".equals(display)) {
			display = Build.ID;
		}

		return infos;
	}

	public static void Init(Context context) {
		// Times InitAudioModes and logs the elapsed milliseconds.
		long lStartTime = System.currentTimeMillis();
		InitAudioModes(context);
		long lEndTime = System.currentTimeMillis();
		long lVal = (lEndTime - lStartTime);
		AppLogs.printLog("VHua","==<<TIME COST REPORT>>== InitAudioModes cost " + lVal + " ms");
	}

	public static void InitAudioModes(final Context ctx) {

		// The context is refreshed on every call, but the AudioManager is fetched only if none is
		// held yet.
		m_Ctx = ctx.getApplicationContext();
		if (null == m_am)
			m_am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);

	}

	private static int getMaxCpuFreq() throws IOException {
		String result = "";
		int maxCoreFreq = 0;

		try {
			String[] cmd = { "/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq" };
			ProcessBuilder pb = new ProcessBuilder(cmd);
			Process process = pb.start();
			InputStream responseBytes = process.getInputStream();
			byte[] bs = new byte[24];
			while (responseBytes.read(bs) != -1) {
				result += new String(bs);
			}
			responseBytes.close();
		} catch (IOException ex) {
			ex.printStackTrace();
			result = "N/A";
		}

		if (result.equals("") || result.equals("N/A")) {

			maxCoreFreq = 0;
		} else {
			maxCoreFreq = Integer.parseInt(result.trim());
		}
		AppLogs.printLog("VHua", "max cpu freq: " + maxCoreFreq);
		return maxCoreFreq;
	}

	/**
	 * Counts entries under /sys/devices/system/cpu whose whole name is "cpu" plus one digit, so
	 * cpu0 to cpu7 gives 8 and cpu10 is never counted. If the listing fails, including a null
	 * array whose length throws, it returns the runtime's processor count.
	 */
	public static final int getNumCores() {
		// Private Class to display only CPU devices in the directory listing
		class CpuFilter implements FileFilter {
			@Override
			public boolean accept(File pathname) {
				// Check if filename is "cpu", followed by a single digit
				// number
				if (Pattern.matches("cpu[0-9]", pathname.getName())) {
					return true;
				}
				return false;
			}
		}

		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFilter());
			// Return the number of cores (virtual CPU devices)
			return files.length;
		} catch (Exception e) {
			// Fall back to the processor count reported by the runtime
			return Runtime.getRuntime().availableProcessors();
		}
	}

	/**
	 * Play and record rates are read directly from audioConfig on each call.
	 */
	public static int getPlaySample() {
		return audioConfig.audioPlaySampleRate;
	}

	public static int getRecordSample() {
		return audioConfig.audioRecordSampleRate;
	}

	public static int getRecordSource() {
		// When the in-call mode config is 3 (AudioManager.MODE_IN_COMMUNICATION, since that value
		// is passed to setMode), recording uses source 7,
		// MediaRecorder.AudioSource.VOICE_COMMUNICATION; otherwise it uses DEFAULT.
		int recordSource = MediaRecorder.AudioSource.DEFAULT;
		if(audioConfig.getInsideAudioModeConfType()==3){
			recordSource = 7;
		}
		return recordSource;
	}

	/**
	 * Drops the speaker flag, lifts the forced route only when the inside route is 1, returns to
	 * MODE_NORMAL, abandons focus with the listener used to request it, turns SCO off and removes
	 * a pending receiver; m_am must already be set.
	 */
	public static void resetAudioMode() {
		Pjsua.speakerOnFlag = false;
		if (audioConfig.getInsideAudioRoute() == 1) {
			setForceUseWrapper(0, 0);
		}
		if (m_am != null) {
			AppLogs.printLog("VHua", "Reset audio mode to normal!");
			setMode(AudioManager.MODE_NORMAL);
		}
		m_am.abandonAudioFocus(audioFocusChangeListener);
		m_am.setBluetoothScoOn(false);
		m_am.stopBluetoothSco();
		// Only a receiver that never saw SCO connect is still registered; removing it stops a
		// later connection from forcing SCO routing again after the call is reset.
		if (m_BroadcastReceiver != null) {
			m_Ctx.unregisterReceiver(m_BroadcastReceiver);
			m_BroadcastReceiver = null;
		}

	}

	public static void setAudioMode(int mode) {
		AppLogs.printLog("VHua", "setAudioMode: " + mode);
		// 2 is AudioManager.MODE_IN_CALL and 1 is MODE_RINGTONE; any other value goes straight to
		// setMode.
		if (mode == 2) {
			// Focus is requested for both the speaker and the in-call stream types; each result is
			// only logged, and the switch goes on either way.
			int audioFocusRet = m_am.requestAudioFocus(audioFocusChangeListener,
					audioConfig.getSpeakAudioPlayStreamType(),
					AudioManager.AUDIOFOCUS_GAIN);
			if (audioFocusRet == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Log.i(TAG, "audioFocusRet: AUDIOFOCUS_REQUEST_GRANTED");
			} else {
				Log.i(TAG, "audioFocusRet: AUDIOFOCUS_REQUEST_FAILED");
			}
			int audioFocusRetIn = m_am.requestAudioFocus(audioFocusChangeListener,
					audioConfig.getInsideAudioPlayStreamType(),
					AudioManager.AUDIOFOCUS_GAIN);
			if (audioFocusRetIn == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Log.i(TAG, "audioFocusRet: AUDIOFOCUS_REQUEST_GRANTED");
			} else {
				Log.i(TAG, "audioFocusRet: AUDIOFOCUS_REQUEST_FAILED");
			}
			setIntoInCallMode();

			// Both stream volumes are raised to their maximum with flags 0, so no volume UI is
			// shown.
			m_am.setStreamVolume(audioConfig.getSpeakAudioPlayStreamType(), m_am.getStreamMaxVolume(audioConfig.getSpeakAudioPlayStreamType()), 0);
			m_am.setStreamVolume(audioConfig.getInsideAudioPlayStreamType(), m_am.getStreamMaxVolume(audioConfig.getInsideAudioPlayStreamType()), 0);
		} else {
			if (mode == 1) {
				setIntoRingtoneMode();
			} else {
				setMode(mode);
			}
		}
	}

	/**
	 * Only logs focus changes; resetAudioMode must pass this same instance to abandonAudioFocus to
	 * release the request.
	 */
	private static AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
				case AudioManager.AUDIOFOCUS_GAIN:
					Log.i(TAG, "onAudioFocusChange: AUDIOFOCUS_GAIN");
					break;
				case AudioManager.AUDIOFOCUS_LOSS:
					Log.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS");
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
					Log.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT");
					break;
				case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
					Log.i(TAG, "onAudioFocusChange: AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
					break;
				default:
					Log.i(TAG, "onAudioFocusChange: " + focusChange);
					break;
			}
		}
	};

	static public boolean CheckCanConvertAudioStream() {
		return true;
	}

	static public void setSoundParam() {
	}

	/**
	 * Calls the hidden static AudioSystem.setForceUse(usage, config) by reflection. It returns
	 * false if the class or method is absent, access is refused or the call throws, and true once
	 * the call returns.
	 */
	static public boolean setForceUseWrapper(int usage, int config) {

		Class<?> audioSystem;
		try {
			audioSystem = Class.forName("android.media.AudioSystem");
		} catch (ClassNotFoundException e2) {
			return false;
		}

		Method setForceUse;
		try {
			setForceUse = audioSystem.getMethod("setForceUse",
					new Class[] { Integer.TYPE, Integer.TYPE });
		} catch (SecurityException e1) {
			return false;
		} catch (NoSuchMethodException e1) {
			return false;
		}

		try {
			setForceUse.invoke(null, new Object[] { usage, config });
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return false;
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	static public boolean setIntoInCallMode() {
		// The SIP helper's record and play parameters are pushed only after the mode, the route
		// and the SCO start have been applied.
		setMode(audioConfig.getInsideAudioModeConfType());
		if (audioConfig.getInsideAudioRoute() == 0) {
			/* Route audio to earpiece */
			if (MyAudioMng.m_am != null) {
				MyAudioMng.m_am.setSpeakerphoneOn(false);
			}
		} else {
			// Route values other than 0 use forced routing: config 0 here means no forced device,
			// 1 in setIntoSpeakMode forces speaker, and 3 after SCO connects forces Bluetooth SCO.
			setForceUseWrapper(0, 0);
		}
		// setSpeakerOn(false) also comes through here, so below API 21 every return to in-call
		// routing starts a new SCO attempt.
		startBlueToothScoSurpport();
		Constants.getM_pjSipHelper().setRecordParam();
		Constants.getM_pjSipHelper().setPlayParam();
		AppLogs.printLog("VHua", "setIntoInCallMode mode=" + audioConfig.getInsideAudioModeConfType() + ", route=" + audioConfig.getInsideAudioRoute());
		return true;
	}


	static public void setIntoRingtoneMode() {
		// Ringtone mode is skipped for one Build.MODEL value, which is compared
		// case-insensitively.
		if (!(android.os.Build.MODEL.equalsIgnoreCase("MI 2")))
			setMode(AudioManager.MODE_RINGTONE);
	}

	/**
	 * Unlike setIntoInCallMode, this starts no SCO attempt; route 0 uses the speakerphone switch,
	 * and any other route forces the speaker through setForceUseWrapper(0, 1).
	 */
	static public boolean setIntoSpeakMode() {
		setMode(audioConfig.getSpeakAudioModeConfType());

		if (MyAudioMng.audioConfig.getSpeakAudioRoute() == 0) {
			/* Route audio output to speaker */
			if (MyAudioMng.m_am != null) {
				MyAudioMng.m_am.setSpeakerphoneOn(true);
			}
		} else {
			setForceUseWrapper(0, 1);
		}
		Constants.getM_pjSipHelper().setRecordParam();
		Constants.getM_pjSipHelper().setPlayParam();
		return true;
	}

	static public void setMode(int mode) {
		// Skips the call when the mode already matches, and swallows any exception from
		// AudioManager.setMode, so a failed switch goes unreported.
		if (null != MyAudioMng.m_am && MyAudioMng.m_am.getMode() != mode)
			try{
				MyAudioMng.m_am.setMode(mode);
			}catch(Exception e){

			}
	}

	static public boolean setSpeakerOn(boolean bOn) {
		// The flag is set before routing and reset to false when a wired headset keeps audio in
		// in-call mode, so Pjsua.speakerOnFlag follows the route actually chosen.
		Pjsua.speakerOnFlag = bOn;
		AppLogs.printLog("VHua", "setSpeakerOn called with SpeakOn = "
				+ (bOn ? "ON" : "OFF"));
		if (bOn) {
			// 插着耳机时不切扬声器，保持听筒/耳机模式
			if (SoundManager.getInstance().isWiredHeadsetOn()) {
				AppLogs.printLog("MyAudioMng", "当我要切扬声器的时候发现当前是耳机模式");
				Pjsua.speakerOnFlag = false;
				setIntoInCallMode();

			} else {
				AppLogs.printLog("MyAudioMng", "切扬声器成功");
				setIntoSpeakMode();
			}

		} else {
			AppLogs.printLog("MyAudioMng", "关扬声器成功");
			setIntoInCallMode();

		}

		// Always returns true; the results of the routing helpers are not checked.
		return true;
	}

	public static void startBlueToothScoSurpport() {
		// SCO handling runs only below API 21, with the SDK string parsed as an int; on newer
		// levels this does nothing and no receiver is held.
		if ((Integer.parseInt(Build.VERSION.SDK) < 21)){
			m_BroadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// Defaults to -1 when the extra is missing, a value that never matches
					// CONNECTED.
					int state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
					AppLogs.printLog("VHua", "Audio SCO state: " + state);
					if (AudioManager.SCO_AUDIO_STATE_CONNECTED == state) {
						// The receiver removes itself on the first CONNECTED state, so SCO routing
						// is forced once per attempt; other states leave it registered.
						m_Ctx.unregisterReceiver(this);
						m_BroadcastReceiver = null;
						if (null != m_am) {
							m_am.setBluetoothScoOn(true);
						}
						setForceUseWrapper(0, 3);
						AppLogs.printLog("VHua", "setForceUseWrapper for bluetooth");
					}
				}
			};
			// Registered before startBluetoothSco so that the state change it triggers is not
			// missed.
			m_Ctx.registerReceiver(m_BroadcastReceiver,
					new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_CHANGED));
			m_am.startBluetoothSco();
		}
	}

	static public void setMusicSoundValueUp() {
		if (m_am != null) {
			try {
				// The voice-call stream is tried first; the music stream is tried only if that
				// call throws, and a second failure is just printed.
				m_am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE,
						AudioManager.FLAG_SHOW_UI);
			} catch (Exception e) {
				try {
					m_am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_RAISE,
							AudioManager.FLAG_SHOW_UI);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

	}

	static public void setMusicSoundValueDown() {
		if (m_am != null) {
			try {
				// Same fallback as setMusicSoundValueUp, lowering the volume instead of raising
				// it.
				m_am.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER,
						AudioManager.FLAG_SHOW_UI);
			} catch (Exception e) {
				try {
					m_am.adjustStreamVolume(AudioManager.STREAM_MUSIC,
							AudioManager.ADJUST_LOWER,
							AudioManager.FLAG_SHOW_UI);

				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}

	}

	/**
	 * Both MediaRecorder listeners only log the what and extra codes.
	 */
	static MediaRecorder.OnErrorListener recordlister = new MediaRecorder.OnErrorListener() {

		@Override
		public void onError(MediaRecorder mr, int what, int extra) {
			AppLogs.printLog("VHua", "what=" + what + "extra=" + extra);
		}
	};
	static MediaRecorder.OnInfoListener infolister = new MediaRecorder.OnInfoListener() {

		@Override
		public void onInfo(MediaRecorder mr, int what, int extra) {
			AppLogs.printLog("VHua", "what=" + what + "extra=" + extra);
		}
	};
}
