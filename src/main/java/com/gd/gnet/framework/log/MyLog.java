package com.gd.gnet.framework.log;

import android.util.Log;

import com.gd.gnet.framework.Const;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志：输出到系统日志，并按天写入日志文件
 * 
 */
public class MyLog {

	public static void d(String tag, String msg) {
		if (Const.LOG_FLAG) {
			Log.d(tag, String.valueOf(msg));
		}
		write("D", tag, msg, null);
	}

	public static void i(String tag, String msg) {
		if (Const.LOG_FLAG) {
			Log.i(tag, String.valueOf(msg));
		}
		write("I", tag, msg, null);
	}

	public static void e(String tag, String msg) {
		e(tag, msg, null);
	}

	public static void e(String tag, String msg, Throwable t) {
		if (Const.LOG_FLAG) {
			Log.e(tag, String.valueOf(msg), t);
		}
		write("E", tag, msg, t);
	}

	// 追加写入日志文件，失败时忽略
	private static synchronized void write(String level, String tag,
			String msg, Throwable t) {
		if (!Const.LOG_WRITE_FLAG) {
			return;
		}
		Date now = new Date();
		String file = Const.APP_LOG_DIR
				+ new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(now) + ".log";
		try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
			out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA)
					.format(now) + " " + level + "/" + tag + ": " + msg);
			if (t != null) {
				t.printStackTrace(out);
			}
		} catch (Exception e) {
		}
	}
}
