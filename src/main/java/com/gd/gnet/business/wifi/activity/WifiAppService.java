package com.gd.gnet.business.wifi.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.gd.gnet.business.wifi.help.WifiHelp2;
import com.gd.gnet.business.wifi.service.WifiService;
import com.gd.gnet.business.wifi.util.WifiConst;
import com.gd.gnet.business.wifi.vo.WifiInfoVO;
import com.gd.gnet.business.wifi.vo.WifiVO;
import com.gd.gnet.framework.log.MyLog;
import com.gd.gnet.framework.service.DataBack;
import com.gd.gnet.framework.util.PropUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 后台服务：定时同步别人分享的热点，wifi打开但未连接时自动连接附近的免费热点
 * 
 */
public class WifiAppService extends Service {
	private static final String TAG = "WifiAppService";

	/** 同步间隔 */
	public static final int SYNC_TIME = 30 * 1000;

	private Handler handler = new Handler(Looper.getMainLooper());

	private WifiHelp2 help;

	private Runnable task = new Runnable() {
		@Override
		public void run() {
			sync();
			autoConnect();
			handler.postDelayed(this, SYNC_TIME);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		help = new WifiHelp2(this);
		// 无网络时也能使用上次同步的热点
		String s = PropUtil.getKey("wifi_free");
		if (s != null) {
			put(s);
		}
		handler.post(task);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(task);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 心跳：取最后同步时间之后分享的热点
	private void sync() {
		WifiService.heartBeat(PropUtil.getKey("wifi_last_time"), new DataBack<String>() {
			@Override
			public void back(int code, String json) {
				if (code != 0) {
					return;
				}
				try {
					JSONArray ja = new JSONObject(json).getJSONArray("info");
					if (ja.length() > 0) {
						long last = put(ja.toString());
						PropUtil.putKey("wifi_last_time", String.valueOf(last));
						JSONArray all = new JSONArray();
						for (WifiInfoVO vo : WifiConst.freeMap.values()) {
							all.put(new JSONObject().put("wifiAccount", vo.getWifiAccount())
									.put("wifiPwd", vo.getWifiPwd()));
						}
						PropUtil.putKey("wifi_free", all.toString());
					}
				} catch (Exception e) {
					MyLog.e(TAG, e.getMessage(), e);
				}
			}

			@Override
			public Context getCtx() {
				return WifiAppService.this;
			}
		});
	}

	// 热点放入免费列表，返回其中最晚的分享时间
	private static long put(String json) {
		long last = 0;
		try {
			JSONArray ja = new JSONArray(json);
			for (int i = 0; i < ja.length(); i++) {
				JSONObject jo = ja.getJSONObject(i);
				String account = jo.getString("wifiAccount");
				WifiConst.freeMap.put(account, new WifiInfoVO(account, jo.optString("wifiPwd")));
				last = Math.max(last, jo.optLong("time"));
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
		}
		return last;
	}

	// wifi打开但未连接时，连接附近的免费热点
	private void autoConnect() {
		if (help.isWifiClose()) {
			return;
		}
		help.refresh();
		if (help.getConn() == null) {
			for (WifiVO vo : help.getWifiList()) {
				if (vo.isFree()) {
					help.forceConnectWifi(vo.getSsid(), vo.getFreeWifi().getWifiPwd());
					return;
				}
			}
		}
	}
}
