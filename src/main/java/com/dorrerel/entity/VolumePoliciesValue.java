/*
 * Holds two float gains, playback and record, for one volume policy; setters store any value
 * unchecked and both read 0.0 until set.
 */
package com.dorrerel.entity;

public class VolumePoliciesValue {
	float playbackAgcExtraAmp;
	float recAgcExtraAmp;

	public float getPlaybackAgcExtraAmp() {
		return playbackAgcExtraAmp;
	}

	public float getRecAgcExtraAmp() {
		return recAgcExtraAmp;
	}

	public void setPlaybackAgcExtraAmp(float playbackAgcExtraAmp) {
		this.playbackAgcExtraAmp = playbackAgcExtraAmp;
	}

	public void setRecAgcExtraAmp(float recAgcExtraAmp) {
		this.recAgcExtraAmp = recAgcExtraAmp;
	}

}
