/*
 * Plain holder for one audio policy entry: seven int settings covering sample rates, mode, record
 * route, AEC, ditectExceptionRecordingTime and thread count, each with a getter and setter. No
 * setter validates its input, and unset fields read as 0.
 */
package com.dorrerel.entity;

public class AudioPoliciesValue {
	/**
	 * Fields are package-private, so classes in com.dorrerel.entity can read and write them
	 * without the accessors.
	 */
	int audioRecordSampleRate;
	int audioPlaybackSampleRate;
	int audioModeConfType;
	int audioRecordRoute;
	int disableAEC;
	int ditectExceptionRecordingTime;
	int mediaThreadCount;

	public int getAudioModeConfType() {
		return audioModeConfType;
	}

	public int getAudioPlaybackSampleRate() {
		return audioPlaybackSampleRate;
	}

	public int getAudioRecordRoute() {
		return audioRecordRoute;
	}

	public int getAudioRecordSampleRate() {
		return audioRecordSampleRate;
	}

	public int getDisableAEC() {
		return disableAEC;
	}

	public int getDitectExceptionRecordingTime() {
		return ditectExceptionRecordingTime;
	}

	public int getMediaThreadCount() {
		return mediaThreadCount;
	}

	public void setAudioModeConfType(int audioModeConfType) {
		this.audioModeConfType = audioModeConfType;
	}

	public void setAudioPlaybackSampleRate(int audioPlaybackSampleRate) {
		this.audioPlaybackSampleRate = audioPlaybackSampleRate;
	}

	public void setAudioRecordRoute(int audioRecordRoute) {
		this.audioRecordRoute = audioRecordRoute;
	}

	/**
	 * Any int is accepted here; AudioConfig's sample-rate setter, by contrast, keeps only listed
	 * rates.
	 */
	public void setAudioRecordSampleRate(int audioRecordSampleRate) {
		this.audioRecordSampleRate = audioRecordSampleRate;
	}

	public void setDisableAEC(int disableAEC) {
		this.disableAEC = disableAEC;
	}

	public void setDitectExceptionRecordingTime(int ditectExceptionRecordingTime) {
		this.ditectExceptionRecordingTime = ditectExceptionRecordingTime;
	}

	public void setMediaThreadCount(int mediaThreadCount) {
		this.mediaThreadCount = mediaThreadCount;
	}

}
