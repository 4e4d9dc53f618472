package com.gd.gnet.framework.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Wifi管理：扫描、开关、连接
 * 
 */
public class WifiAdmin {

	private WifiManager wifiManager;

	public WifiAdmin(Context ctx) {
		wifiManager = (WifiManager) ctx.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
	}

	public boolean isWifiEnabled() {
		return wifiManager.isWifiEnabled();
	}

	/**
	 * 开始扫描，返回扫描结果
	 */
	public List<ScanResult> getScan() {
		wifiManager.startScan();
		return wifiManager.getScanResults();
	}

	public void openWifi() {
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public void closeWifi() {
		if (wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(false);
		}
	}

	/**
	 * 生成连接配置
	 * 
	 * @param type
	 *            1 开放，2 WEP，3 WPA
	 */
	public WifiConfiguration createWifiInfo(String ssid, String pwd, int type) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (3 == type) {
			config.preSharedKey = "\"" + pwd + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			if (2 == type) {
				config.wepKeys[0] = "\"" + pwd + "\"";
				config.wepTxKeyIndex = 0;
				config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			}
		}
		return config;
	}

	/**
	 * 按配置连接
	 */
	public boolean connect(WifiConfiguration config) {
		int netId = wifiManager.addNetwork(config);
		return netId != -1 && wifiManager.enableNetwork(netId, true);
	}

	public WifiInfo getConnectWifiInfo() {
		return wifiManager.getConnectionInfo();
	}

	public void disConnectionWifi(int netId) {
		wifiManager.disableNetwork(netId);
		wifiManager.disconnect();
	}

	/**
	 * 加密类型：1 开放，2 WEP，3 WPA
	 */
	public static int getSecureType(String capabilities) {
		if (capabilities == null) {
			return 1;
		}
		if (capabilities.contains("WEP")) {
			return 2;
		}
		if (capabilities.contains("PSK") || capabilities.contains("EAP")
				|| capabilities.contains("WPA")) {
			return 3;
		}
		return 1;
	}

	/**
	 * 信号等级 0..4（-100 dBm 及以下为0，-55 dBm 及以上为4）
	 */
	public static int getLevel(int dBm) {
		if (dBm <= -100) {
			return 0;
		}
		if (dBm >= -55) {
			return 4;
		}
		return (dBm + 100) * 4 / 45;
	}

	private static final String[] DESC = { "开放网络", "通过WEP进行保护",
			"通过WPA/WPA2进行保护" };

	private static final String[] SIMPLE_DESC = { "无", "WEP", "WPA/WPA2" };

	public static String getSecureDesc(String capabilities) {
		return DESC[getSecureType(capabilities) - 1];
	}

	public static String getSimpleSecureDesc(String capabilities) {
		return SIMPLE_DESC[getSecureType(capabilities) - 1];
	}

	/**
	 * IP地址转为字符串
	 */
	public static String ipToString(int ip) {
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff)
				+ "." + ((ip >> 24) & 0xff);
	}
}
