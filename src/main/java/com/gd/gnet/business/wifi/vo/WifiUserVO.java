package com.gd.gnet.business.wifi.vo;

import com.gd.gnet.framework.log.MyLog;

import org.json.JSONObject;

/**
 * 用户信息（由服务端返回的JSON构造）
 * 
 */
public class WifiUserVO {
	private static final String TAG = "WifiUserVO";

	private JSONObject jo;

	public WifiUserVO(String json) {
		try {
			jo = new JSONObject(json);
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
			jo = new JSONObject();
		}
	}

	public String getPhone() {
		return jo.optString("phone");
	}

	public String getNickname() {
		return jo.optString("nickname");
	}

	/**
	 * 性别：1 男，2 女
	 */
	public int getSex() {
		return jo.optInt("sex");
	}

	public String getEmail() {
		return jo.optString("email");
	}

	public String getPic() {
		return jo.optString("pic");
	}
}
