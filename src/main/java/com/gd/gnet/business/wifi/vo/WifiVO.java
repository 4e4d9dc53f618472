package com.gd.gnet.business.wifi.vo;

/**
 * 一个wifi网络（附近或当前连接）
 * 
 */
public class WifiVO {
	private String ssid;
	/** 加密方式（capabilities） */
	private String secrit;
	/** 信号强度 dBm */
	private int strength;
	/** 速度 Mbps */
	private int speed;
	private int ip;
	private String mac;
	/** 免费wifi信息，非免费时为空 */
	private WifiInfoVO freeWifi;

	public WifiVO(String ssid, String secrit, int strength, int speed, int ip,
			String mac, WifiInfoVO freeWifi) {
		this.ssid = ssid;
		this.secrit = secrit;
		this.strength = strength;
		this.speed = speed;
		this.ip = ip;
		this.mac = mac;
		this.freeWifi = freeWifi;
	}

	public String getSsid() {
		return ssid;
	}

	public String getSecrit() {
		return secrit;
	}

	public int getStrength() {
		return strength;
	}

	public int getSpeed() {
		return speed;
	}

	public int getIp() {
		return ip;
	}

	public String getMac() {
		return mac;
	}

	public boolean isFree() {
		return freeWifi != null;
	}

	public WifiInfoVO getFreeWifi() {
		return freeWifi;
	}
}
