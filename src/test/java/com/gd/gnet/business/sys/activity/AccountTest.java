package com.gd.gnet.business.sys.activity;

import static com.gd.gnet.AppHost.current;
import static com.gd.gnet.AppHost.runUntil;
import static com.gd.gnet.TestHelp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.gd.gnet.AppHost;
import com.gd.gnet.R;
import com.gd.gnet.business.wifi.activity.FirstActivity;
import com.gd.gnet.business.wifi.vo.WifiUserVO;
import com.gd.gnet.framework.util.PropUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

/**
 * 注册、登录、找回密码（对服务器替身）
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Each call relaunches from the splash, which clears AppHost.screens, so current() cannot
	 * return a screen from an earlier step.
	 */
	private Activity fromLogin(int link, Class<?> aim) {
		AppHost.launch();
		runUntil(() -> current() instanceof LoginActivity);
		current().findViewById(link).performClick();
		runUntil(() -> aim.isInstance(current()));
		return current();
	}

	private void fillRegister(Activity a, String phone) {
		fill(a, R.id.txt_phone, phone);
		fill(a, R.id.txt_pwd, "123456");
		fill(a, R.id.txt_pwd_again, "123456");
		fill(a, R.id.txt_nickname, "小红");
		fill(a, R.id.txt_email, "xh@gnet.cn");
		a.findViewById(R.id.bt_ok).performClick();
	}

	@Test
	public void registerThenTaken() throws Exception {
		String phone = newPhone();
		Activity a = fromLogin(R.id.login_regin, RegisterActivity.class);
		// Sex is picked from a dialog, not typed.
		a.findViewById(R.id.txt_sex).performClick();
		clickText(dialog().getWindow().getDecorView(), "女");
		assertEquals("女", text(a.getWindow().getDecorView(), R.id.txt_sex));
		fillRegister(a, phone);
		runUntil(a::isFinishing);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		// Checks what the server stored, not just the toast. Picking 女 must be stored as sex 2.
		WifiUserVO u = new WifiUserVO(new org.json.JSONObject(server("appUser!getPerson", "phone", phone)).getString("info"));
		assertEquals("小红", u.getNickname());
		assertEquals(2, u.getSex());

		// A second registration with the same phone must be refused and leave the screen open.
		Activity again = fromLogin(R.id.login_regin, RegisterActivity.class);
		fillRegister(again, phone);
		// Waits on the toast because a failed registration does not finish the screen.
		runUntil(() -> "注册失败，帐号已被注册！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(again.isFinishing());
	}

	@Test
	public void registerRules() {
		Activity a = fromLogin(R.id.login_regin, RegisterActivity.class);
		// The mismatch is caught before any request, so the toast is read at once without
		// runUntil.
		fill(a, R.id.txt_phone, "13800000000");
		fill(a, R.id.txt_pwd, "123456");
		fill(a, R.id.txt_pwd_again, "654321");
		a.findViewById(R.id.bt_ok).performClick();
		assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
		// The first password field is emptied on mismatch.
		assertEquals("", text(a.getWindow().getDecorView(), R.id.txt_pwd));
	}

	@Test
	public void loginOpensMain() {
		String phone = newPhone();
		register(phone, "123456");
		Activity first = login(phone, "123456");
		assertTrue(first instanceof FirstActivity);
		// A successful login stores both the account and the user JSON locally.
		assertEquals(phone, PropUtil.getKey("login_account"));
		assertEquals(phone, new WifiUserVO(PropUtil.getKey("login_info")).getPhone());
	}

	@Test
	public void wrongPassword() {
		String phone = newPhone();
		register(phone, "123456");
		AppHost.launch();
		runUntil(() -> current() instanceof LoginActivity);
		Activity a = current();
		fill(a, R.id.et_phone, phone);
		// One extra digit makes the password wrong.
		fill(a, R.id.et_pwd, "1234567");
		a.findViewById(R.id.bt_login).performClick();
		runUntil(() -> dialog() != null && dialog().isShowing());
		assertEquals("登入失败，请检查帐号/密码并重试！", shadowOf(dialog()).getMessage().toString());
		assertEquals("", text(a.getWindow().getDecorView(), R.id.et_pwd));
		// A failed login must leave no stored user info.
		assertNull(PropUtil.getKey("login_info"));
	}

	@Test
	public void findPwd() throws Exception {
		Activity b = fromLogin(R.id.login_forget, FindPwdActivity.class);
		// A fresh random phone is expected to be unregistered.
		fill(b, R.id.et_phone, newPhone());
		b.findViewById(R.id.bt_sub).performClick();
		runUntil(() -> dialog() != null && dialog().isShowing());
		assertEquals("用户手机号码未注册！", shadowOf(dialog()).getMessage().toString());

		String phone = newPhone();
		register(phone, "123456");
		Activity a = fromLogin(R.id.login_forget, FindPwdActivity.class);
		fill(a, R.id.et_phone, phone);
		a.findViewById(R.id.bt_sub).performClick();
		// dialog() returns the latest dialog, and the one from the first half may still be
		// showing, so this waits for the reset message specifically.
		runUntil(() -> dialog().isShowing() && shadowOf(dialog()).getMessage().toString().startsWith("密码已经重置"));
		assertEquals("密码已经重置并发送到您的注册邮箱中，请查收！", shadowOf(dialog()).getMessage().toString());
		String mail = new String(Files.readAllBytes(DATA.toPath().resolve("mail.txt")), "utf-8");
		// Takes this user's last mail entry and the token after "<email> ", ending at a space or
		// newline. With "…@gnet.cn ab12cd\n" the result is "ab12cd".
		String pwd = mail.substring(mail.lastIndexOf(phone + "@gnet.cn ")).split("[ \n]")[1];
		assertTrue(login(phone, pwd) instanceof FirstActivity);
	}
}
