/*
 * Serializable description of one SIP server: address, port and transport type as strings, plus a
 * VoIP flag. It can be built empty and filled by setters, or filled at once by the four-argument
 * constructor.
 */
package com.dorrerel.entity;

import java.io.Serializable;

public class SipServerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String sipIp;
	/**
	 * Port is kept as a String, so callers must parse it; nothing here checks that it is numeric.
	 */
	private String sipPort;
	private String sipType;// udp或者tcp
	private boolean isVoip;
	
	
	public SipServerInfo() {
		super();
	}

	public String getSipIp() {
		return sipIp;
	}

	public String getSipPort() {
		return sipPort;
	}

	public String getSipType() {
		return sipType;
	}

	public boolean isVoip() {
		return isVoip;
	}

	public void setSipIp(String sipIp) {
		this.sipIp = sipIp;
	}

	public void setSipPort(String sipPort) {
		this.sipPort = sipPort;
	}

	public void setSipType(String sipType) {
		this.sipType = sipType;
	}

	public void setVoip(boolean isVoip) {
		this.isVoip = isVoip;
	}

	/**
	 * Output is labelled SipServerEntity rather than with this class's name.
	 */
	@Override
	public String toString() {
		return "SipServerEntity [sipIp=" + sipIp + ", sipPort=" + sipPort + ", sipType=" + sipType + ", isVoip="
				+ isVoip + "]";
	}

	public SipServerInfo(String sipIp, String sipPort, String sipType, boolean isVoip) {
		super();
		this.sipIp = sipIp;
		this.sipPort = sipPort;
		this.sipType = sipType;
		this.isVoip = isVoip;
	}
	
	
}
