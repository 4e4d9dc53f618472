package com.gd.gnet.business.wifi.activity;

import static com.gd.gnet.AppHost.current;
import static com.gd.gnet.AppHost.runUntil;
import static com.gd.gnet.TestHelp.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.gd.gnet.AppHost;
import com.gd.gnet.R;
import com.gd.gnet.business.sys.activity.AboutMeActivity;
import com.gd.gnet.business.sys.activity.QuestionActivity;
import com.gd.gnet.framework.ui.listview.ListViewEx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 地图、常见问题、关于我们、Wifi测试界面与下拉列表控件
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private Context app = RuntimeEnvironment.getApplication();

	private Activity open(Class<?> c) {
		return AppHost.open(new Intent(app, c));
	}

	@Test
	public void mapMovesToFirstFix() {
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Enabled before login so that opening the map tab registers for network fixes, which is
		// checked below.
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		loggedIn();
		Activity first = current();
		((ViewGroup) first.findViewById(R.id.bottom_area)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(23.13);
		l.setLongitude(113.26);
		// A single fix at 23.13, 113.26 must move the camera there at zoom 16.
		shadowOf(lm).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
		CameraPosition cp = ((MapView) first.findViewById(R.id.map)).getMap().getCameraPosition();
		assertEquals(23.13, cp.target.latitude, 0.01);
		assertEquals(113.26, cp.target.longitude, 0.01);
		assertEquals(16f, cp.zoom, 0.01);
		// The listener is removed after the first fix, so later fixes no longer move the map.
		assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).isEmpty());
	}

	@Test
	public void faqToggles() {
		Activity a = open(QuestionActivity.class);
		ViewGroup list = (ViewGroup) a.findViewById(R.id.list_area);
		// Three question rows. Clicking a row toggles its answer between GONE and VISIBLE.
		assertEquals(3, list.getChildCount());
		View answer = list.getChildAt(0).findViewById(R.id.context_area);
		assertEquals(View.GONE, answer.getVisibility());
		list.getChildAt(0).performClick();
		assertEquals(View.VISIBLE, answer.getVisibility());
		list.getChildAt(0).performClick();
		assertEquals(View.GONE, answer.getVisibility());
	}

	@Test
	public void aboutShowsVersion() {
		Activity a = open(AboutMeActivity.class);
		assertEquals("关于我们", text(a.getWindow().getDecorView(), R.id.head_title));
		// Shows the same "V 1.0" the splash screen shows.
		assertEquals("V 1.0", text(a.getWindow().getDecorView(), R.id.txt));
		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void wifiTestScreen() {
		WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wm).setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("Cafe", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -60, 2412)));
		Activity a = open(WifiActivity.class);
		a.findViewById(R.id.scan).performClick();
		assertTrue(text(a.getWindow().getDecorView(), R.id.allNetWork).contains("Cafe==[WPA2-PSK-CCMP][ESS]"));
		a.findViewById(R.id.stop).performClick();
		// stop and start switch Wi-Fi off and on.
		assertFalse(wm.isWifiEnabled());
		a.findViewById(R.id.start).performClick();
		assertTrue(wm.isWifiEnabled());
		a.findViewById(R.id.check2).performClick();
		// SSIDs in configurations are stored wrapped in double quotes.
		assertEquals("\"CMCC-WEB\"", shadowOf(wm).getWifiConfiguration(shadowOf(wm).getLastEnabledNetwork().first).SSID);
		a.findViewById(R.id.check).performClick();
		int id = shadowOf(wm).getLastEnabledNetwork().first;
		assertEquals("\"and-Business\"", shadowOf(wm).getWifiConfiguration(id).SSID);
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Makes that network the current connection, so dk disables it.
		shadowOf(info).setNetworkId(id);
		shadowOf(wm).setConnectionInfo(info);
		a.findViewById(R.id.dk).performClick();
		assertFalse(shadowOf(wm).isNetworkEnabled(id));
	}

	@Test
	public void listViewExRefreshAndMore() throws Exception {
		Activity a = open(AboutMeActivity.class);
		final List<String> calls = new ArrayList<String>();
		// AboutMeActivity only supplies a window to host the list.
		ListViewEx list = new ListViewEx(a);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(a, android.R.layout.simple_list_item_1, new ArrayList<String>(Arrays.asList("a", "b")));
		list.setAdapter(adapter);
		list.setOnListViewExListener(new ListViewEx.ListViewExListener() {
			public void onRefreshClick() {
				calls.add("refresh");
			}

			public void onMoreClick() {
				calls.add("more");
			}
		});
		a.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		// After this the "查看更多" footer is clickable. After notifyMoreFinished(4) below it is not.
		list.notifyRefreshFinished(10);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(clickText(list, "查看更多"));
		assertEquals(Arrays.asList("more"), calls);
		// 加载中再次停在最后一项：不重复加载
		Field f = ListViewEx.class.getDeclaredField("onScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(Arrays.asList("more"), calls);

		// Down at y=10, move to 510, up at 1010: a long drag from the top that must trigger
		// exactly one refresh.
		int pull = 1000;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 10 + pull / 2, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
		assertEquals(Arrays.asList("more", "refresh"), calls);

		adapter.addAll("c", "d");
		list.notifyMoreFinished(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(clickText(list, "查看更多"));

		// 在顶部按下、滚离顶部后抬起：下一次点按不误刷新
		for (int i = 0; i < 40; i++) {
			// Forty more rows so the list can actually scroll away from the top.
			adapter.add("x" + i);
		}
		shadowOf(Looper.getMainLooper()).idle();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.scrollListBy(2000);
		shadowOf(Looper.getMainLooper()).idle();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, 10, 0));
		// Scrolls far past the top to return to the first row.
		list.scrollListBy(-100000);
		shadowOf(Looper.getMainLooper()).idle();
		// A press and release at the same point, with no movement, must not refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_DOWN, 10, 10 + pull, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 10, 10 + pull, 0));
		assertEquals(Arrays.asList("more", "refresh"), calls);
	}
}
