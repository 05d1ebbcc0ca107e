/*
 * Tracks the download of one item, tied to a user id and a list position, with state holding one
 * of the STATE codes.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

public class FileDownloadBean implements Serializable {
	private String userid;
	private int position;

	/**
	 * 0 未下载 1 下载中 2 下载结束
	 */
	private int state = 0;

	/**
	 * Codes for state: 0 not downloaded, 1 downloading, 2 finished; a new bean starts at 0.
	 */
	public interface STATE {
		int UN_DOWNLOAD = 0;
		int DOWNLOADING = 1;
		int DOWNLOADED = 2;
	}

	public int getPosition() {
		return position;
	}

	public int getState() {
		return state;
	}

	public String getUserid() {
		return userid;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * No range check is made, so callers must pass one of the STATE codes.
	 */
	public void setState(int state) {
		this.state = state;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
