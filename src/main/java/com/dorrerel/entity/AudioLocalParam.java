/*
 * Groups four string-keyed maps: audio policies and volume policies as typed values, plus two
 * string-to-string device mappings. Getters return the stored map references and setters keep the
 * caller's map as given, so changes made through either side are shared.
 */
package com.dorrerel.entity;

import java.util.Map;

public class AudioLocalParam {

	/**
	 * Each map stays null until its setter is called.
	 */
	private Map<String, AudioPoliciesValue> AudioPolicies;
	private Map<String, String> DeviceAudioMapping;
	private Map<String, String> DeviceVolumeMapping;
	private Map<String, VolumePoliciesValue> VolumePolicies;

	public Map<String, AudioPoliciesValue> getAudioPolicies() {
		return AudioPolicies;
	}

	public Map<String, String> getDeviceAudioMapping() {
		return DeviceAudioMapping;
	}

	public Map<String, String> getDeviceVolumeMapping() {
		return DeviceVolumeMapping;
	}

	public Map<String, VolumePoliciesValue> getVolumePolicies() {
		return VolumePolicies;
	}

	public void setAudioPolicies(Map<String, AudioPoliciesValue> audioPolicies) {
		AudioPolicies = audioPolicies;
	}

	public void setDeviceAudioMapping(Map<String, String> deviceAudioMapping) {
		DeviceAudioMapping = deviceAudioMapping;
	}

	public void setDeviceVolumeMapping(Map<String, String> deviceVolumeMapping) {
		DeviceVolumeMapping = deviceVolumeMapping;
	}

	public void setVolumePolicies(Map<String, VolumePoliciesValue> volumePolicies) {
		VolumePolicies = volumePolicies;
	}

}
