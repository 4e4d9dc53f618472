/*
 * Hosts the main screen: onCreate builds a bottom bar of three menu items separated by weighted
 * fillers. setHot highlights one item and swaps its fragment into the content area, relying on the
 * bar's child order to find items. Back must be pressed twice within three seconds to finish, with
 * Const.UiFlag raised on creation and lowered on that exit.
 */
package com.gd.gnet.business.wifi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gd.gnet.R;
import com.gd.gnet.framework.Const;
import com.gd.gnet.framework.util.MsgShow;

public class FirstActivity extends Activity {

	/**
	 * ns_icon, hs_icon and menu_txt are indexed by the same menu position, so they must stay the
	 * same length.
	 */
	private static final int[] ns_icon = { R.drawable.menu3_n,
			R.drawable.menu2_n, R.drawable.menu4_n };
	private static final int[] hs_icon = { R.drawable.menu3_h,
			R.drawable.menu2_h, R.drawable.menu4_h };

	private static final int[] menu_txt = { R.string.menu2, R.string.menu3,
			R.string.menu4 };

	private int normalColor;
	private int hotColor;

	private LinearLayout bottom_area;
	/**
	 * -1 means no item is highlighted yet, which lets the first setHot call skip clearing a
	 * previous item.
	 */
	private int hotPos = -1;

	/** 短时间内后退键按下的次数，达到两次时退出应用 */
	private int countExit = 0;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_first);
		Const.UiFlag = true;

		LayoutInflater flater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		bottom_area = (LinearLayout) this.findViewById(R.id.bottom_area);
		normalColor = this.getResources().getColor(R.color.txt_gray);
		hotColor = this.getResources().getColor(R.color.txt_orange);

		// Fillers get zero width and weight 1, so they split the leftover width equally and the
		// wrap-content menu items end up evenly spaced.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout l = new LinearLayout(this);
		bottom_area.addView(l, lp);
		for (int i = 0; i < menu_txt.length; i++) {
			LinearLayout menu = (LinearLayout) flater.inflate(
					R.layout.item_bottom_menu, null);

			ImageView menu_icon = (ImageView) menu.findViewById(R.id.menu_icon);
			menu_icon.setImageResource(ns_icon[i]);

			TextView menu_text = (TextView) menu.findViewById(R.id.menu_text);
			menu_text.setText(menu_txt[i]);
			menu_text.setTextColor(normalColor);
			// The tag stores the item's index, which is read back both by the click handler and by
			// _setOne to pick icons.
			menu.setTag(i);
			// 事件
			menu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int pos = (Integer) v.getTag();
					setHot(pos);
				}
			});
			// 平均
			bottom_area.addView(menu, lp1);
			LinearLayout l1 = new LinearLayout(this);
			bottom_area.addView(l1, lp);
		}
		// 默认选中第一项
		this.setHot(0);
	}

	// 设置某一项为被选中项
	public void setHot(int pos) {
		// Tapping the item that is already selected does nothing, so its fragment is not rebuilt.
		if (hotPos != pos) {
			if (-1 != hotPos) {
				// Children alternate filler, item, filler, so item pos sits at child pos*2+1; for
				// example, pos 2 is child 5 of the seven.
				_setOne((LinearLayout) bottom_area.getChildAt((hotPos * 2) + 1),
						false);
			}
			hotPos = pos;
			_setOne((LinearLayout) bottom_area.getChildAt((hotPos * 2) + 1),
					true);
			doFrag(pos);
		}
	}

	// 设置某一项的选中状态
	private void _setOne(LinearLayout menu, boolean hotFlag) {
		int pos = (Integer) menu.getTag();

		ImageView menu_icon = (ImageView) menu.findViewById(R.id.menu_icon);
		menu_icon.setImageResource(hotFlag ? hs_icon[pos] : ns_icon[pos]);

		TextView menu_text = (TextView) menu.findViewById(R.id.menu_text);
		menu_text.setTextColor(hotFlag ? hotColor : normalColor);
	}

	// 处理Frag
	private Fragment doFrag(int pos) {
		// 设置选中Frag
		Fragment aim = null;

		switch (pos) {
		case 0:
			aim = new FragWifi();
			break;
		case 1:
			aim = new FragMap();
			break;
		case 2:
			aim = new FragMe();
			break;
		default:
			break;
		}
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction tran = fm.beginTransaction();
		// Each switch creates a new fragment instance and replaces whatever is in content, so a
		// tab's earlier view state is not kept.
		tran.replace(R.id.content, aim);
		tran.commit();

		return aim;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			countExit++;
			if (2 == countExit) {
				this.finish();
				Const.UiFlag = false;
			}
			MsgShow.showShortToast(this, "再按一次，退出应用！");
			// Each press starts a thread that resets the counter after three seconds, so two
			// presses must fall within that window to reach 2.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
					}
					countExit = 0;
				}
			}).start();
		}
		return false;
	}

}
