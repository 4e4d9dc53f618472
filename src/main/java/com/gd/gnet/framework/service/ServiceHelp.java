/*
 * Runs HTTP calls to the configured server on a background AsyncTask and turns the UTF-8 reply
 * into a callback result on the UI thread. callNet and callNet2 share the same request step: wait
 * delay ms, fetch SERVER_URL + url with para, and decode the bytes; a failure sets the task's code
 * field to Const.ERR_NET and returns null. They differ in what happens after the reply. callNet
 * shows alerts through the callback's context, while callNet2 reports every case only through
 * back.back with a code. In both, a JSON reply whose "code" is 0 or 1 is passed on with the raw
 * JSON, and any other code passes null.
 */
package com.gd.gnet.framework.service;

import android.os.AsyncTask;

import com.gd.gnet.framework.Const;
import com.gd.gnet.framework.log.MyLog;
import com.gd.gnet.framework.util.HttpNet;
import com.gd.gnet.framework.util.MsgShow;

import java.util.Map;

import org.json.JSONObject;

public class ServiceHelp {

	private static final String TAG = "ServiceHelp";

	/**
	 * Base address put in front of every relative url passed in; read from Const once, when the
	 * class loads.
	 */
	private static final String SERVER_URL = Const.SERVER;

	/**
	 * 服务端接口调用帮助类
	 * 
	 * @param url
	 * @param para
	 * @param back
	 */
	public static void callNet(final String url,
			final Map<String, Object> para, DataBack<String> back) {
		// Delegates with a delay of 0, so the request starts as soon as the task runs.
		callNet(url, para, 0, back);
	}

	/**
	 * 服务端接口调用帮助类
	 * 
	 * @param url
	 * @param para
	 * @param back
	 */
	public static void callNet(final String url,
			final Map<String, Object> para, final int delay,
			final DataBack<String> back) {
		// doInBackground runs off the UI thread and onPostExecute runs on it; the code field is
		// how the background step tells the UI step that the request failed.
		new AsyncTask<Integer, Integer, String>() {
			private int code = 0;

			@SuppressWarnings("deprecation")
			public String doInBackground(Integer... params) {
				try {
					// Delay in milliseconds before the request; an interruption here lands in the
					// catch and counts as a network failure.
					Thread.sleep(delay);
					long t = System.currentTimeMillis();
					byte[] bs = HttpNet.getBytesFromNet(SERVER_URL
							+ url, para);
					MyLog.d(TAG, "请求" + url + ",耗时:"
							+ (System.currentTimeMillis() - t) + "毫秒");
					return new String(bs, "utf-8");
				} catch (Exception err) {
					// 网络异常
					code = Const.ERR_NET;
					MyLog.e(TAG,
							url + ":" + para + "---->"
									+ err.getMessage(), err);
					// Returning null with code set makes onPostExecute take the network-failure
					// branch.
					return null;
				}
			}

			public void onPostExecute(String json) {
				// With no callback nothing is shown or reported, even on failure.
				if (back != null) {
					if (code != 0) {
						// On network failure callNet only shows an alert; back.back is not called,
						// so the caller gets no result.
						MsgShow.showAlert(back.getCtx(), "提示", "网络不通或应用服务器关闭，请检查！");
					} else {
						// 返回数据不为空
						MyLog.i(TAG, "back json-->" + json);
						// A reply that starts with "<script" and contains the session-expired text
						// is an HTML page, not JSON; it gets its own alert and back.back is not
						// called.
						if (json != null
								&& json.startsWith("<script")
								&& -1 != json.indexOf("没登入或者用户会话已经失效")) {// 用户会话失效
							MsgShow.showAlert(back.getCtx(), "提示",
									"当前系统已经回收资源，会话已经失效，请重新启动应用！");
						} else {
							// This local shadows the task's code field, which is still 0 on this
							// path.
							int code = 0;
							try {
								JSONObject jo = new JSONObject(json);
								code = jo.getInt("code");
								// Example: {"code":1,...} gives back(1, json), while {"code":5}
								// shows an alert and then gives back(5, null).
								if (code == 0 || code == 1) {// 返回结果正常（code：为0和1认为是正常返回返回）
									back.back(code, json);
								} else {// 服务器发返回错误异常
									MsgShow.showAlert(back.getCtx(), "提示",
											"服务端发生未知异常！");
									back.back(code, null);
								}
							} catch (Exception e) {
								// A reply that is not JSON or has no "code" key ends up here and
								// is reported as Const.ERR_PARSE with null data.
								MyLog.e(TAG, e.getMessage(), e);
								MsgShow.showAlert(back.getCtx(), "提示",
										"解析JSON数据异常！");
								// 解析异常
								code = Const.ERR_PARSE;
								back.back(code, null);
							}
						}
					}
				}
			};
		}.execute();
	}

	/**
	 *服务端接口调用帮助类
	 * 
	 * @param url
	 * @param para
	 * @param back
	 */
	public static void callNet2(final String url, final Map<String, Object> para,
			final int delay, final DataBack<String> back) {
		// Same request step as callNet; only the handling after the reply differs, and it never
		// shows an alert.
		new AsyncTask<Integer, Integer, String>() {
			private int code = 0;

			@SuppressWarnings("deprecation")
			public String doInBackground(Integer... params) {
				try {
					Thread.sleep(delay);
					long t = System.currentTimeMillis();
					byte[] bs = HttpNet.getBytesFromNet(SERVER_URL
							+ url, para);
					MyLog.d(TAG, "请求" + url + ",耗时:"
							+ (System.currentTimeMillis() - t) + "毫秒");
					return new String(bs, "utf-8");
				} catch (Exception err) {
					// 网络异常
					code = Const.ERR_NET;
					MyLog.e(TAG,
							url + ":" + para + "---->"
									+ err.getMessage(), err);
					return null;
				}
			}

			public void onPostExecute(String json) {
				if (back != null) {
					// A null reply comes only from the catch above, so it is reported as
					// Const.ERR_NET before the code field is checked.
					if(json==null){
						back.back(Const.ERR_NET, null);
					}else if (code != 0) {
						back.back(code, null);
					} else {
						// 返回数据不为空
						MyLog.i(TAG, "back json-->" + json);
						if (json != null
								&& json.startsWith("<script")
								&& -1 != json.indexOf("没登入或者用户会话已经失效")) {// 用户会话失效
							// The session-expired page is reported with Const.ERR_PARSE, the same
							// code used when JSON parsing fails.
							back.back(Const.ERR_PARSE, null);
						} else {
							int code = 0;
							try {
								JSONObject jo = new JSONObject(json);
								code = jo.getInt("code");
								if (code == 0 || code == 1) {// 返回结果正常（code：为0和1认为是正常返回返回）
									back.back(code, json);
								} else {// 服务器发返回错误异常
									// Codes other than 0 and 1 are passed through unchanged, with
									// null data.
									back.back(code, null);
								}
							} catch (Exception e) {
								MyLog.e(TAG, e.getMessage(), e);
								// 解析异常
								code = Const.ERR_PARSE;
								back.back(code, null);
							}
						}
					}
				}
			};
		}.execute();
	}

}
