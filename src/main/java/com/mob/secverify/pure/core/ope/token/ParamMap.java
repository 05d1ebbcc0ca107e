package com.mob.secverify.pure.core.ope.token;

import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings({ "unchecked" })
public class ParamMap {

	private ConcurrentHashMap<String, Object> map;

	public ParamMap(int size) {
		map = new ConcurrentHashMap<>(size);
	}


	/** 设置字节数组*/
	public void putBytes(String key, byte[] value) {
		if (key != null && value != null) {
			this.map.put(key, value);
		}
	}

	/** 获取字符串值,如果不存在则返回空字符串*/
	public String getString(String key) {
		return getString(key, "");
	}

	/** 获取整数值,如果不存在则返回0*/
	public int getInt(String key) {
		return getInt(key, 0);
	}

	/** 获取字节数组*/
	public byte[] getBytes(String key) {

		if (key != null) {
			return (byte[]) map.get(key);
		}

		return null;
	}

	/** 获取字符串值,如果不存在则返回默认值*/
	public String getString(String key, String defaultValue) {
		if (key != null && map.containsKey(key)) {
			return (String) map.get(key);
		}

		return defaultValue;
	}

	/** 设置字符串值*/
	public void putString(String key, String value) {
		if (key != null && value != null) {
			this.map.put(key, value);
		}
	}

	/** 设置布尔值*/
	public void putBoolean(String key, boolean value) {
		if (key != null) {
			this.map.put(key, value);
		}
	}

	/** 获取布尔值,如果不存在则返回默认值*/
	public boolean getBoolean(String key, boolean defaultValue) {
		if (key != null && map.containsKey(key)) {
			return (Boolean) map.get(key);
		}

		return defaultValue;
	}

	/** 设置整数值*/
	public void putInt(String key, int value) {
		if (key != null) {
			this.map.put(key, value);
		}
	}
	
	/** 设置长整数值*/
	public void putLong(String key, long value) {
		if (key != null) {
			this.map.put(key, value);
		}
	}

	/** 获取整数值,如果不存在则返回默认值*/
	public int getInt(String key, int defaultValue) {
		if (key != null && map.containsKey(key)) {
			return (Integer) map.get(key);
		}

		return defaultValue;
	}
	
	/** 获取长整数值,如果不存在则返回默认值*/
	public long getLong(String key, long defaultValue) {
		if (key != null && map.containsKey(key)) {
			return (Long) map.get(key);
		}

		return defaultValue;
	}

}
