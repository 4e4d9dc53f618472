package com.gd.gnet.business.wifi.vo;

/**
 * 分享的wifi上网信息
 * 
 */
public class WifiInfoVO {
	private String wifiAccount;
	private String wifiPwd;

	public WifiInfoVO(String wifiAccount, String wifiPwd) {
		this.wifiAccount = wifiAccount;
		this.wifiPwd = wifiPwd;
	}

	/**
	 * wifi上网账号（SSID）
	 */
	public String getWifiAccount() {
		return wifiAccount;
	}

	public String getWifiPwd() {
		return wifiPwd;
	}
}
