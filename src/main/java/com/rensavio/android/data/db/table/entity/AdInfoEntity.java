/*
 * Carries one advertisement record: identifier, link, content and style strings, a display window
 * as start and end times, an integer tag and a timestamp. It is a plain holder with a full
 * constructor, an empty one, and a getter and setter per field, with no logic between them.
 */
package com.rensavio.android.data.db.table.entity;

import com.rensavio.android.data.db.DBEntity;

public class AdInfoEntity extends DBEntity {

	/**
	 * Boxed Long, so it can hold null; the other numeric fields are primitives and read 0 until
	 * set.
	 */
	private Long _id;
	
	/**
	 * Every string field starts as an empty string, so an object built by the empty constructor
	 * returns "" rather than null from these getters until a setter changes them.
	 */
	private String id = "";
	private String url = "";
	private String duration = "";
	private String failtime = "";
	private String type = "";
	private String content = "";
	private String style = "";
	private String src = "";
	private String show_front = "";
	private String href = "";
	
	/**
	 * The display window is kept as two longs, while duration and failtime above are strings, so
	 * any numeric use of those two needs parsing first.
	 */
	private long end_time;
	private long start_time;
	
	private int ad_tag;
	private long timestamp;
	
	/**
	 * Assigns each argument directly, so passing null for a string here replaces its empty-string
	 * default. For example, a null id argument makes getId() return null, not "".
	 */
	public AdInfoEntity(Long _id, String id, String url, String duration,
			String failtime, String type, String content, String style,
			String src, String show_front, String href, long end_time,
			long start_time, int ad_tag, long timestamp) {
		this._id = _id;
		this.id = id;
		this.url = url;
		this.duration = duration;
		this.failtime = failtime;
		this.type = type;
		this.content = content;
		this.style = style;
		this.src = src;
		this.show_front = show_front;
		this.href = href;
		this.end_time = end_time;
		this.start_time = start_time;
		this.ad_tag = ad_tag;
		this.timestamp = timestamp;
	}

	public AdInfoEntity() {
	}

	public int getAd_tag() {
		return this.ad_tag;
	}

	public String getContent() {
		return this.content;
	}

	public String getDuration() {
		return this.duration;
	}

	public long getEnd_time() {
		return this.end_time;
	}

	public String getFailtime() {
		return this.failtime;
	}

	public String getHref() {
		return this.href;
	}

	public String getId() {
		return this.id;
	}

	public String getShow_front() {
		return this.show_front;
	}

	public String getSrc() {
		return this.src;
	}

	public long getStart_time() {
		return this.start_time;
	}

	public String getStyle() {
		return this.style;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public String getType() {
		return this.type;
	}

	public String getUrl() {
		return this.url;
	}

	public Long get_id() {
		return this._id;
	}

	public void setAd_tag(int ad_tag) {
		this.ad_tag = ad_tag;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	public void setFailtime(String failtime) {
		this.failtime = failtime;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setShow_front(String show_front) {
		this.show_front = show_front;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void set_id(Long _id) {
		this._id = _id;
	}
	
}
