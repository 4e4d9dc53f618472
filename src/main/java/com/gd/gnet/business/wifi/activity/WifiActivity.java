/*
 * Drives Wi-Fi operations through a WifiAdmin helper from a single screen. Six buttons share one
 * click handler, which scans, turns Wi-Fi on or off, connects to one of two fixed SSIDs, or
 * disconnects the current network. Scan results are gathered in the shared StringBuffer field and
 * shown in the TextView. onCreate must create WifiAdmin before init wires the listeners, because
 * every handler calls it.
 */
package com.gd.gnet.business.wifi.activity;

import android.app.Activity;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.gd.gnet.R;
import com.gd.gnet.framework.util.WifiAdmin;

import java.util.List;

public class WifiActivity extends Activity {
	private WifiAdmin mWifiAdmin;
	private TextView allNetWork;
	private Button scan, start, stop, check,check2,dk;
	private StringBuffer sb = new StringBuffer();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
		// Created before init() so that no click handler ever sees a null helper.
		mWifiAdmin = new WifiAdmin(this);
		init();

	}
	// 初始化
	public void init() {
		allNetWork = (TextView) findViewById(R.id.allNetWork);
		scan = (Button) findViewById(R.id.scan);
		start = (Button) findViewById(R.id.start);
		stop = (Button) findViewById(R.id.stop);
		check = (Button) findViewById(R.id.check);
		check2 = (Button) findViewById(R.id.check2);
		dk = (Button) findViewById(R.id.dk);
		scan.setOnClickListener(new MyListener());
		start.setOnClickListener(new MyListener());
		stop.setOnClickListener(new MyListener());
		check.setOnClickListener(new MyListener());
		check2.setOnClickListener(new MyListener());
		dk.setOnClickListener(new MyListener());
	}
	// 得到Wifi列表信息
	public void getAllNetWorkList() {
		// 每次点击扫描之前清空上一次的扫描结果
		if (sb != null) {
			// Starting a fresh buffer keeps each scan's text from being appended to the previous
			// one.
			sb = new StringBuffer();
		}
		//开始扫描网络
		mWifiAdmin.getScan();
		List<ScanResult> list = mWifiAdmin.getScan();
		// 获取上次扫描的结果
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				// 获取扫描到的wifi
				ScanResult sr = list.get(i);
				// Each network adds one line of SSID, "==", capabilities and CRLF, so three
				// results give three lines.
				sb = sb.append(sr.SSID + "==" + sr.capabilities + "\r\n");
				System.out.println(sr.SSID + "==" + sr.capabilities);
			}
			// 把扫描结果显示在txt上
			allNetWork.setText("扫描到的wifi网络：\n" + sb.toString());
		}
	}
     
	// 监听
	private class MyListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Dispatch is by view id, and ids not listed fall to default and do nothing.
			switch (v.getId()) {
			case R.id.scan:
				getAllNetWorkList();
				break;
			case R.id.start:
				mWifiAdmin.openWifi();				
				break;
			case R.id.stop:
				mWifiAdmin.closeWifi();
				break;
			case R.id.check:
				// Builds a configuration with an empty password and type 1, then prints whatever
				// connect returns.
				WifiConfiguration wcg = mWifiAdmin.createWifiInfo("and-Business", "", 1);
				System.out.println("111---"+mWifiAdmin.connect(wcg));
				break;
			case R.id.check2:
				WifiConfiguration wcg1 = mWifiAdmin.createWifiInfo("CMCC-WEB", "", 1);
				System.out.println("222---"+mWifiAdmin.connect(wcg1));
				break;
			case R.id.dk:
				WifiInfo info = mWifiAdmin.getConnectWifiInfo();
				// The id of the currently connected network is what disConnectionWifi uses to drop
				// it.
				int netId = info.getNetworkId();
				mWifiAdmin.disConnectionWifi(netId);
				break;
			default:
				break;
			}
		}
	}
}
