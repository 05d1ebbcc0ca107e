/*
 * Describes one row of a settings list, using public fields that callers read and write directly.
 * The two constructors differ only in the icon: one stores a resource id in m_IconSource, the
 * other a path string in m_IconPath, and each leaves the other icon field at its default.
 */
package com.obdario.model.entity;

import java.io.Serializable;

/**
 * 个人设置列表项内容
 * 
 */
public class SettingListItemInfo implements Serializable {
	private static final long serialVersionUID = 3123400780914267340L;
	// 行项目种类
	public int    m_ItemType = 0;
	// 值
	public String m_ItemText = "";
	// 图标资源ID
	public int    m_IconSource = 0;
	// 是否显示新
	public Boolean m_IconNew = false;
	public String m_Shareurl;
	public int m_IsTop;
	public int m_Itemid;
	public String m_IconPath;
	public String m_IconurlPath;
	public SettingListItemInfo() {
		
	}
	
	public SettingListItemInfo(int itemType, String text, int source, boolean iconNew)
	{
		this.m_ItemType    = itemType;
		this.m_ItemText    = text;
		this.m_IconSource  = source;
		this.m_IconNew     = iconNew;
	}
	
	public SettingListItemInfo(int itemType, String text, String path, boolean iconNew)
	{
		this.m_ItemType = itemType;
		this.m_ItemText = text;
		this.m_IconPath = path;
		this.m_IconNew  = iconNew;
	}

}
