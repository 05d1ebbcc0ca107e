/*
 * Photo entry extending BaseBean, with remote thumb and large addresses, a path and a local path,
 * a resource id, pixel width and height, and an isAdd marker. The int fields default to 0 and the
 * strings to null.
 */
package com.rensavio.obdario.commonlibrary.bean;

public class PhotoBean extends BaseBean {
	/**
	 * The fixed version value keeps serialized photos readable after compatible field changes.
	 */
	private static final long serialVersionUID = 7583503087578407693L;

	/**
	 * Public with no accessor pair, so callers read and write it directly.
	 */
	public int upload_flag;
	private String thumb;
	private String large;
	private int resId;
	private String path;
	private String localPath;
	private int width;
	private int height;
	private boolean isAdd;

	public int getHeight() {
		return height;
	}

	public String getLarge() {
		return large;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getPath() {
		return path;
	}

	public int getResId() {
		return resId;
	}

	public String getThumb() {
		return thumb;
	}

	public int getWidth() {
		return width;
	}

	/**
	 * Bean property "add", read by isAdd and written by setAdd; it defaults to false.
	 */
	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setLarge(String large) {
		this.large = large;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
