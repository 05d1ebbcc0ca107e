/*
 * Serializable holder for a server error number and its message; errno starts at -1 and content is
 * empty until a response sets them.
 */
package com.obdario.model.net.parser;

import java.io.Serializable;

public class ParserBase implements Serializable {
	private static final long serialVersionUID = 7600273044999351683L;

	public int errno = -1;

	/**
	 * 服务器错误原因 提示信息
	 */
	public String content = "";

	public String getContent() {
		return content;
	}

	/**
	 * 获取错误信息
	 */
	public int getErrno() {
		return errno;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * 设置错误信息
	 */
	public void setErrno(int errno) {
		this.errno = errno;
	}

	@Override
	public String toString() {
		// The printed label reads "BaseEntityInfo", not this class name.
		return "BaseEntityInfo [errno=" + errno + ", content=" + content + "]";
	}

}
