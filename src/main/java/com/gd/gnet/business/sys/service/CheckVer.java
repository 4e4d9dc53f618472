/*
 * Asks ComService for the latest published app name and, when the version embedded in it is newer
 * than the installed one, offers to download and install it. The DataBack callback parses the
 * reply's info field, slices out the version and compares it with compareVer. On confirm, an
 * AsyncTask fetches the file in the background and installs it on the UI thread. With showInfo
 * set, an up-to-date result is shown in a toast.
 */
package com.gd.gnet.business.sys.service;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.gd.gnet.R;
import com.gd.gnet.framework.Const;
import com.gd.gnet.framework.log.MyLog;
import com.gd.gnet.framework.pop.Pop;
import com.gd.gnet.framework.service.DataBack;
import com.gd.gnet.framework.util.FileOP;
import com.gd.gnet.framework.util.HttpNet;
import com.gd.gnet.framework.util.MsgShow;

import org.json.JSONObject;

public class CheckVer {

	private static final String TAG = "CheckVer";

	/**
	 * 检查新版本
	 * 
	 * @param act
	 *            上下文
	 * @param showInfo
	 *            是否提示最新信息
	 */
	public static void check(final Activity act, final boolean showInfo) {
		DataBack<String> dataBack = new DataBack<String>() {
			@Override
			public void back(int code, String json) {
				String verName = null;
				try {
					verName = new JSONObject(json).getString("info");
				} catch (Exception e) {
					e.printStackTrace();
					// A reply that is not JSON with an info string ends the check silently, even
					// when showInfo is set.
					return;
				}

				// Any non-zero code does nothing.
				if (code == 0) {
					if (verName != null && !"".equals(verName)) {
						// Takes the text between the last underscore and the last dot, e.g.
						// app_1.2.3.apk gives 1.2.3; with no underscore the slice starts at index
						// 0.
						String v_new = verName.substring(
								verName.lastIndexOf("_") + 1,
								verName.lastIndexOf("."));
						String v_old = Const.getVersionCodeName(act);
						if (compareVer(v_old, v_new) < 0) {
							MyLog.i(TAG, "有新版客户端" + verName);
							// 提示 下载
							final String url = ComService.getFileUrl(verName);
							final String savePath = Const.APP_APK_DIR + verName;
							Pop.confirm(act, "提示", "有新版客户端，是否更新？",
									R.string.pop_sure, R.string.pop_cancel,
									new Pop.PopListener() {
										@Override
										public void back(int code, String msg) {
											if (Pop.CODE_LEFT == code) {
												// 下载apk
												new AsyncTask<Integer, Integer, Integer>() {
													@Override
													public Integer doInBackground(
															Integer... params) {
														// Stays 1 unless both the download and the write
														// finish, so onPostExecute installs only a fully
														// written file.
														int b = 1;
														try {
															MyLog.i(TAG,
																	"开始下载：" + url);
															byte[] bs = HttpNet
																	.getBytesFromNet(url);
															FileOP.writeFile(
																	savePath,
																	bs);
															MyLog.i(TAG,
																	"下载成功："
																			+ savePath);
															b = 0;
														} catch (Exception err) {
															MyLog.e(TAG,
																	err.getMessage(),
																	err);
														}
														return b;
													}

													@Override
													public void onPostExecute(
															Integer b) {
														if (b == 0) {
															// 安装apk
															Const.install(act,
																	savePath);
															MyLog.i(TAG,
																	"安装成功！");
														}
													};
												}.execute();
											}
										}
									});
						} else {
							if (showInfo) {
								MsgShow.showShortToast(act, "现在已经是最新版本！");
							}
						}
					} else {
						if (showInfo) {
							MsgShow.showShortToast(act, "现在已经是最新版本！");
						}
					}

				}
			}

			@Override
			public Context getCtx() {
				return act;
			}
		};

		ComService.getLastApp(dataBack);
	}

	/**
	 * 版本号逐段按数字比较（1.9 < 1.10）
	 */
	private static int compareVer(String v1, String v2) {
		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		// Runs to the length of the longer array and treats a missing segment as 0: 2.1 vs 2.1.0
		// returns 0, and 1.9 vs 1.10 compares 9 with 10 at index 1 and returns -1. A segment that
		// is not a plain integer makes parseInt throw.
		for (int i = 0; i < a.length || i < b.length; i++) {
			int n1 = i < a.length ? Integer.parseInt(a[i]) : 0;
			int n2 = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (n1 != n2) {
				return n1 < n2 ? -1 : 1;
			}
		}
		return 0;
	}

}
