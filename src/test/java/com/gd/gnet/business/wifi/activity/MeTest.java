package com.gd.gnet.business.wifi.activity;

import static com.gd.gnet.AppHost.current;
import static com.gd.gnet.AppHost.intents;
import static com.gd.gnet.AppHost.runUntil;
import static com.gd.gnet.TestHelp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.gd.gnet.R;
import com.gd.gnet.business.sys.activity.AboutMeActivity;
import com.gd.gnet.business.sys.activity.LoginActivity;
import com.gd.gnet.business.sys.activity.PersonActivity;
import com.gd.gnet.business.sys.activity.PwdActivity;
import com.gd.gnet.business.sys.activity.QuestionActivity;
import com.gd.gnet.business.wifi.vo.WifiUserVO;
import com.gd.gnet.framework.Const;
import com.gd.gnet.framework.util.PropUtil;
import com.gd.gnet.framework.util.SecurityUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * "我"的页面：个人信息、头像、资料、密码、检查更新（对服务器替身）
 */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

	private String phone;

	/** 登录并切换到"我"的页面 */
	private Activity meTab() {
		// Kept in a field so person() queries the same user.
		phone = loggedIn();
		Activity first = current();
		((android.view.ViewGroup) first.findViewById(R.id.bottom_area)).getChildAt(5).performClick();
		runUntil(() -> first.findViewById(R.id.me_name) != null
				&& "小明".equals(text(first.getWindow().getDecorView(), R.id.me_name)));
		return first;
	}

	private WifiUserVO person() throws Exception {
		// Reads the server's copy, independent of anything the app caches.
		return new WifiUserVO(new JSONObject(server("appUser!getPerson", "phone", phone)).getString("info"));
	}

	private void item(Activity first, String name, Class<?> aim) {
		// first stays alive under the opened screen, so items can be opened one after another
		// without going back.
		clickText(first.findViewById(R.id.bottom_area), name);
		runUntil(() -> aim.isInstance(current()));
		assertTrue(aim.isInstance(current()));
	}

	@Test
	public void meTabItemsAndLogout() {
		Activity first = meTab();
		assertEquals(phone, text(first.getWindow().getDecorView(), R.id.me_phone));
		item(first, "个人资料", PersonActivity.class);
		item(first, "修改密码", PwdActivity.class);
		item(first, "常见问题", QuestionActivity.class);
		item(first, "关于我们", AboutMeActivity.class);
		clickText(first.getWindow().getDecorView(), "退出登录");
		runUntil(() -> current() instanceof LoginActivity);
		assertNull(PropUtil.getKey("login_info"));
		assertTrue(first.isFinishing());
	}

	@Test
	public void avatarFromCamera() throws Exception {
		Activity first = meTab();
		first.findViewById(R.id.me_pic).performClick();
		clickText(dialog().getWindow().getDecorView(), "拍照");
		// The camera intent has no component, so it lands in AppHost.intents instead of being
		// opened.
		runUntil(() -> !intents.isEmpty());
		Intent camera = intents.get(0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The result carries an empty Intent, so the app has to rely on the EXTRA_OUTPUT file it
		// chose itself.
		shadowOf(first).receiveResult(camera, Activity.RESULT_OK, new Intent());
		runUntil(() -> intents.size() > 1);
		Intent crop = intents.get(1);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Crop must read the same file the camera was told to write.
		assertEquals(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), crop.getData().getPath());

		File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		// The parent directory may not exist yet on the test file system.
		out.getParentFile().mkdirs();
		// A short fixed payload; after upload the server's file must match it byte for byte.
		byte[] jpg = { (byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9 };
		Files.write(out.toPath(), jpg);
		shadowOf(first).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// Polls until the profile's picture path names a file that exists under DATA.
		runUntil(() -> new File(DATA, personPic()).isFile());
		assertArrayEquals(jpg, Files.readAllBytes(new File(DATA, personPic()).toPath()));
	}

	private String personPic() {
		// Before the upload the lookup may fail. "" then gives DATA itself, which is a directory
		// and not a file, so the wait keeps polling.
		try {
			return person().getPic();
		} catch (Exception e) {
			return "";
		}
	}

	@Test
	public void personInfoSaved() throws Exception {
		Activity first = meTab();
		item(first, "个人资料", PersonActivity.class);
		Activity a = current();
		runUntil(() -> "小明".equals(text(a.getWindow().getDecorView(), R.id.et_nickname)));
		// TestHelp.register used sex 1, which shows as 男.
		assertEquals("男", text(a.getWindow().getDecorView(), R.id.et_sex));
		fill(a, R.id.et_nickname, "大明");
		a.findViewById(R.id.et_sex).performClick();
		clickText(dialog().getWindow().getDecorView(), "女");
		a.findViewById(R.id.bt_update).performClick();
		runUntil(a::isFinishing);
		assertEquals("修改资料成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("大明", person().getNickname());
		assertEquals(2, person().getSex());
	}

	@Test
	public void passwordChanged() throws Exception {
		Activity first = meTab();
		item(first, "修改密码", PwdActivity.class);
		Activity a = current();
		fill(a, R.id.et_old_pwd, "123456");
		fill(a, R.id.et_pwd, "abcdef");
		fill(a, R.id.et_pwd_again, "abcdeg");
		a.findViewById(R.id.bt_update).performClick();
		// The mismatch is rejected without a request, so the toast is already there.
		assertEquals("新密码与确认密码不一致！", ShadowToast.getTextOfLatestToast());

		fill(a, R.id.et_old_pwd, "654321");
		fill(a, R.id.et_pwd, "abcdef");
		fill(a, R.id.et_pwd_again, "abcdef");
		a.findViewById(R.id.bt_update).performClick();
		// A wrong old password is only rejected after the server answers, so this waits.
		runUntil(() -> "修改密码失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());

		// Only the old password is refilled; both new-password fields still hold "abcdef".
		fill(a, R.id.et_old_pwd, "123456");
		a.findViewById(R.id.bt_update).performClick();
		runUntil(a::isFinishing);
		assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());
		// The server login takes the MD5 of the password, so the hash is sent directly.
		assertTrue(server("appUser!login", "phone", phone, "pwd", SecurityUtil.encoderByMd5("abcdef")).contains("true"));
	}

	@Test
	public void checkUpdate() throws Exception {
		Activity first = meTab();
		clickText(first.findViewById(R.id.bottom_area), "检查更新");
		// With no newer apk in DATA, the server reports no update.
		runUntil(() -> "现在已经是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("现在已经是最新版本！", ShadowToast.getTextOfLatestToast());

		// Placing gnet_1.1.apk in DATA makes an update available. It is deleted in finally so
		// later checks and tests see none.
		File apk = new File(DATA, "gnet_1.1.apk");
		byte[] bs = "apk-1.1".getBytes("utf-8");
		Files.write(apk.toPath(), bs);
		try {
			clickText(first.findViewById(R.id.bottom_area), "检查更新");
			// Waits for the update dialog that carries bt_left, which starts the download.
			runUntil(() -> dialog() != null && dialog().findViewById(R.id.bt_left) != null);
			dialog().findViewById(R.id.bt_left).performClick();
			runUntil(() -> !intents.isEmpty());
		} finally {
			apk.delete();
		}
		Intent install = intents.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The download is saved under Const.APP_APK_DIR with the server's file name.
		assertEquals(Const.APP_APK_DIR + "gnet_1.1.apk", install.getData().getPath());
		assertArrayEquals(bs, Files.readAllBytes(new File(Const.APP_APK_DIR + "gnet_1.1.apk").toPath()));

		// 版本号按数字比较：1.9 有新版 1.10
		shadowOf(first.getPackageManager()).getInternalMutablePackageInfo(first.getPackageName()).versionName = "1.9";
		// Kept so the wait below notices a new dialog. Compared as text, "1.10" sorts before "1.9"
		// and no dialog would appear.
		AlertDialog old = dialog();
		apk = new File(DATA, "gnet_1.10.apk");
		Files.write(apk.toPath(), bs);
		try {
			clickText(first.findViewById(R.id.bottom_area), "检查更新");
			// If no new dialog appears, this times out after 10 s and assertNotSame fails.
			runUntil(() -> dialog() != old);
		} finally {
			apk.delete();
		}
		assertNotSame(old, dialog());
		assertNotNull(dialog().findViewById(R.id.bt_left));
	}
}
