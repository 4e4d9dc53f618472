/*
 * Lets the user change their password. The update button reads the old password, the new password
 * and its repeat, and checks each field with SubCheck. It then compares the two new entries, and
 * only if they match sends the change through UserService.updatePwd. The callback shows a toast
 * with the result and closes the screen on code 0. The back arrow just finishes the activity.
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
import com.gd.gnet.framework.service.DataBack;
import com.gd.gnet.framework.util.MsgShow;
import com.gd.gnet.framework.util.SubCheck;

/**
 * 修改密码
 * 
 * 
 */
public class PwdActivity extends Activity {
	public static final String TAG = "PwdActivity";
	/**
	 * Holds this activity so the anonymous listeners and the update callback can pass it as the
	 * Context for toasts.
	 */
	private Activity act;
	private EditText et_old_pwd;
	private EditText et_pwd;
	private EditText et_pwd_again;

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_update_pwd);
		act = this;
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		((TextView) findViewById(R.id.head_title)).setText("修改密码");
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd_again = (EditText) findViewById(R.id.et_pwd_again);

		TextView bt_update = (TextView) findViewById(R.id.bt_update);
		bt_update.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPwd = et_old_pwd.getText().toString();
				String pwd = et_pwd.getText().toString();
				String pwd2 = et_pwd_again.getText().toString();
				// Each field must pass SubCheck with the same rule string; the && chain stops at
				// the first failing field, so the fields after it are not checked on that tap.
				if (SubCheck.check(et_old_pwd, "E,N=6") && SubCheck.check(et_pwd, "E,N=6")
						&& SubCheck.check(et_pwd_again, "E,N=6")) {
					// On a mismatch both new-password fields are cleared and focus moves to the
					// first of them, while the old password is left as typed.
					if (!pwd2.equals(pwd)) {
						et_pwd.setText("");
						et_pwd.requestFocus();
						et_pwd_again.setText("");
						MsgShow.showShortToast(act, "新密码与确认密码不一致！");
					} else {
						UserService.updatePwd(oldPwd, pwd, new DataBack<String>() {
							@Override
							public void back(int code, String obj) {
								// Only code 0 counts as success; any other code keeps the screen
								// open with its input so the user can try again.
								if (code == 0) {
									MsgShow.showShortToast(act, "修改密码成功！");
									finish();
								} else {
									MsgShow.showShortToast(act, "修改密码失败！");
								}
							}

							@Override
							public Context getCtx() {
								return act;
							}
						});
					}
				}
			}
		});
	}

}
