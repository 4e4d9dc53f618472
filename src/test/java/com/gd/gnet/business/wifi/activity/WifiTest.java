package com.gd.gnet.business.wifi.activity;

import static com.gd.gnet.AppHost.current;
import static com.gd.gnet.AppHost.runUntil;
import static com.gd.gnet.TestHelp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gd.gnet.AppHost;
import com.gd.gnet.R;
import com.gd.gnet.business.wifi.help.WifiHelp2;
import com.gd.gnet.business.wifi.util.WifiConst;
import com.gd.gnet.business.wifi.vo.WifiInfoVO;
import com.gd.gnet.business.wifi.vo.WifiVO;
import com.gd.gnet.framework.util.PropUtil;
import com.gd.gnet.framework.util.WifiAdmin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 主界面、Wifi页面、后台同步与自动连接
 */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {

	private WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);

	@Before
	public void clear() {
		// These WifiConst fields are static and survive across tests, so each test starts empty.
		WifiConst.freeMap.clear();
		WifiConst.nearMap.clear();
		WifiConst.conn = null;
	}

	private void near(String... ssidCaps) {
		// ssidCaps alternates SSID and capabilities; a trailing odd entry is dropped by the
		// integer division.
		ScanResult[] rs = new ScanResult[ssidCaps.length / 2];
		for (int i = 0; i < rs.length; i++) {
			// Signal strength falls by 10 per entry: -50, -60, -70 …
			rs[i] = ShadowScanResult.newInstance(ssidCaps[i * 2], "00:11:22:33:44:0" + i, ssidCaps[i * 2 + 1], -50 - i * 10, 2412);
		}
		shadowOf(wm).setScanResults(Arrays.asList(rs));
	}

	private void connected(String ssid, int netId) throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Platform SSIDs carry surrounding double quotes, and the screen must show them stripped.
		shadowOf(info).setSSID("\"" + ssid + "\"");
		shadowOf(info).setNetworkId(netId);
		shadowOf(info).setRssi(-60);
		shadowOf(info).setLinkSpeed(54);
		shadowOf(info).setMacAddress("02:00:00:00:00:01");
		shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.2"));
		shadowOf(wm).setConnectionInfo(info);
	}

	/** 最后一次连接的配置 */
	private WifiConfiguration lastConfig() {
		// first is the network id of the last enableNetwork call.
		return shadowOf(wm).getWifiConfiguration(shadowOf(wm).getLastEnabledNetwork().first);
	}

	private static String screen(Activity a) {
		return AppHost.texts(a.getWindow().getDecorView());
	}

	/** FragWifi 的轮询线程 */
	private static Set<Thread> pollers() {
		Set<Thread> s = new HashSet<Thread>();
		// A thread counts as a poller if any frame on its stack belongs to an inner class of
		// FragWifi.
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement el : e.getValue()) {
				if (el.getClassName().startsWith(FragWifi.class.getName() + "$")) {
					s.add(e.getKey());
				}
			}
		}
		return s;
	}

	@Test
	public void mainMenuAndBackTwice() {
		Set<Thread> old = pollers();
		loggedIn();
		Activity first = current();
		ViewGroup menu = (ViewGroup) first.findViewById(R.id.bottom_area);
		assertTrue(first.getFragmentManager().findFragmentById(R.id.content) instanceof FragWifi);
		Set<Thread> mine = new HashSet<Thread>();
		// Pollers left over from earlier tests are excluded, so exactly one new thread is
		// expected.
		runUntil(() -> {
			mine.addAll(pollers());
			mine.removeAll(old);
			return !mine.isEmpty();
		});
		assertEquals(1, mine.size());
		menu.getChildAt(5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.getFragmentManager().findFragmentById(R.id.content) instanceof FragMe);
		// 离开Wifi页面后轮询线程结束
		runUntil(() -> !mine.iterator().next().isAlive());
		assertFalse(mine.iterator().next().isAlive());
		// Only the selected tab's label is orange.
		int hot = first.getResources().getColor(R.color.txt_orange);
		assertEquals(hot, ((TextView) menu.getChildAt(5).findViewById(R.id.menu_text)).getCurrentTextColor());
		assertNotEquals(hot, ((TextView) menu.getChildAt(1).findViewById(R.id.menu_text)).getCurrentTextColor());
		menu.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.getFragmentManager().findFragmentById(R.id.content) instanceof FragWifi);

		// The first back press must not finish and the second must. The key event is passed as
		// null.
		first.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertFalse(first.isFinishing());
		first.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(first.isFinishing());
	}

	@Test
	public void wifiTab() throws Exception {
		// Wi-Fi is disabled before login so the Wi-Fi page shows the start area instead of the
		// connection area.
		wm.setWifiEnabled(false);
		loggedIn();
		Activity first = current();
		View start = first.findViewById(R.id.startWifiArea);
		View conn = first.findViewById(R.id.connWifiArea);
		runUntil(() -> conn.getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, start.getVisibility());
		first.findViewById(R.id.open_wifi_bt).performClick();
		assertTrue(wm.isWifiEnabled());
		assertTrue(WifiConst.openFlag);

		// An entry in freeMap marks Shop as free and supplies its password.
		WifiConst.freeMap.put("Shop", new WifiInfoVO("Shop", "shop8888"));
		near("Cafe", "[WPA2-PSK-CCMP][ESS]", "Open", "[ESS]", "Shop", "[WPA2-PSK-CCMP][ESS]", "Locked", "[WPA2-PSK-CCMP][ESS]");
		connected("Cafe", 7);
		runUntil(() -> screen(first).contains("Shop(免费)"));
		String s = screen(first);
		// The connected block lists SSID, speed, signal, security, IP and MAC in this order.
		assertTrue(s, s.contains("已连接 | Cafe | 54 Mbps | -60 dBm | WPA/WPA2 | 127.0.0.2 | 02:00:00:00:00:01"));
		assertTrue(s, s.contains("Open | 开放网络"));
		assertEquals(View.GONE, start.getVisibility());

		ListView list = (ListView) first.findViewById(R.id.listWifi);
		// Positions follow scan order: 0 Cafe (connected), 1 Open, 2 Shop, 3 Locked.
		list.performItemClick(null, 1, 1);
		// An open network asks for confirmation and then connects with key management NONE.
		dialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("\"Open\"", lastConfig().SSID);
		assertTrue(lastConfig().allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));

		// A free network connects at once with the stored password and no dialog.
		list.performItemClick(null, 2, 2);
		assertEquals("\"Shop\"", lastConfig().SSID);
		assertEquals("\"shop8888\"", lastConfig().preSharedKey);

		// A locked network asks for the password, connects with it, and shares it with the server.
		list.performItemClick(null, 3, 3);
		((TextView) dialog().findViewById(R.id.et_info)).setText("locked99");
		dialog().findViewById(R.id.bt_right).performClick();
		assertEquals("\"Locked\"", lastConfig().SSID);
		assertEquals("\"locked99\"", lastConfig().preSharedKey);
		runUntil(() -> serverHas("Locked", "locked99"));
		assertTrue(serverHas("Locked", "locked99"));
		// The stored password of a free network is not sent again.
		assertFalse(serverHas("Shop", "shop8888"));
	}

	private static boolean serverHas(String ssid, String pwd) {
		try {
			// Plain substring match on the JSON, so field order and exact spacing matter.
			return server("wifi!heartBeat").contains("{\"wifiAccount\":\"" + ssid + "\",\"wifiPwd\":\"" + pwd + "\"");
		} catch (Exception e) {
			return false;
		}
	}

	@Test
	public void serviceSyncsAndConnects() throws Exception {
		String phone = loggedIn();
		// Unique per run because the phone is random.
		String ssid = "Free" + phone;
		server("wifi!subWifiInfo", "phone", phone, "wifiAccount", ssid, "wifiPwd", "free1234");
		near("Other", "[WPA2-PSK-CCMP][ESS]", ssid, "[WPA2-PSK-CCMP][ESS]");
		// Advances the main looper by one sync period to trigger the first sync.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WifiAppService.SYNC_TIME));
		runUntil(() -> WifiConst.freeMap.containsKey(ssid));
		assertEquals("free1234", WifiConst.freeMap.get(ssid).getWifiPwd());
		// Stored locally so a restart without network still knows the free networks.
		assertTrue(PropUtil.getKey("wifi_free").contains(ssid));
		long last = Long.parseLong(PropUtil.getKey("wifi_last_time"));

		// The next period connects to the free network that is in range.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WifiAppService.SYNC_TIME));
		assertEquals("\"" + ssid + "\"", lastConfig().SSID);
		assertEquals("\"free1234\"", lastConfig().preSharedKey);

		// 增量同步：只取最后同步时间之后分享的热点
		server("wifi!subWifiInfo", "phone", phone, "wifiAccount", ssid + "b", "wifiPwd", "free5678");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WifiAppService.SYNC_TIME));
		runUntil(() -> WifiConst.freeMap.containsKey(ssid + "b"));
		// The stored last sync time must move forward after each sync.
		assertTrue(Long.parseLong(PropUtil.getKey("wifi_last_time")) > last);

		// 无网络重启后仍有已同步的热点
		WifiConst.freeMap.clear();
		// A freshly created service reloads freeMap from local storage.
		Robolectric.buildService(WifiAppService.class).create();
		assertEquals("free5678", WifiConst.freeMap.get(ssid + "b").getWifiPwd());
	}

	@Test
	public void refreshMarksShared() throws Exception {
		WifiConst.freeMap.put("Shop", new WifiInfoVO("Shop", "shop8888"));
		// The entry with an empty SSID is dropped and scan order is kept.
		near("", "[ESS]", "Shop", "[WPA2-PSK-CCMP][ESS]", "Cafe", "[WEP][ESS]");
		WifiHelp2 help = new WifiHelp2(RuntimeEnvironment.getApplication());
		help.refresh();
		// With no connection set, getConn() is null.
		assertNull(help.getConn());
		assertEquals(Arrays.asList("Shop", "Cafe"), Arrays.asList(WifiConst.nearMap.keySet().toArray()));
		assertTrue(WifiConst.nearMap.get("Shop").isFree());
		assertFalse(WifiConst.nearMap.get("Cafe").isFree());
		connected("Shop", 3);
		help.refresh();
		WifiVO conn = help.getConn();
		assertEquals("Shop", conn.getSsid());
		assertEquals("shop8888", conn.getFreeWifi().getWifiPwd());
		assertEquals("[WPA2-PSK-CCMP][ESS]", conn.getSecrit());
	}

	@Test
	public void wifiAdminRules() {
		assertEquals(1, WifiAdmin.getSecureType("[ESS]"));
		// Null capabilities count as open, the same as "[ESS]".
		assertEquals(1, WifiAdmin.getSecureType(null));
		assertEquals(2, WifiAdmin.getSecureType("[WEP][ESS]"));
		assertEquals(3, WifiAdmin.getSecureType("[WPA-PSK-TKIP][ESS]"));
		assertEquals(3, WifiAdmin.getSecureType("[WPA2-EAP-CCMP][ESS]"));
		// Signal levels run from 0 to 4: -100 dBm gives 0, -75 gives 2, -40 gives 4.
		assertEquals(0, WifiAdmin.getLevel(-100));
		assertEquals(2, WifiAdmin.getLevel(-75));
		assertEquals(4, WifiAdmin.getLevel(-40));
		assertEquals("192.168.1.20", WifiAdmin.ipToString(20 << 24 | 1 << 16 | 168 << 8 | 192));
		WifiAdmin admin = new WifiAdmin(RuntimeEnvironment.getApplication());
		WifiConfiguration wep = admin.createWifiInfo("W", "k1234", 2);
		// A WEP key goes in quotes into slot 0, with key management NONE.
		assertEquals("\"k1234\"", wep.wepKeys[0]);
		assertTrue(wep.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
		assertTrue(admin.createWifiInfo("P", "p1234567", 3).allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
	}
}
