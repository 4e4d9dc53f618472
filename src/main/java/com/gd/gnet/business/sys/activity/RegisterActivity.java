/*
 * Collects a phone, a password typed twice, nickname, email and sex, and registers the account
 * through UserService. The OK handler drops focus, hides the keyboard and reads every field, then
 * validates in stages. First the phone and both passwords must pass their SubCheck rules, then the
 * passwords must match, then the nickname and email must pass. The request is sent only when every
 * stage passes. The reply's boolean 'info' decides between closing the screen and reporting that
 * the account is taken.
 */
package com.gd.gnet.business.sys.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gnet.R;
import com.gd.gnet.business.sys.service.UserService;
import com.gd.gnet.framework.pop.Pop;
import com.gd.gnet.framework.pop.Pop.PopListener;
import com.gd.gnet.framework.service.DataBack;
import com.gd.gnet.framework.util.MsgShow;
import com.gd.gnet.framework.util.SubCheck;

import org.json.JSONObject;

/**
 * 注册帐号
 * 
 * 
 */
public class RegisterActivity extends Activity {

	private EditText txt_nickname;
	private EditText txt_phone;
	private EditText txt_pwd;
	private EditText txt_pwd_again;
	private EditText txt_email;
	private TextView txt_sex;
	private TextView bt_ok;
	/**
	 * This activity, kept as the Context for toasts and for the service callback.
	 */
	private Context ctx;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_register);
		ctx = this;

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		((TextView) findViewById(R.id.head_title)).setText("注册帐号");

		txt_phone = (EditText) findViewById(R.id.txt_phone);
		txt_pwd = (EditText) findViewById(R.id.txt_pwd);
		txt_pwd_again = (EditText) findViewById(R.id.txt_pwd_again);
		txt_nickname = (EditText) findViewById(R.id.txt_nickname);
		txt_email = (EditText) findViewById(R.id.txt_email);
		txt_sex = (TextView) findViewById(R.id.txt_sex);
		txt_sex.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Index 0 sets 男 and index 1 sets 女; other codes change nothing.
				Pop.select(RegisterActivity.this, "请选择性别", new String[] { "男", "女" },
						new PopListener() {
							@Override
							public void back(int code, String input) {
								if (code == 0) {
									txt_sex.setText("男");
								} else if (1 == code) {
									txt_sex.setText("女");
								}
							}
						});
			}
		});

		bt_ok = (TextView) findViewById(R.id.bt_ok);
		bt_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Focus is cleared from each input and the keyboard hidden before the values are
				// read and checked.
				txt_phone.clearFocus();
				txt_pwd.clearFocus();
				txt_pwd_again.clearFocus();
				txt_nickname.clearFocus();
				txt_email.clearFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(txt_nickname.getWindowToken(), 0); // 强制隐藏键盘
				String phone = txt_phone.getText().toString();
				String pwd = txt_pwd.getText().toString();
				String pwd_again = txt_pwd_again.getText().toString();
				String nickname = txt_nickname.getText().toString();
				String email = txt_email.getText().toString();
				// Sex becomes 1 for 男, 2 for 女, and 0 otherwise.
				int sex = 0;
				if (txt_sex.getText().toString().equals("男")) {
					sex = 1;
				} else if (txt_sex.getText().toString().equals("女")) {
					sex = 2;
				}
				if (SubCheck.check(txt_phone, "E,P") && SubCheck.check(txt_pwd, "E,N=6")
						&& SubCheck.check(txt_pwd_again, "E,N=6")) {
					// A mismatch clears both password fields and returns focus to the first, so
					// both must be retyped. For example, 123456 against 123457 sends nothing.
					if (!pwd.equals(pwd_again)) {
						MsgShow.showShortToast(ctx, "两次密码输入不一致！");
						txt_pwd.setText("");
						txt_pwd_again.setText("");
						txt_pwd.requestFocus();
					} else {
						// 如果需要填写以下这些信息则需要验证非空和特别要求
						if (SubCheck.check(txt_nickname, "E") && SubCheck.check(txt_email, "E,M")) {
							// Reached only after the phone and password checks pass, the passwords
							// match, and the nickname and email pass too.
							UserService.register(phone, pwd, nickname, sex, email,
									new DataBack<String>() {
										@Override
										public void back(int code, String obj) {
											// Only code 0 is parsed; any other code shows nothing
											// and keeps the screen open.
											if (code == 0) {
												try {
													JSONObject json = new JSONObject(obj);
													// true means the account was created and the screen
													// closes; false is shown as the account already
													// being registered.
													Boolean flag = json.getBoolean("info");
													if (flag == true) {
														MsgShow.showLongToast(ctx, "注册成功！");
														finish();
													} else {
														MsgShow.showShortToast(ctx,
																"注册失败，帐号已被注册！");
													}
												} catch (Exception ex) {
													// A malformed reply is only printed, with no message
													// to the user and the screen left open.
													ex.printStackTrace();
												}
											}
										}

										@Override
										public Context getCtx() {
											return ctx;
										}
									});
						}
					}
				}
			}
		});

	}

}
