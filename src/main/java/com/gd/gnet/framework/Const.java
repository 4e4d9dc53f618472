/*
 * Holds app-wide settings and shared mutable state, and wraps common Android actions as static
 * helpers; SERVER can be overridden through the gnet.server system property. init(Activity) should
 * run first: it creates the storage folders, records the screen size, reads IMEI and IMSI, and
 * sets PropUtil.db, so screen size and ids read before it are 0 or null. The other helpers work
 * independently: each starts an activity through an Intent, posts a notification, or queries a
 * system service and returns what it finds.
 */
package com.gd.gnet.framework;

import android.app.Activity;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.gd.gnet.R;
import com.gd.gnet.framework.log.MyLog;
import com.gd.gnet.framework.util.DbKeyHelp;
import com.gd.gnet.framework.util.PropUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 常量
 * 
 */
public class Const {

	/**
	 * APP_NAME is the folder under external storage that the four directory constants below are
	 * built on.
	 */
	public static final String APP_NAME = "gnet";

	/**
	 * 数据同步与更新
	 */
	public static boolean UiFlag = false;

	/**
	 * 分页-单页条数
	 */
	public static final int pageSize = 50;

	/**
	 * 分页-最大条数
	 */
	public static final int pageMax = 1000;

	/**
	 * 服务器
	 */
	public static final String SERVER = System.getProperty("gnet.server",
			"http://203.0.113.10/gnet-1.0/");

	/**
	 * json 格式
	 */
	public static final String json_encoding = "utf-8";

	/**
	 * 成功状态！
	 */
	public static final int OK = 0;

	/**
	 * 屏幕宽度
	 */
	public static int ScreenWidth = 0;

	/**
	 * 屏幕高度
	 */
	public static int ScreenHeight = 0;

	/**
	 * 请求错误
	 */
	public static final int ERR_NET = 8;
	/**
	 * 解析错误
	 */
	public static final int ERR_PARSE = 9;

	/**
	 * IMEI
	 */
	public static String imei;

	/**
	 * IMSI
	 */
	public static String imsi;

	/**
	 * SDCARD
	 */
	public static final String SDCARD = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * APP IMG
	 */
	public static final String APP_IMG_DIR = SDCARD + "/" + Const.APP_NAME
			+ "/img/";

	/**
	 * APP APK
	 */
	public static final String APP_APK_DIR = SDCARD + "/" + Const.APP_NAME
			+ "/apk/";
	/**
	 * APP LOG
	 */
	public static final String APP_LOG_DIR = SDCARD + "/" + Const.APP_NAME
			+ "/log/";

	/**
	 * APP DATA
	 */
	public static final String APP_DATA_DIR = SDCARD + "/" + Const.APP_NAME
			+ "/data/";

	/**
	 * The private constructor means the class is used only through its static members.
	 */
	private Const() {

	};

	/**
	 * 是否记录LOG
	 */
	public static final boolean LOG_FLAG = true;
	/**
	 * 是否写LOG
	 */
	public final static boolean LOG_WRITE_FLAG = true;

	/**
	 * 初始化屏幕大小
	 * 
	 * @param act
	 */
	@SuppressWarnings("deprecation")
	public static void init(Activity act) {

		// The folders are created only when external storage is mounted; mkdirs returns false
		// without throwing when they already exist, so calling init again does not fail here.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// 初始化目录
			new File(APP_IMG_DIR).mkdirs();
			new File(APP_APK_DIR).mkdirs();
			new File(APP_LOG_DIR).mkdirs();
			new File(APP_DATA_DIR).mkdirs();
		}
		// 保存系统窗口大小
		Point p = new Point();

		// The size is the default display's size in pixels; ScreenWidth and ScreenHeight stay 0
		// until init runs.
		Display d = act.getWindowManager().getDefaultDisplay();
		d.getSize(p);
		ScreenWidth = p.x;
		ScreenHeight = p.y;

		// 获取IMEI
		try {

			// If reading the device ids throws, the error is logged and imei and imsi keep their
			// previous values, null on the first run, which subAppInfo then sends as they are.
			TelephonyManager telephonyManager = (TelephonyManager) act
					.getSystemService(Context.TELEPHONY_SERVICE);
			// 获取唯一标识
			imei = telephonyManager.getDeviceId();

			// Sim卡号
			imsi = telephonyManager.getSubscriberId();
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
		}
		// 初始化数据库
		PropUtil.db = new DbKeyHelp(act);
	}

	/**
	 * TAG is a compile-time constant, so the uses of it above this declaration in init already see
	 * its value.
	 */
	private static final String TAG = "Const";

	/**
	 * 发消息
	 */
	@SuppressWarnings({ "rawtypes", "deprecation" })
	public static void sendNotification(Context ctx, Class clazz,
			String title, String txt) {

		// Builds a notification that opens clazz when tapped and is removed on tap because of
		// setAutoCancel.
		NotificationManager notificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = new Intent(ctx, clazz);

		PendingIntent p = PendingIntent.getActivity(ctx, 0, intent,
				Intent.FLAG_ACTIVITY_NEW_TASK);

		Notification.Builder builder = new Notification.Builder(ctx);

		builder.setContentTitle(title);
		builder.setContentText(txt);
		builder.setContentIntent(p);
		builder.setSmallIcon(R.drawable.logo);
		builder.setAutoCancel(true);
		builder.setWhen(System.currentTimeMillis());
		builder.setDefaults(Notification.DEFAULT_ALL);
		Notification n = builder.getNotification();
		// The id is fixed at 0, so each call replaces the notification posted by the previous
		// call.
		notificationManager.notify(0, n);

	}

	/**
	 * 格式化金额
	 * 
	 * @param money
	 * @return
	 */
	public static String formatMoney(String money) {
		// The pattern "#.##" keeps at most two decimals and drops trailing zeros, e.g. "3.456"
		// gives "3.46" and "10.00" gives "10"; a non-numeric string makes Float.parseFloat throw
		// NumberFormatException, and null also throws.
		DecimalFormat df = new DecimalFormat("#.##");
		return df.format(Float.parseFloat(money));
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public static int getVersionCode(Context context) {
		// -1 is returned when the package lookup throws.
		int version = -1;
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			version = packInfo.versionCode;
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
		}
		return version;
	}

	/**
	 * 获取版本名称
	 * 
	 * @return 当前应用的版本名称
	 */
	public static String getVersionCodeName(Context context) {
		// When the package lookup throws, this initial value is returned unchanged.
		String version = "";
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = packageManager.getPackageInfo(
					context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception e) {
			MyLog.e(TAG, e.getMessage(), e);
		}
		return version;
	}

	/**
	 * 安装APK
	 */
	public static void install(Context act, String path) {

		// Hands the file at path to whatever handles the package-archive type;
		// FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity Context.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		act.startActivity(intent);

	}

	/**
	 * 打开网页
	 * 
	 * @param act
	 * @param url
	 *            网址
	 */
	public static void openUrl(Context act, String url) {
		// If no installed app can view the URI, startActivity throws ActivityNotFoundException.
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		act.startActivity(it);
	}

	/**
	 * 拨打电话
	 * 
	 * @param act
	 * @param tel
	 *            电话
	 */
	public static void call(Context act, String tel) {
		Uri uri = Uri.parse("tel:" + tel);
		// ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE
		// permission.
		Intent it = new Intent(Intent.ACTION_CALL, uri);
		act.startActivity(it);
	}

	/**
	 * 发送邮件
	 * 
	 * @param act
	 * @param mail
	 *            邮箱
	 */
	public static void mail(Context act, String mail) {
		Uri uri = Uri.parse("mailto:" + mail);
		String[] email = { mail };
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		// 收件人
		it.putExtra(Intent.EXTRA_EMAIL, email);
		// 主题
		it.putExtra(Intent.EXTRA_SUBJECT, "標題");
		// 内容
		it.putExtra(Intent.EXTRA_TEXT, "正文");
		// The chooser lists the apps that handle mailto, with the recipient prefilled and a fixed
		// subject and body text.
		act.startActivity(Intent.createChooser(it, "請選擇郵件類應用"));
	}

	/**
	 * 获取本地Android手机所有图片路径
	 * 
	 * @param ctx
	 * @return
	 */
	public static List<String> getAllImgs(Context ctx) {
		List<String> list = new ArrayList<String>();

		String[] projection = new String[] { MediaStore.Images.Media.DATA,
				MediaStore.Images.Media._ID };

		ContentResolver cr = ctx.getContentResolver();

		// Images come newest first, ordered by DATE_TAKEN, and only the DATA column, the file
		// path, is copied into the list.
		Cursor myCursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null,
				MediaStore.Images.Media.DATE_TAKEN + " DESC");

		// An empty result gives an empty list.
		for (int i = 0; i < myCursor.getCount(); i++) {
			myCursor.moveToPosition(i);
			int p = myCursor.getColumnIndex(MediaStore.Images.Media.DATA);
			list.add(myCursor.getString(p));
		}
		myCursor.close();
		return list;
	}

	/**
	 * 获取UUID
	 * 
	 * @return uuid
	 */
	public static String getUUID() {
		// A random UUID has 36 characters; removing its 4 hyphens leaves a 32-character hex
		// string.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * 图片裁剪
	 */
	public static void crop(Fragment fa, int requestCode, String souPath,
			String aimPath) {

		Uri souURI = Uri.fromFile(new File(souPath));
		Uri aimURI = Uri.fromFile(new File(aimPath));

		// Asks a crop activity to cut a square region (aspect 1:1) and scale it to 300 by 300
		// pixels.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(souURI, "image/*");
		// crop为true是设置在开启的intent中设置了可裁剪的属性
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY :裁剪图片宽高
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		// return-data为true时,会直接返回bitmap数据
		intent.putExtra("return-data", true);
		// 输出格式与输出位置
		intent.putExtra("noFaceDetection", false);
		// The cropped image is written as JPEG to aimPath, and the result arrives in the
		// fragment's onActivityResult with requestCode.
		intent.putExtra("output", aimURI);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

		fa.startActivityForResult(intent, requestCode);
	}
}
