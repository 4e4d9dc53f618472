/*
 * Shows the current Wi-Fi connection and the nearby networks, or a button to turn Wi-Fi on when it
 * is off. onActivityCreated builds the WifiHelp2 and starts a thread that posts message 0 every 2
 * seconds while the fragment has an activity. The handler then rebuilds the whole screen from help
 * on each tick. Tapping a row calls help.forceConnectWifi in one of three ways: open networks
 * after a warning dialog, networks marked free with their stored account and password, and others
 * after a password prompt. The first tick with Wi-Fi on and any active network triggers one silent
 * version check.
 */
package com.gd.gnet.business.wifi.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.gnet.R;
import com.gd.gnet.business.sys.service.CheckVer;
import com.gd.gnet.business.wifi.help.WifiHelp2;
import com.gd.gnet.business.wifi.vo.WifiInfoVO;
import com.gd.gnet.business.wifi.vo.WifiVO;
import com.gd.gnet.framework.log.MyLog;
import com.gd.gnet.framework.pop.Pop;
import com.gd.gnet.framework.pop.Pop.PopListener;
import com.gd.gnet.framework.ui.adapter.CommonListAdapter;
import com.gd.gnet.framework.util.WifiAdmin;

import java.util.List;

public class FragWifi extends Fragment {
	private static final String TAG = "FragWifi";
	private LinearLayout connWifiArea;
	private RelativeLayout startWifiArea;
	
	private TextView open_wifi_bt;
	
	private ImageView conn_strength;
	private TextView conn_status;
	private TextView conn_ssid;
	private TextView conn_speed;
	private TextView conn_strength_num;
	private TextView conn_secure;
	private TextView conn_ip;
	private TextView conn_mac;
	
	private ListView listWifi;
	private CommonListAdapter<WifiVO> adapter;
	
	private WifiHelp2 help;
	
	/**
	 * Set on the first qualifying tick and never reset, so the version check runs at most once per
	 * fragment instance.
	 */
	private boolean checkVerFlag = false;
	
	// 0: no network, 1: wifi, 2: other
	private int getNetType() {
		// getActiveNetworkInfo returning null gives 0. Any active type other than Wi-Fi, such as
		// mobile data, gives 2.
		int n = 0;
		ConnectivityManager connectMgr = (ConnectivityManager)this.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectMgr.getActiveNetworkInfo();
		if(info != null){
			if(info.getType() == ConnectivityManager.TYPE_WIFI){
				n = 1;
			}else{
				n = 2;
			}
		}
		return n;
	}

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_wifi, container, false);
		connWifiArea = (LinearLayout) v.findViewById(R.id.connWifiArea);
		startWifiArea = (RelativeLayout) v.findViewById(R.id.startWifiArea);
		
		conn_strength = (ImageView) v.findViewById(R.id.conn_strength);
		conn_status = (TextView) v.findViewById(R.id.conn_status);
		conn_ssid = (TextView) v.findViewById(R.id.conn_ssid);
		conn_speed = (TextView) v.findViewById(R.id.conn_speed);
		conn_strength_num = (TextView) v.findViewById(R.id.conn_strength_num);
		conn_secure = (TextView) v.findViewById(R.id.conn_secure);
		conn_ip = (TextView) v.findViewById(R.id.conn_ip);
		conn_mac = (TextView) v.findViewById(R.id.conn_mac);
		open_wifi_bt = (TextView) v.findViewById(R.id.open_wifi_bt);
		
		open_wifi_bt.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				// help is assigned in onActivityCreated, which runs after this view is built.
				help.openWifi();
			}
		});
		
		adapter = new CommonListAdapter<WifiVO>(inflater,R.layout.item_wifi){
			public void bindView(View view, WifiVO info,boolean isHot) {
				if(info != null){
					ImageView conn_strength = (ImageView) view.findViewById(R.id.conn_strength);
					TextView conn_ssid = (TextView) view.findViewById(R.id.conn_ssid);
					TextView conn_secure = (TextView) view.findViewById(R.id.conn_secure);
					
					// Secure type 1 gets the open icon here, and the click listener also treats it
					// as an open network. The image level is derived from the signal strength.
					int n = WifiAdmin.getSecureType(info.getSecrit());
					if(1 == n){
						conn_strength.setImageResource(R.drawable.wifi_open);
					}else{
						conn_strength.setImageResource(R.drawable.wifi_lock);
					}
					conn_strength.setImageLevel(WifiAdmin.getLevel(info.getStrength()));
					conn_ssid.setText(info.getSsid() + (info.isFree()?"(免费)":""));
					conn_secure.setText(WifiAdmin.getSecureDesc(info.getSecrit()));
				}
			}
		};
		
		
		listWifi = (ListView) v.findViewById(R.id.listWifi);
		listWifi.setSelector(new ColorDrawable(Color.TRANSPARENT));
		listWifi.setCacheColorHint(Color.TRANSPARENT);
		listWifi.setAdapter(adapter);
		listWifi.setOnItemClickListener(new OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// position indexes the adapter's current list, which the handler replaces every
				// tick, so the row maps to whatever list is current at click time.
				final WifiVO vo = adapter.getData().get(position);
				int n = WifiAdmin.getSecureType(vo.getSecrit());
				if(1 == n){
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("提示");
					builder.setMessage("开放网络即使连接上也往往还不能访问网络，还需要打开浏览器登录才行！");
					builder.setPositiveButton("继续连接", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int i) {
							// An open network connects with a null password, and only after the
							// user confirms. The neutral button simply closes the dialog.
							help.forceConnectWifi(vo.getSsid(),null);
						}
					});
					builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface d, int i) {
						}
					});
					AlertDialog dialog = builder.create();
					dialog.show();
				}else{
					if(vo.isFree()){
						// For free networks the stored account from WifiInfoVO is passed as the
						// SSID, together with the stored password, so no prompt is shown.
						WifiInfoVO wvo = vo.getFreeWifi();
						help.forceConnectWifi(wvo.getWifiAccount(),wvo.getWifiPwd());
					}else{
						Pop.input(getActivity(), vo.getSsid(), "请输入密码...", R.string.pop_cancel, R.string.pop_connect, new PopListener(){
							public void back(int code, String input) {
								if(code == Pop.CODE_RIGHT){
									help.forceConnectWifi(vo.getSsid(),input);
								}
							}
						});
					}
				}
			}
		});
		
		return v;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		help = new WifiHelp2(getActivity());
		
		new Thread(new Runnable(){
			@Override
			public void run() {
				// The loop stops once the fragment no longer has an activity, and interrupted
				// sleeps are ignored. The thread only posts a message; all view work runs in the
				// handler.
				while(getActivity() != null){
					handler.sendEmptyMessage(0);
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
					}
				}
			}
		}).start();
	}

	/**
	 * Makes a tick return at once if an earlier one is still marked as running. It is cleared
	 * after the try, so an exception does not leave it set.
	 */
	private boolean doingFlag = false;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(doingFlag){
				return;
			}
			doingFlag = true;
			try {
				// With Wi-Fi off, the status area and list are hidden and only the area with the
				// enable button is shown.
				if(help.isWifiClose()){
					connWifiArea.setVisibility(View.GONE);
					listWifi.setVisibility(View.GONE);
					
					startWifiArea.setVisibility(View.VISIBLE);
				}else{
					
					// Called before getConn and getWifiList, so both values read on this tick come
					// after it.
					help.refresh();
					
					WifiVO info = help.getConn();
					// With no connection, the level is 0 and every detail field shows "-".
					if(info == null){
						conn_strength.setImageLevel(0);
						conn_status.setText("未连接");
						conn_ssid.setText("-");
						conn_speed.setText("-");
						
						conn_strength_num.setText("-");
						conn_secure.setText("-");
						conn_ip.setText("-");
						conn_mac.setText("-");
						
					}else{
						conn_strength.setImageLevel(WifiAdmin.getLevel(info.getStrength()));
						conn_status.setText("已连接");
						conn_ssid.setText(info.getSsid() + (info.isFree()?"(免费)":""));
						conn_speed.setText(info.getSpeed()+" Mbps");
						
						conn_strength_num.setText(info.getStrength()+" dBm");
						conn_secure.setText(WifiAdmin.getSimpleSecureDesc(info.getSecrit()));
						conn_ip.setText(WifiAdmin.ipToString(info.getIp()));
						conn_mac.setText(info.getMac());
					}
					
					List<WifiVO> list = help.getWifiList();
					
					// The adapter's own data list is cleared and refilled rather than replaced,
					// then notifyDataSetChanged redraws the rows.
					adapter.getData().clear();
					adapter.getData().addAll(list);
					
					adapter.notifyDataSetChanged();
					listWifi.invalidate();
					
					connWifiArea.setVisibility(View.VISIBLE);
					listWifi.setVisibility(View.VISIBLE);
					
					startWifiArea.setVisibility(View.GONE);
					
					// Needs an attached activity and an active network of any type. The flag is
					// set before the call, so a slow check is not started twice.
					if(!checkVerFlag && getActivity() != null && getNetType() != 0){
						checkVerFlag = true;
						CheckVer.check(getActivity(), false);
					}
					
				}
			} catch (Exception e) {
				// Any exception is logged and that tick's update is dropped. The next tick, 2
				// seconds later, tries again.
				MyLog.e(TAG,e.getMessage(), e);
			}
			doingFlag = false;
		}
	};
}
