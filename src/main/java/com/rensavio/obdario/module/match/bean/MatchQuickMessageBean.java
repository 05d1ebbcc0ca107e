/*
 * Describes one quick-message list item: its text, whether it is an editable input or a ready
 * reply, and a separate item type that a multi-type adapter uses to pick the layout.
 */
package com.rensavio.obdario.module.match.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MatchQuickMessageBean extends BaseBean implements MultiItemEntity {
	private static final long serialVersionUID = 4214431529042604140L;

	public MatchQuickMessageBean() {
	}

	/**
	 * 可编辑的 快捷输入框
	 */
	public static final int TYPE_EDITOR = 1;
	/**
	 * 快捷回复语
	 */
	public static final int TYPE_SEND = 2;
	/**
	 * 支持编辑 item 横向
	 */
	public static final int TYPE_ITEM_EDITOR_H = 1;
	/**
	 *  快捷回复语 item 横向
	 */
	public static final int TYPE_ITEM_SEND_H = 2;
	/**
	 * 支持编辑 item 纵向
	 */
	public static final int TYPE_ITEM_EDITOR_V = 3;
	/**
	 *  快捷回复语 item 纵向
	 */
	public static final int TYPE_ITEM_SEND_V = 4;


	/**
	 * Defaults to the horizontal send layout; values 1 and 2 coincide numerically with TYPE_EDITOR
	 * and TYPE_SEND.
	 */
	private int itemType = TYPE_ITEM_SEND_H;

	public void setItemType( int type) {
		this.itemType = type;
	}

	@Override
	public int getItemType() {
		return itemType;
	}

	/**
	 * Independent of itemType; setItemType never changes it.
	 */
	public int type = TYPE_SEND;
	public String value;
}
