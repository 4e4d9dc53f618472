package com.gd.gnet.framework;

import static com.gd.gnet.AppHost.runUntil;
import static com.gd.gnet.TestHelp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.gd.gnet.AppHost;
import com.gd.gnet.business.sys.service.ComService;
import com.gd.gnet.framework.service.DataBack;
import com.gd.gnet.framework.service.ServiceHelp;
import com.gd.gnet.framework.util.HttpNet;
import com.gd.gnet.framework.util.PropUtil;
import com.gd.gnet.framework.util.SubCheck;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

/**
 * 表单验证、本地配置、服务端调用与HTTP工具
 */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

	private Context ctx = AppHost.launch();

	private int code;
	private String json;
	private boolean done;

	private DataBack<String> back = new DataBack<String>() {
		public void back(int c, String data) {
			code = c;
			json = data;
			done = true;
		}

		public Context getCtx() {
			return ctx;
		}
	};

	private boolean check(String v, String rules) {
		EditText et = new EditText(ctx);
		et.setText(v);
		return SubCheck.check(et, rules);
	}

	@Test
	public void subCheckRules() {
		assertFalse(check(" ", "E,P"));
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(check("23800000000", "E,P"));
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		assertFalse(check("1380000000", "P"));
		assertTrue(check("13800000000", "E,P"));
		assertFalse(check("a@b", "M"));
		assertEquals("请输入正确的邮箱地址！", ShadowToast.getTextOfLatestToast());
		assertTrue(check("a.b@gnet.cn", "E,M"));
		assertFalse(check("12345", "E,N=6"));
		assertEquals("长度不能少于6位！", ShadowToast.getTextOfLatestToast());
		assertTrue(check("123456", "E,N=6"));
	}

	@Test
	public void propReplacesAndRemoves() {
		PropUtil.putKey("k", "1");
		PropUtil.putKey("k", "2");
		assertEquals("2", PropUtil.getKey("k"));
		assertTrue(PropUtil.db.add("k", "3"));
		assertEquals("3", PropUtil.getKey("k"));
		PropUtil.removeKey("k");
		assertNull(PropUtil.getKey("k"));
	}

	@Test
	public void mailKeepsAddress() {
		Const.mail(ctx, "a@gnet.cn");
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent it = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, it.getAction());
		assertEquals("mailto:a@gnet.cn", it.getDataString());
	}

	@Test
	public void serviceHelpBranches() throws Exception {
		// 无此接口：请求失败，参数为空时也给出提示
		ServiceHelp.callNet("none.action", null, back);
		runUntil(() -> dialog() != null && dialog().isShowing());
		assertEquals("网络不通或应用服务器关闭，请检查！", shadowOf(dialog()).getMessage().toString());
		assertFalse(done);
		dialog().dismiss();

		// code 1 交给回调
		HashMap<String, Object> para = new HashMap<String, Object>();
		para.put("phone", newPhone());
		ServiceHelp.callNet("appUser!getPerson.action", para, back);
		runUntil(() -> done);
		assertEquals(1, code);
		assertEquals(1, new JSONObject(json).getInt("code"));

		// 返回的不是JSON
		Files.write(new File(DATA, "note.txt").toPath(), "hello".getBytes("utf-8"));
		done = false;
		ServiceHelp.callNet("com!getFile.action?path=note.txt", null, back);
		runUntil(() -> done);
		assertEquals(Const.ERR_PARSE, code);
		assertNull(json);
		assertEquals("解析JSON数据异常！", shadowOf(dialog()).getMessage().toString());

		// callNet2 不提示，只回调
		done = false;
		ServiceHelp.callNet2("none.action", null, 0, back);
		runUntil(() -> done);
		assertEquals(Const.ERR_NET, code);
	}

	@Test
	public void multipartUploadAndSession() throws Exception {
		HttpNet.session = null;
		File f = new File(ctx.getCacheDir(), "up.jpg");
		byte[] bs = new byte[3000];
		for (int i = 0; i < bs.length; i++) {
			bs[i] = (byte) i;
		}
		Files.write(f.toPath(), bs);
		ComService.saveFile(f.getPath(), back);
		runUntil(() -> done);
		assertEquals(0, code);
		assertTrue(HttpNet.session.contains("JSESSIONID="));
		String name = new JSONObject(json).getString("info");
		assertArrayEquals(bs, HttpNet.getBytesFromNet(ComService.getFileUrl(name)));
	}
}
