/*
 * Supplies a placeholder fragment whose view is an empty full-size layout filled with a random
 * color.
 */
package com.gd.gnet.business.wifi.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.Random;

public class FragDemo extends Fragment {
	private static final Random r = new Random();

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = new LinearLayout(this.getActivity());
		v.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Alpha 200 of 255 keeps the color partly see-through, and each RGB channel is drawn from
		// 0 to 255, so every new view gets a fresh shade.
		int c = Color.argb(200, r.nextInt(256), r.nextInt(256), r.nextInt(256));
		v.setBackgroundColor(c);

		return v;
	}
}
