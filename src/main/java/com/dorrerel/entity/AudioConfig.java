/*
 * Holds audio settings for two outputs, a speaker group and an inside group, plus shared record
 * and playback sample rates, all starting from fixed defaults. Fields are public, so callers may
 * read or write them directly, but the setters filter input: most treat -1 as "keep the current
 * value", and the sample-rate setters store only rates from a fixed list. The class is
 * Serializable, so a whole configuration can be written out and read back as one object.
 */
package com.dorrerel.entity;

import java.io.Serializable;

public class AudioConfig implements Serializable {

	/**
	 * Fixed version id; Java serialization rejects a stream whose id differs, so it must change if
	 * the stored fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Both rates default to 16000 Hz, which is in the list the sample-rate setters accept.
	 */
	public int audioRecordSampleRate = 16000;
	public int audioPlaySampleRate = 16000;
	// ----扬声器
	public int speakAudioModeConfType = 0;// 声音模式设置,聊天模式或普通模式
	public int speakAudioRoute = 0;// 输出通道
	public int speakEnabledAEC = 1;// allow disable AEC
	public int speakAECTailLen = 128;// AEC tail length in ms for speaker
	public int speakEnablePlayAgc = 0;// Disable playback AGC by default
	public int speakEnableRecordAgc = 1; // Enable recording AGC by default

	public float speakPlayExtraAmp = 1;// Set software level of speaker playback, default is 1.0
	public float speakRecordExtraAmp = 1;// Set software level of speaker mic recording, default is 1.0
	public int speakAudioPlayStreamType = 0;// 播放输出通路

	// -----内置
	public int insideAudioModeConfType = 3;// 声音模式设置,聊天模式或普通模式
	public int insideAudioRoute = 0;// 输出通道
	public int insideEnabledAEC = 1;// allow disable AEC
	public int insideAECTailLen = 128;// AEC tail length in ms for inside.
	public int insideEnablePlayAgc = 0;// Disable playback AGC by default
	public int insideEnableRecordAgc = 1; // Enable recording AGC by default
	public float insidePlayExtraAmp = 1;// Set software level of inside playback, default is 1.0
	public float insideRecordExtraAmp = 1;// Set software level of inside mic recording, default is 1.0
	public int insideAudioPlayStreamType = 0;// 播放输出通路

	public int getAudioPlaySampleRate() {
		return audioPlaySampleRate;
	}

	public int getAudioRecordSampleRate() {
		return audioRecordSampleRate;
	}

	public int getInsideAECTailLen() {
		return insideAECTailLen;
	}

	public int getInsideAudioModeConfType() {
		return insideAudioModeConfType;
	}

	public int getInsideAudioPlayStreamType() {
		return insideAudioPlayStreamType;
	}

	public int getInsideAudioRoute() {
		return insideAudioRoute;
	}

	public int getInsideEnablePlayAgc() {
		return insideEnablePlayAgc;
	}

	public int getInsideEnableRecordAgc() {
		return insideEnableRecordAgc;
	}

	public int getInsideEnabledAEC() {
		return insideEnabledAEC;
	}

	public float getInsidePlayExtraAmp() {
		return insidePlayExtraAmp;
	}

	public float getInsideRecordExtraAmp() {
		return insideRecordExtraAmp;
	}

	public int getSpeakAECTailLen() {
		return speakAECTailLen;
	}

	public int getSpeakAudioModeConfType() {
		return speakAudioModeConfType;
	}

	public int getSpeakAudioPlayStreamType() {
		return speakAudioPlayStreamType;
	}

	public int getSpeakAudioRoute() {
		return speakAudioRoute;
	}

	public int getSpeakEnablePlayAgc() {
		return speakEnablePlayAgc;
	}

	public int getSpeakEnableRecordAgc() {
		return speakEnableRecordAgc;
	}

	public int getSpeakEnabledAEC() {
		return speakEnabledAEC;
	}

	public float getSpeakPlayExtraAmp() {
		return speakPlayExtraAmp;
	}

	public float getSpeakRecordExtraAmp() {
		return speakRecordExtraAmp;
	}

	/**
	 * Stores the rate only if it is one of eleven standard values from 8000 to 192000 Hz; anything
	 * else, e.g. 12000, is silently ignored and the previous rate (16000 by default) stays.
	 */
	public void setAudioPlaySampleRate(int audioPlaySampleRate) {
		if (audioPlaySampleRate == 8000 || audioPlaySampleRate == 11025 || audioPlaySampleRate == 16000
				|| audioPlaySampleRate == 22050 || audioPlaySampleRate == 32000 || audioPlaySampleRate == 44100
				|| audioPlaySampleRate == 48000 || audioPlaySampleRate == 64000 || audioPlaySampleRate == 88200
				|| audioPlaySampleRate == 96000 || audioPlaySampleRate == 192000) {
			this.audioPlaySampleRate = audioPlaySampleRate;
		}
	}

	/**
	 * Same list as the playback rate, checked independently, so record and playback can end up at
	 * different rates.
	 */
	public void setAudioRecordSampleRate(int audioRecordSampleRate) {
		if (audioRecordSampleRate == 8000 || audioRecordSampleRate == 11025 || audioRecordSampleRate == 16000
				|| audioRecordSampleRate == 22050 || audioRecordSampleRate == 32000 || audioRecordSampleRate == 44100
				|| audioRecordSampleRate == 48000 || audioRecordSampleRate == 64000 || audioRecordSampleRate == 88200
				|| audioRecordSampleRate == 96000 || audioRecordSampleRate == 192000) {
			this.audioRecordSampleRate = audioRecordSampleRate;
		}
	}

	/**
	 * -1 means "no change": passing it keeps the current tail length (128 ms by default); any
	 * other value, including 0 or numbers below -1, is stored unchecked.
	 */
	public void setInsideAECTailLen(int insideAECTailLen) {
		if (insideAECTailLen != -1) {
			this.insideAECTailLen = insideAECTailLen;
		}
	}

	/**
	 * Same -1 rule; the inside mode defaults to 3 while the speaker mode defaults to 0.
	 */
	public void setInsideAudioModeConfType(int insideAudioModeConfType) {
		if (insideAudioModeConfType != -1) {
			this.insideAudioModeConfType = insideAudioModeConfType;
		}
	}

	/**
	 * Stored without the -1 check the neighbouring setters use, so passing -1 overwrites the
	 * current stream type.
	 */
	public void setInsideAudioPlayStreamType(int insideAudioPlayStreamType) {
		this.insideAudioPlayStreamType = insideAudioPlayStreamType;
	}

	public void setInsideAudioRoute(int insideAudioRoute) {
	}

	/**
	 * Follows the -1 "keep current" rule, as do the inside record AGC and AEC setters below.
	 */
	public void setInsideEnablePlayAgc(int insideEnablePlayAgc) {
		if (insideEnablePlayAgc != -1) {
			this.insideEnablePlayAgc = insideEnablePlayAgc;
		}
	}

	public void setInsideEnableRecordAgc(int insideEnableRecordAgc) {
		if (insideEnableRecordAgc != -1) {
			this.insideEnableRecordAgc = insideEnableRecordAgc;
		}
	}

	public void setInsideEnabledAEC(int insideEnabledAEC) {
		if (insideEnabledAEC != -1) {
			this.insideEnabledAEC = insideEnabledAEC;
		}
	}

	/**
	 * No -1 filter here, unlike setSpeakPlayExtraAmp, so any float, including -1, replaces the
	 * gain.
	 */
	public void setInsidePlayExtraAmp(float insidePlayExtraAmp) {
		this.insidePlayExtraAmp = insidePlayExtraAmp;
	}

	public void setInsideRecordExtraAmp(float insideRecordExtraAmp) {
		this.insideRecordExtraAmp = insideRecordExtraAmp;
	}

	public void setSpeakAECTailLen(int speakAECTailLen) {
		if (speakAECTailLen != -1) {
			this.speakAECTailLen = speakAECTailLen;
		}
	}

	public void setSpeakAudioModeConfType(int speakAudioModeConfType) {
	}

	/**
	 * Assigned unconditionally, like its inside counterpart.
	 */
	public void setSpeakAudioPlayStreamType(int speakAudioPlayStreamType) {
		this.speakAudioPlayStreamType = speakAudioPlayStreamType;
	}

	public void setSpeakAudioRoute(int speakAudioRoute) {
	}

	public void setSpeakEnablePlayAgc(int speakEnablePlayAgc) {
		if (speakEnablePlayAgc != -1) {
			this.speakEnablePlayAgc = speakEnablePlayAgc;
		}
	}

	public void setSpeakEnableRecordAgc(int speakEnableRecordAgc) {
		if (speakEnableRecordAgc != -1) {
			this.speakEnableRecordAgc = speakEnableRecordAgc;
		}
	}

	public void setSpeakEnabledAEC(int speakEnabledAEC) {
		if (speakEnabledAEC != -1) {
			this.speakEnabledAEC = speakEnabledAEC;
		}
	}

	/**
	 * The int -1 is widened to -1.0f for the comparison, so only exactly -1.0f is ignored; e.g.
	 * -0.99f would be stored.
	 */
	public void setSpeakPlayExtraAmp(float speakPlayExtraAmp) {
		if (speakPlayExtraAmp != -1) {
			this.speakPlayExtraAmp = speakPlayExtraAmp;
		}
	}

	public void setSpeakRecordExtraAmp(float speakRecordExtraAmp) {
		if (speakRecordExtraAmp != -1) {
			this.speakRecordExtraAmp = speakRecordExtraAmp;
		}
	}

	/**
	 * Returns fixed text with no field values, so logging this object shows none of the settings.
	 */
	@Override
	public String toString() {
		return "AudioConfig [ ]";
	}
}
