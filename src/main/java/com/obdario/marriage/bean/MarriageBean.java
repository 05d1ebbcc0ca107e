/*
 * Wraps a nested DataBean beside whatever BaseBean carries. The DataBean groups a search button
 * value, a line break value, a publish button, a tag list, two EmptyTipsBean texts, two DialogBean
 * dialogs and two SearchDefaultBean conditions, each reached through a plain getter and setter.
 */
package com.obdario.marriage.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MarriageBean extends BaseBean{

	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	/**
	 * Static nested class, so it can be created without a MarriageBean instance; its fields are
	 * null until set.
	 */
	public static class DataBean implements Serializable{

		private String show_search_button;
		private String line_break;
		private PublishButtonBean publish_button;
		private List<TagListBean> tag_list;
		/**
		 * empty_tips_index and empty_tips_my share the EmptyTipsBean type but are separate
		 * objects, so setting one leaves the other untouched.
		 */
		private EmptyTipsBean empty_tips_index;
		private EmptyTipsBean empty_tips_my;
		/**
		 * delete_popup and cancel_popup are both DialogBean; Java serialization of DataBean also
		 * writes these and the other nested beans, so each non-null one must be serializable at
		 * run time.
		 */
		private DialogBean delete_popup;
		private DialogBean cancel_popup;
		/**
		 * default_condition and last_condition are distinct fields of the same type; no code here
		 * falls back from one to the other.
		 */
		private SearchDefaultBean default_condition;
		private SearchDefaultBean last_condition;


		public String getShow_search_button() {
			return show_search_button;
		}

		public String getLine_break() {
			return line_break;
		}

		public PublishButtonBean getPublish_button() {
			return publish_button;
		}

		public List<TagListBean> getTag_list() {
			return tag_list;
		}

		public EmptyTipsBean getEmpty_tips_index() {
			return empty_tips_index;
		}

		public EmptyTipsBean getEmpty_tips_my() {
			return empty_tips_my;
		}

		public DialogBean getDelete_popup() {
			return delete_popup;
		}

		public DialogBean getCancel_popup() {
			return cancel_popup;
		}

		public SearchDefaultBean getDefault_condition() {
			return default_condition;
		}

		public SearchDefaultBean getLast_condition() {
			return last_condition;
		}

		public void setShow_search_button(String show_search_button) {
			this.show_search_button = show_search_button;
		}

		public void setLine_break(String line_break) {
			this.line_break = line_break;
		}

		public void setPublish_button(PublishButtonBean publish_button) {
			this.publish_button = publish_button;
		}

		public void setTag_list(List<TagListBean> tag_list) {
			this.tag_list = tag_list;
		}

		public void setEmpty_tips_index(EmptyTipsBean empty_tips_index) {
			this.empty_tips_index = empty_tips_index;
		}

		public void setEmpty_tips_my(EmptyTipsBean empty_tips_my) {
			this.empty_tips_my = empty_tips_my;
		}

		public void setDelete_popup(DialogBean delete_popup) {
			this.delete_popup = delete_popup;
		}

		public void setCancel_popup(DialogBean cancel_popup) {
			this.cancel_popup = cancel_popup;
		}

		public void setDefault_condition(SearchDefaultBean default_condition) {
			this.default_condition = default_condition;
		}

		public void setLast_condition(SearchDefaultBean last_condition) {
			this.last_condition = last_condition;
		}
	}
}
