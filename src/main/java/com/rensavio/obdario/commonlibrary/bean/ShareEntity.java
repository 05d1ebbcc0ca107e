/*
 * Serializable share request that holds text fields (type, app id, title, body, link, remote and
 * local image, prize, blog id, extra obj1 and obj2) and int layout values (left, top,
 * qrcode_width). The strings declared at the top start as empty strings, and the ints default to
 * 0.
 */
package com.rensavio.obdario.commonlibrary.bean;

import java.io.Serializable;

public class ShareEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type = "";
	private String appid = "";
	private String body = "";
	private String title = "";
	private String url = "";
	private String imgurl = "";//图片url

	private String localimg = "";//要分享的图片的本地路径
	private String prize = "";
	private String blog_id = "";

	/**
	 * Separate from share_type below; each has its own getter and setter, and setting one never
	 * changes the other.
	 */
	private String shareType = "";

	/**
	 * left, top and qrcode_width are primitive ints, so they read as 0 when they are not set.
	 */
	private int left;
	private int top;
	private String obj1 = "";
	private String obj2 = "";
	private int qrcode_width;

	public String getAppid() {
		return appid;
	}

	public String getBlog_id() {
		return blog_id;
	}

	public String getBody() {
		return body;
	}

	public String getImgurl() {
		return imgurl;
	}


	public int getLeft() {
		return left;
	}

	public String getLocalimg() {
		return localimg;
	}

	public String getObj1() {
		return obj1;
	}

	public String getObj2() {
		return obj2;
	}

	public String getPrize() {
		return prize;
	}

	public int getQrcode_width() {
		return qrcode_width;
	}

	public String getShareType() {
		return shareType;
	}

	public String getShare_type() {
		return share_type;
	}

	public String getTitle() {
		return title;
	}

	public int getTop() {
		return top;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setBlog_id(String blog_id) {
		this.blog_id = blog_id;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setLocalimg(String localimg) {
		this.localimg = localimg;
	}

	public void setObj1(String obj1) {
		this.obj1 = obj1;
	}

	public void setObj2(String obj2) {
		this.obj2 = obj2;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public void setQrcode_width(int qrcode_width) {
		this.qrcode_width = qrcode_width;
	}

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Declared without an initializer, so unlike the other string fields it reads as null until
	 * setShare_type is called.
	 */
	private String share_type;

	/**
	 * The output lists the string fields through obj2; left, top, qrcode_width and share_type do
	 * not appear in it.
	 */
	@Override
	public String toString() {
		return "ShareEntity{" +
				"type='" + type + '\'' +
				", appid='" + appid + '\'' +
				", body='" + body + '\'' +
				", title='" + title + '\'' +
				", url='" + url + '\'' +
				", imgurl='" + imgurl + '\'' +
				", prize='" + prize + '\'' +
				", blog_id='" + blog_id + '\'' +
				", localimg='" + localimg + '\'' +
				", shareType='" + shareType + '\'' +
				", obj1='" + obj1 + '\'' +
				", obj2='" + obj2 + '\'' +
				'}';
	}
}
