/*
 * Extends NetWorkImageInfoBase with album photo fields, all public and assigned directly. The
 * three-argument constructor fills only the two names and the praise count. Every other field
 * keeps its initial value, such as 0 for the counts and sizes, "0" for share and empty strings for
 * status, price, is_praise and unlock_times.
 */
package com.obdario.model.entity;

import com.obdario.model.net.entry.NetWorkImageInfoBase;

/**
 * 用户相册信息
 * 
 * 
 */
public class UserAlbumInfo extends NetWorkImageInfoBase {

	private static final long serialVersionUID = 1L;

	// 服务器生成的照片名称
	public String m_rensavioName = null;
	// 保存至本地的名称
	public String m_saveName = null;
	// 描述
	public String m_desc = null;
	// 被赞次数
	public long m_praiseCount = 0;
	public String share = "0";
	public long m_treadCount = 0;
	// 图片宽
	public int width = 0;
	// 图片高
	public int height = 0;

	public long m_myPraiseCount = 0;
	public long m_myTreadCount = 0;

	public int m_ord = 0;
	public int m_type = 0;
	
	public String userid;
	public String status = "";
	public String price = "";
	public String is_praise = "";
	public String unlock_times = "";


	public UserAlbumInfo() {
	}

	public UserAlbumInfo(String rensavioName, String saveName, long praiseCount) {
		this.m_rensavioName = rensavioName;
		this.m_saveName = saveName;
		this.m_praiseCount = praiseCount;
	}

}
