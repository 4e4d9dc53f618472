package com.gd.gnet.framework.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 消息提示
 * 
 */
public class MsgShow {

	/**
	 * 提示框（一个确定按钮）
	 */
	public static void showAlert(Context ctx, String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", null);
		builder.create().show();
	}

	public static void showShortToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context ctx, String msg) {
		Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
	}
}
