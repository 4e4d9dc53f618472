package com.gd.gnet.business.sys.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gnet.R;
import com.gd.gnet.business.sys.service.UserService;
import com.gd.gnet.business.wifi.activity.FirstActivity;
import com.gd.gnet.business.wifi.service.WifiService;
import com.gd.gnet.business.wifi.vo.WifiUserVO;
import com.gd.gnet.framework.log.MyLog;
import com.gd.gnet.framework.service.DataBack;
import com.gd.gnet.framework.util.MsgShow;
import com.gd.gnet.framework.util.PropUtil;
import com.gd.gnet.framework.util.SecurityUtil;
import com.gd.gnet.framework.util.SubCheck;

import org.json.JSONObject;

/**
 * Login screen. A successful login fetches the profile, caches it under "login_info", then opens
 * FirstActivity and closes this screen.
 */
public class LoginActivity extends Activity{
	public static final String TAG="LoginActivity";
	private ImageView back;
	private TextView head_title;
	private TextView login_forget;
	private TextView login_regin;
	private EditText et_phone;
	private EditText et_pwd;
	private TextView bt_login;

	private Context ctx;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		
		this.ctx=this;
		back=(ImageView)this.findViewById(R.id.back);
		head_title=(TextView)this.findViewById(R.id.head_title);
		login_forget=(TextView)this.findViewById(R.id.login_forget);
		login_regin=(TextView)this.findViewById(R.id.login_regin);
		et_phone=(EditText)this.findViewById(R.id.et_phone);
		et_pwd=(EditText)this.findViewById(R.id.et_pwd);
		bt_login=(TextView)this.findViewById(R.id.bt_login);
		
		head_title.setText("登录");
		// The header back button is hidden. Its listener only acts if the button is made visible
		// again.
		back.setVisibility(View.GONE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginActivity.this.finish();
			}
		});
		// "login_account" is written only after a confirmed login, so this prefill is the last
		// phone that logged in.
		String us=PropUtil.getKey("login_account");
		if(us!=null){
			et_phone.setText(us);
		}

		bt_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone=et_phone.getText().toString();
				String pwd=et_pwd.getText().toString();
				//验证数据的合法性
				if(SubCheck.check(et_phone, "E,P")&&SubCheck.check(et_pwd, "E,N=6")){
					// Only the MD5 digest of the password is passed to the service.
					UserService.login(phone,SecurityUtil.encoderByMd5(pwd), new DataBack<String>(){
						@Override
						public Context getCtx() {
							return ctx;
						}
						@Override
						public void back(int code, String json) {
							// A rejected login (info false) and a failed request both clear the
							// password and refocus it, so the user retypes only that.
							if(code==0){
								try{
									JSONObject jo=new JSONObject(json);
									boolean result=jo.getBoolean("info");
									if(result){
										// The account is saved before the profile fetch, so it
										// survives even if that fetch fails.
										PropUtil.putKey("login_account", phone);
										getPersonInfo(phone);
									}else{
										et_pwd.setText("");
										et_pwd.requestFocus();
										MsgShow.showAlert(ctx,"提示","登入失败，请检查帐号/密码并重试！");
									}
								}catch(Exception e){
									// A malformed reply is only logged. The user gets no message
									// and stays here.
									MyLog.e(TAG, e.getMessage(),e);
								}
							}else{
								et_pwd.setText("");
								et_pwd.requestFocus();
								MsgShow.showAlert(ctx,"提示","登入失败，请检查帐号/密码并重试！");
							}
						}});
				}
			}
	    });
		
		
		login_forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ctx, FindPwdActivity.class));
			}
		});
		
		login_regin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ctx, RegisterActivity.class));
			}
		});
	}
	
	/**
	 * 获取个人信息
	 * @param phone
	 */
	private void getPersonInfo(String phone) {
		UserService.getPerson(phone,new DataBack<String>(){
			@Override
			public Context getCtx() {
				return ctx;
			}
			@Override
			public void back(int code, String obj) {
				if(code!=0){
					MsgShow.showShortToast(ctx, "获取个人资料失败！");
				}else{
					try{
						JSONObject jo=new JSONObject(obj);
						// The profile is stored as the raw "info" string. WifiUserVO parses it
						// later, here and on the reset screen.
						String c=jo.getString("info");
						PropUtil.putKey("login_info", c);
						
						WifiService.subAppInfo();
					}catch(Exception e){
						MyLog.e(TAG, e.getMessage(),e);
					}
	    	        // Navigation still happens if parsing threw, but not when the profile request
	    	        // returned a non-zero code.
	    	        startActivity(new Intent(ctx, FirstActivity.class));
	    	        LoginActivity.this.finish();
				}
			}});
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // onResume runs after onCreate, so a cached profile phone overrides the "login_account"
	    // prefill. Returning from registration or password reset refreshes the field.
	    String us=PropUtil.getKey("login_info");
	    if(us!=null){
			WifiUserVO user=new WifiUserVO(us);
			et_phone.setText(user.getPhone());
		}
	}
	
}
