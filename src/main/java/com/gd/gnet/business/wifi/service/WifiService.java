/*
 * Sends wifi-related requests to the server, each through ServiceHelp.callNet2 with an action name
 * and a parameter map. Every method except testConn first reads the stored "login_info" value and
 * skips the call when it is absent. The two uploads pass a null callback, so their replies are not
 * handed back. subAppInfo reads Const.imei and Const.imsi, which Const.init fills.
 */
package com.gd.gnet.business.wifi.service;

import android.os.Build;

import com.gd.gnet.business.wifi.vo.WifiUserVO;
import com.gd.gnet.framework.Const;
import com.gd.gnet.framework.log.MyLog;
import com.gd.gnet.framework.service.DataBack;
import com.gd.gnet.framework.service.ServiceHelp;
import com.gd.gnet.framework.util.PropUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 无线上网服务
 * 
 */
public class WifiService {
	private static final String TAG = "WifiService";

	/**
	 * 测试连通
	 * 
	 * @param dataBack
	 */
	public static void testConn(DataBack<String> dataBack) {
		ServiceHelp.callNet2("wifi!testConn.action", null, 0, dataBack);
	}

	/**
	 * 给服务器发送心跳
	 * 
	 * @param lastTime
	 *            最后一次连接点时间
	 * @param dataBack
	 */

	public static void heartBeat(String lastTime, DataBack<String> dataBack) {
		String us = PropUtil.getKey("login_info");
		// With no stored login the request is skipped and dataBack is never called, so callers
		// must not wait on it.
		if (us != null) {
			Map<String, Object> para = new HashMap<String, Object>();
			para.put("lastTime", lastTime);
			ServiceHelp.callNet2("wifi!heartBeat.action", para, 0, dataBack);
		}
	}

	/**
	 * 上传wifi上网信息
	 * 
	 * @param wifiAccount
	 *            wifi上网账号
	 * @param wifiPwd
	 *            wifi上网密码
	 */
	public static void subWifiInfo(String wifiAccount, String wifiPwd) {
		String us = PropUtil.getKey("login_info");
		if (us != null) {
			// The phone number comes from the stored login value, not from a parameter.
			WifiUserVO user = new WifiUserVO(us);
			Map<String, Object> para = new HashMap<String, Object>();
			para.put("phone", user.getPhone());
			para.put("wifiAccount", wifiAccount);
			para.put("wifiPwd", wifiPwd);
			ServiceHelp.callNet2("wifi!subWifiInfo.action", para, 0, null);
		}

	}

	/**
	 * 上传App移动设备信息
	 * 
	 */
	public static void subAppInfo() {
		// Any exception, including one thrown while building WifiUserVO, is logged and swallowed,
		// so this upload never throws to its caller.
		try {
			String us = PropUtil.getKey("login_info");
			if (us != null) {
				WifiUserVO user = new WifiUserVO(us);
				Map<String, Object> para = new HashMap<String, Object>();
				para.put("phone", user.getPhone());
				para.put("imei", Const.imei);
				para.put("imsi", Const.imsi);
				para.put("opsysType", 0);
				para.put("opsysVer", "Sdk:" + Build.VERSION.SDK_INT
						+ " Sys:" + Build.VERSION.RELEASE);
				para.put("phoneType", Build.MODEL);
				para.put("phoneBusi", Build.MANUFACTURER);
				ServiceHelp.callNet2("wifi!subAppInfo.action", para, 0, null);
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
		}
	}
}
