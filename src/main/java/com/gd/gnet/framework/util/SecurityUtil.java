package com.gd.gnet.framework.util;

import com.gd.gnet.framework.log.MyLog;

import java.security.MessageDigest;

/**
 * 加密工具
 * 
 */
public class SecurityUtil {

	private static final String TAG = "SecurityUtil";

	/**
	 * MD5 摘要（小写十六进制）
	 */
	public static String encoderByMd5(String s) {
		try {
			byte[] bs = MessageDigest.getInstance("MD5").digest(
					s.getBytes("utf-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bs) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
			return null;
		}
	}
}
