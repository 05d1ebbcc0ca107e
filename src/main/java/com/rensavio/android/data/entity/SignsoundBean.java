/*
 * Carries four voice-signature Strings and a running flag in a Serializable bean, read and written
 * through plain accessors.
 */
package com.rensavio.android.data.entity;

import java.io.Serializable;

public class SignsoundBean implements Serializable{

private String signsound;
private String signsoundtime;
private String status;
private String signsound_net;

/**
 * A primitive boolean, so it starts false and is never null, unlike the String fields.
 */
private boolean isRunning;

public boolean isRunning() {
	return isRunning;
}
/**
 * Named setRunning to pair with isRunning, following the boolean getter form.
 */
public void setRunning(boolean isRunning) {
	this.isRunning = isRunning;
}
public String getSignsound() {
	return signsound;
}
public void setSignsound(String signsound) {
	this.signsound = signsound;
}
public String getSignsoundtime() {
	return signsoundtime;
}
public void setSignsoundtime(String signsoundtime) {
	this.signsoundtime = signsoundtime;
}
public String getStatus() {
	return status;
}
public void setStatus(String status) {
	this.status = status;
}
public String getSignsound_net() {
	return signsound_net;
}
public void setSignsound_net(String signsound_net) {
	this.signsound_net = signsound_net;
}
}
