package com.gd.gnet.business.wifi.util;

import com.gd.gnet.business.wifi.vo.WifiInfoVO;
import com.gd.gnet.business.wifi.vo.WifiVO;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 
 * Wifi常量
 * 
 */
public class WifiConst {

	/**
	 * 当前连接wifi
	 */
	public static WifiVO conn = null;

	/**
	 * 附近wifi
	 */
	public static Map<String, WifiVO> nearMap = new LinkedHashMap<String, WifiVO>();

	/**
	 * 免费wifi
	 */
	public static Map<String, WifiInfoVO> freeMap = new LinkedHashMap<String, WifiInfoVO>();
	/**
	 * 请求打开wifi标识！
	 */
	public static boolean openFlag = false;

}
