package com.gd.gnet.framework.util;

import java.util.Random;

/**
 * 随机字符串
 * 
 */
public class RandUtil {

	private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";

	private static final Random r = new Random();

	public static String get(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(CHARS.charAt(r.nextInt(CHARS.length())));
		}
		return sb.toString();
	}
}
