package com.gd.gnet;

import static com.gd.gnet.AppHost.current;
import static com.gd.gnet.AppHost.runUntil;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gd.gnet.business.sys.activity.LoginActivity;
import com.gd.gnet.business.sys.service.UserService;
import com.gd.gnet.business.wifi.activity.FirstActivity;
import com.gd.gnet.framework.Const;
import com.gd.gnet.framework.service.DataBack;
import com.gd.gnet.framework.util.HttpNet;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 测试帮助：用户、界面操作与服务器替身的查询
 */
public class TestHelp {

	/** 服务器替身的数据目录 */
	public static final File DATA = new File(System.getProperty("gnet.data"));

	public static String newPhone() {
		// Always 11 digits: "13" followed by a value from 100000000 to 999999999, e.g. "13" +
		// 523004117. Being random, repeated runs rarely reuse a phone already on the server.
		return "13" + (100000000 + new Random().nextInt(900000000));
	}

	/** 直接向服务器替身请求，返回应答 */
	public static String server(String action, String... kv) throws Exception {
		Map<String, Object> para = new HashMap<String, Object>();
		// kv alternates key and value. An odd count throws ArrayIndexOutOfBoundsException on the
		// last key.
		for (int i = 0; i < kv.length; i += 2) {
			para.put(kv[i], kv[i + 1]);
		}
		return new String(HttpNet.getBytesFromNet(Const.SERVER + action + ".action", para), "utf-8");
	}

	/** 通过应用的服务注册一个用户 */
	public static void register(String phone, String pwd) {
		// An array so the anonymous callback can set it. The result code is ignored, so any reply,
		// success or not, ends the wait.
		final boolean[] done = { false };
		UserService.register(phone, pwd, "小明", 1, phone + "@gnet.cn", new DataBack<String>() {
			public void back(int code, String data) {
				done[0] = true;
			}

			public android.content.Context getCtx() {
				return RuntimeEnvironment.getApplication();
			}
		});
		// On timeout this returns without failing; later steps fail instead.
		runUntil(() -> done[0]);
	}

	/** 从启动界面登录，返回主界面 */
	public static Activity login(String phone, String pwd) {
		AppHost.launch();
		runUntil(() -> current() instanceof LoginActivity);
		fill(current(), R.id.et_phone, phone);
		fill(current(), R.id.et_pwd, pwd);
		current().findViewById(R.id.bt_login).performClick();
		runUntil(() -> current() instanceof FirstActivity);
		return current();
	}

	/** 注册并登录一个新用户 */
	public static String loggedIn() {
		String phone = newPhone();
		register(phone, "123456");
		login(phone, "123456");
		return phone;
	}

	public static void fill(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	/** 点击对话框或界面中文字为 s 的项（或其可点击的上层） */
	public static boolean clickText(View v, String s) {
		if (v instanceof TextView && s.equals(((TextView) v).getText().toString())) {
			// Climbs to the nearest ancestor with a click listener, because rows and dialog items
			// may listen on a parent rather than on the text itself.
			while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
				v = (View) v.getParent();
			}
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			// Depth-first; only the first matching text is clicked.
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (clickText(((ViewGroup) v).getChildAt(i), s)) {
					return true;
				}
			}
		}
		return false;
	}
}
