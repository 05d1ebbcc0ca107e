/*
 * Serializable holder for one ad entry: an error code plus an ad id, a jump URL and a picture.
 * Each field starts as 0 or an empty string, so a field nobody set reads as that default rather
 * than null.
 */
package com.obdario.nearby.entity;

import java.io.Serializable;

/**
 *  广告信息
 */
public class AdInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private int    errno   =  0;//错误码
	private String aid     = "";//广告id
	private String url     = "";//广告跳转地址
	private String adpic   = "";//广告图片
	
	public final static String AD_URL = "https://ads.example/ad_nearlist.php";
	
	public String getAdpic() {
		return adpic;
	}
	public String getAid() {
		return aid;
	}
	public int getErrno() {
		return errno;
	}
	public String getUrl() {
		return url;
	}
	public void setAdpic(String adpic) {
		this.adpic = adpic;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public void setErrno(int errno) {
		this.errno = errno;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	@Override
	public String toString() {
		// Only aid and url appear in the text; errno and adpic are left out.
		return "AdInfo [aid=" + aid + ", url=" + url + "]";
	}
	/**
	 * Static accessor that returns the serialization version constant, which is 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
