/*
 * Data holder for one menu row or footer button: id, text, icon resource, the visible and enabled
 * flags that DialogMenu checks on taps, and free payload slots. The setters return this so calls
 * can be chained. Most constructors delegate to the four-argument one, while the timeout
 * constructors also mark the item hidden. createCancelItem builds the cancel row with id -1000
 * that DialogMenu appends.
 */
package com.obdario.control.dialogs;

public class MenuItem2
{
	/** 项目ID */
	public int id = 0;
	
	/** 项目文字 */
	public String text = "";
	
	/** 项目描述 */
	public String description = "";

	public int style = 0;
	
	/** 项目action */
	public int action = 0;
	
	/** 项目否定action（setActions 的第二个值） */
	public int negAction = 0;
	
	/** 项目图标 */
	public int iconRes = 0;
	
	/**是否被选中**/
	public boolean checked = false;
	
	/** 项目是否可用（允许点击等） */
	public boolean enabled = true;
	
	/** 该项目是否显示在列表中 */
	public boolean visible = true;
	
	public long timeout = 0;
	
	/** 项目载荷（用于传递关联数据） */
	public Object payload = null;
	
	public Object payload2 = null;
	
	public Object payload3 = null;
	
	public MenuItem2(int paramInt, String paramString)
	{
		// The short constructors pass a null description and icon 0, so description ends up null
		// rather than the empty default.
		this(paramInt, paramString, (String)null, 0);
	}
	
	public MenuItem2(int paramInt1, String paramString, int paramInt2)
	{
		this(paramInt1, paramString, null, paramInt2);
	}
	
	public MenuItem2(int paramInt1, String paramString1, String paramString2) {
		this(paramInt1, paramString1, paramString2, 0);
	}
	
	/**
	 * 
	 * @param paramInt1
	 *            项目ID
	 * @param paramString1
	 *            项目文字
	 * @param paramString2
	 *            项目描述
	 * @param paramInt2
	 *            项目图标
	 */
	public MenuItem2(int paramInt1, String paramString1,
			String paramString2, int paramInt2) {
		this.id = paramInt1;
		this.text = paramString1;
		this.description = paramString2;
		this.iconRes = paramInt2;
	}
	
	/**
	 * Like every timeout item, this one starts hidden, and DialogMenu ignores taps on hidden rows.
	 */
	public MenuItem2(int paramInt1, String paramString1, long timeout) {
		this(paramInt1, paramString1, null, 0, timeout);
	}	
	
	/**
	 * 
	 * @param paramInt1
	 *            项目ID
	 * @param paramString1
	 *            项目文字
	 * @param paramString2
	 *            项目描述
	 * @param paramInt2
	 *            项目图标
	 */
	public MenuItem2(int paramInt1, String paramString1, String paramString2, int paramInt2, long timeout) {
		this.id = paramInt1;
		this.text = paramString1;
		this.description = paramString2;
		this.iconRes = paramInt2;
		
		this.timeout = timeout;
		// Stays hidden until a caller sets visible to true.
		this.visible = false;		// 延时项目值默认为不显示
	}

	/**
	 * 取消项目
	 * @param paramInt
	 * @return
	 */
	public static MenuItem2 newCancelItem(int paramInt) {
		// The text is fixed and only the id varies.
		return new MenuItem2(paramInt, "取消");		
	}

	public MenuItem2 setStyle(int s)
	{
		this.style = s;
		return this;
	}	
	
	public MenuItem2 setAction(int a) 
	{
		this.action = a;
		return this;
	}
	
	/**
	 * The positive value goes through setAction and the negative value is stored in negAction.
	 */
	public MenuItem2 setActions(int pos, int neg) 
	{
		setAction(pos);
		this.negAction = neg;
		return this;
	}

	public static MenuItem2 createCancelItem()
	{
		return newCancelItem(-1000);
	}
}
