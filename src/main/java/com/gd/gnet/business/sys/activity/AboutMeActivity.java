package com.gd.gnet.business.sys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gnet.R;
import com.gd.gnet.framework.Const;

/**
 * 关于我们
 * 
 */
public class AboutMeActivity extends Activity {
	public static final String TAG = "AboutMeActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_aboutme);
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		((TextView) findViewById(R.id.head_title)).setText("关于我们");
		((TextView) findViewById(R.id.txt)).setText("V " + Const.getVersionCodeName(this));
	}
}
