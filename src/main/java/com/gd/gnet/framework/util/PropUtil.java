package com.gd.gnet.framework.util;

/**
 * 本地配置读写（由 Const.init 设置数据库）
 * 
 */
public class PropUtil {

	/**
	 * Null until assigned; every method below dereferences it with no null check, so any call
	 * before it is set throws NullPointerException.
	 */
	public static DbKeyHelp db;

	public static String getKey(String key) {
		return db.get(key);
	}

	/**
	 * 保存配置，已有时替换
	 */
	public static void putKey(String key, String value) {
		db.add(key, value);
	}

	public static void removeKey(String key) {
		db.delete(key);
	}
}
