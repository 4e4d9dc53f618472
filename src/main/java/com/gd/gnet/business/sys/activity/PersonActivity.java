/*
 * Shows and edits the signed-in user's profile: nickname, email and a sex picker. onCreate wires
 * the back, sex and save controls, then calls refreshSelf. refreshSelf reads the stored login
 * record, fetches the profile by phone and fills the fields. Saving turns the chosen sex text into
 * a number, runs the SubCheck rules, and sends the update through UserService. The screen closes
 * only when the update succeeds.
 */
package com.gd.gnet.business.sys.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gnet.R;
import com.gd.gnet.business.sys.service.UserService;
import com.gd.gnet.business.wifi.vo.WifiUserVO;
import com.gd.gnet.framework.log.MyLog;
import com.gd.gnet.framework.pop.Pop;
import com.gd.gnet.framework.pop.Pop.PopListener;
import com.gd.gnet.framework.service.DataBack;
import com.gd.gnet.framework.util.MsgShow;
import com.gd.gnet.framework.util.PropUtil;
import com.gd.gnet.framework.util.SubCheck;

import org.json.JSONObject;

/**
 * 个人资料
 * 
 * 
 */
public class PersonActivity extends Activity {
	public static final String TAG = "PersonActivity";
	/**
	 * Kept so the anonymous listeners and service callbacks can use this activity as their
	 * Context.
	 */
	private Activity act;
	private EditText et_nickname;
	private EditText et_email;
	private TextView et_sex;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_person);
		act = this;
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		((TextView) findViewById(R.id.head_title)).setText("个人资料");
		et_nickname = (EditText) findViewById(R.id.et_nickname);
		et_email = (EditText) findViewById(R.id.et_email);
		et_sex = (TextView) findViewById(R.id.et_sex);
		et_sex.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Option index 0 sets 男 and index 1 sets 女; any other code from the popup leaves
				// the text as it was.
				Pop.select(act, "请选择性别", new String[] { "男", "女" }, new PopListener() {
					@Override
					public void back(int code, String input) {
						if (code == 0) {
							et_sex.setText("男");
						} else if (1 == code) {
							et_sex.setText("女");
						}
					}
				});
			}
		});

		TextView bt_update = (TextView) findViewById(R.id.bt_update);
		bt_update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sex is sent as 1 for 男, 2 for 女, and 0 when the field holds neither, for example
				// before any choice is made.
				int sex = 0;
				String s = et_sex.getText().toString();
				if ("男".equals(s)) {
					sex = 1;
				} else if ("女".equals(s)) {
					sex = 2;
				}
				// The && short-circuits, so the email rules run only after the nickname passes;
				// nothing is sent if either check fails.
				if (SubCheck.check(et_nickname, "E") && SubCheck.check(et_email, "E,M")) {
					UserService.updatePerson(et_nickname.getText().toString(), sex, et_email
							.getText().toString(), new DataBack<String>() {
						@Override
						public void back(int code, String obj) {
							if (code == 0) {
								MsgShow.showShortToast(act, "修改资料成功！");
								finish();
							} else {
								// On any non-zero code the screen stays open, so the user can try
								// again.
								MsgShow.showShortToast(act, "修改资料失败！");
							}
						}

						@Override
						public Context getCtx() {
							return act;
						}
					});
				}
			}
		});

		refreshSelf();
	}

	/**
	 * 初始化当前用户信息
	 */
	private void refreshSelf() {
		// Without a stored login record there is no phone to look up, so the fields keep their
		// layout defaults.
		String us = PropUtil.getKey("login_info");
		if (us != null) {
			final WifiUserVO user = new WifiUserVO(us);
			UserService.getPerson(user.getPhone(), new DataBack<String>() {
				@Override
				public Context getCtx() {
					return act;
				}

				@Override
				public void back(int code, String obj) {
					// A non-zero code changes nothing on screen.
					if (code == 0) {
						try {
							JSONObject json = new JSONObject(obj);
							// The 'info' string replaces the stored login record, so later readers
							// of login_info see the fresh profile.
							String c = json.getString("info");
							PropUtil.putKey("login_info", c);
							WifiUserVO user = new WifiUserVO(c);
							et_nickname.setText(user.getNickname());
							et_email.setText(user.getEmail());
							// A sex value other than 1 or 2 leaves the field's text unchanged.
							if (1 == user.getSex()) {
								et_sex.setText("男");
							} else if (2 == user.getSex()) {
								et_sex.setText("女");
							}
						} catch (Exception ex) {
							// Parse or field errors are only logged, and the fields keep whatever
							// they already held.
							MyLog.e(TAG, ex.getMessage(), ex);
						}
					}
				}
			});
		}
	}

}
