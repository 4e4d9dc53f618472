package com.gd.gnet.business.wifi.help;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.gd.gnet.business.wifi.service.WifiService;
import com.gd.gnet.business.wifi.util.WifiConst;
import com.gd.gnet.business.wifi.vo.WifiInfoVO;
import com.gd.gnet.business.wifi.vo.WifiVO;
import com.gd.gnet.framework.log.MyLog;
import com.gd.gnet.framework.util.WifiAdmin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Wifi帮助类：刷新附近与当前连接的wifi，连接wifi
 * 
 */
public class WifiHelp2 {
	private static final String TAG = "WifiHelp2";

	private WifiAdmin admin;

	public WifiHelp2(Context ctx) {
		admin = new WifiAdmin(ctx);
	}

	public boolean isWifiClose() {
		return !admin.isWifiEnabled();
	}

	public void openWifi() {
		WifiConst.openFlag = true;
		admin.openWifi();
	}

	/**
	 * 扫描附近wifi与当前连接，标记免费wifi
	 */
	public void refresh() {
		Map<String, WifiVO> near = new LinkedHashMap<String, WifiVO>();
		List<ScanResult> list = admin.getScan();
		if (list != null) {
			for (ScanResult sr : list) {
				if (sr.SSID != null && !"".equals(sr.SSID)) {
					near.put(sr.SSID, new WifiVO(sr.SSID, sr.capabilities, sr.level, 0, 0,
							sr.BSSID, WifiConst.freeMap.get(sr.SSID)));
				}
			}
		}
		WifiConst.nearMap = near;

		WifiVO conn = null;
		WifiInfo info = admin.getConnectWifiInfo();
		if (info != null && info.getNetworkId() != -1) {
			String ssid = info.getSSID().replace("\"", "");
			WifiVO scan = near.get(ssid);
			conn = new WifiVO(ssid, scan == null ? null : scan.getSecrit(), info.getRssi(),
					info.getLinkSpeed(), info.getIpAddress(), info.getMacAddress(),
					WifiConst.freeMap.get(ssid));
		}
		WifiConst.conn = conn;
	}

	public WifiVO getConn() {
		return WifiConst.conn;
	}

	public List<WifiVO> getWifiList() {
		return new ArrayList<WifiVO>(WifiConst.nearMap.values());
	}

	/**
	 * 连接wifi，pwd 为空时按开放网络连接；输入的新密码连接后分享到服务器
	 */
	public boolean forceConnectWifi(String ssid, String pwd) {
		WifiVO vo = WifiConst.nearMap.get(ssid);
		int type = pwd == null ? 1 : WifiAdmin.getSecureType(vo == null ? "WPA" : vo.getSecrit());
		boolean ok = admin.connect(admin.createWifiInfo(ssid, pwd, type));
		MyLog.i(TAG, "连接" + ssid + "：" + ok);
		WifiInfoVO free = WifiConst.freeMap.get(ssid);
		if (ok && pwd != null && (free == null || !pwd.equals(free.getWifiPwd()))) {
			WifiService.subWifiInfo(ssid, pwd);
		}
		return ok;
	}
}
