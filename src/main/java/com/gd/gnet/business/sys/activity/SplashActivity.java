/*
 * Shows the app version, calls Const.init, then starts WifiAppService on a background AsyncTask,
 * waits about a second and hands off to toNext on the UI thread. toNext opens the login screen
 * when no stored login_info value exists, otherwise FirstActivity, and closes the splash either
 * way.
 */
package com.gd.gnet.business.sys.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.gd.gnet.R;
import com.gd.gnet.business.wifi.activity.FirstActivity;
import com.gd.gnet.business.wifi.activity.WifiAppService;
import com.gd.gnet.framework.Const;
import com.gd.gnet.framework.log.MyLog;
import com.gd.gnet.framework.util.PropUtil;

/**
 * 启动界面
 * 
 * 功能：启动服务，数据初始化，转入登录界面或主界面
 */
@SuppressLint("HandlerLeak")
public class SplashActivity extends Activity {

	private static final String TAG = "SplashActivity";

	private Context ctx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.ctx = this;

		this.setContentView(R.layout.act_splash);

		// 当前版本
		TextView txt = (TextView) this.findViewById(R.id.txt);
		txt.setText("V " + Const.getVersionCodeName(this));

		Const.init(this);

		// 启动服务后稍作等待再跳转
		AsyncTask<Integer, Integer, String> bk = new AsyncTask<Integer, Integer, String>() {

			@Override
			public String doInBackground(Integer... params) {
				String json = null;
				try {
					// 启动服务
					startService(new Intent(SplashActivity.this,
							WifiAppService.class));
					// 睡眠1秒
					Thread.sleep(1000);
				} catch (Exception e) {
					MyLog.e(TAG, e.getMessage(), e);
				}
				// Always null; the result only serves to trigger onPostExecute.
				return json;
			}

			@Override
			public void onPostExecute(String json) {

				// Runs on the UI thread after the service start and the one-second sleep, even if
				// either of them threw.
				toNext();
			}
		};
		bk.execute();
	}

	// 转入下一页面
	private void toNext() {
		MyLog.d(TAG, "-----跳转页面");
		String us = PropUtil.getKey("login_info");
		try {
			if (us == null) {
				// 跳转到登录页面
				this.startActivity(new Intent(ctx, LoginActivity.class));
			} else {
				// 跳转到主页面
				startActivity(new Intent(ctx, FirstActivity.class));
			}
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
		}

		// 结束当前页面
		finish();
	}
}
