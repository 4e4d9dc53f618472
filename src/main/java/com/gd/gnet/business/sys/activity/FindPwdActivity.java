package com.gd.gnet.business.sys.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gd.gnet.R;
import com.gd.gnet.business.sys.service.UserService;
import com.gd.gnet.business.wifi.vo.WifiUserVO;
import com.gd.gnet.framework.log.MyLog;
import com.gd.gnet.framework.service.DataBack;
import com.gd.gnet.framework.util.MsgShow;
import com.gd.gnet.framework.util.PropUtil;
import com.gd.gnet.framework.util.SubCheck;

import org.json.JSONObject;

/**
 * Password reset screen. The server mails a reset password to the registered email and replies
 * with a numeric "info" code.
 */
public class FindPwdActivity extends Activity{
	public static final String TAG="FindPwdActivity";
	private ImageView back;
	private TextView head_title;
	private EditText et_phone;
	private TextView bt_sub;
	
	private Context ctx;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_find_pwd);
		this.ctx=this;
		back=(ImageView)this.findViewById(R.id.back);
		head_title=(TextView)this.findViewById(R.id.head_title);
		et_phone=(EditText)this.findViewById(R.id.et_phone);
		bt_sub=(TextView)this.findViewById(R.id.bt_sub);
		
		head_title.setText("密码找回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FindPwdActivity.this.finish();
			}
		});
		// Prefill the phone from the cached "login_info" profile JSON when one exists. With no
		// cache, the field starts empty.
		String us=PropUtil.getKey("login_info");
		if(us!=null){
			WifiUserVO user=new WifiUserVO(us);
			et_phone.setText(user.getPhone());
		}
		
		bt_sub.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone=et_phone.getText().toString();
				//验证数据的合法性
				if(SubCheck.check(et_phone, "E,P")){
					UserService.findPwd(phone,new DataBack<String>(){
						@Override
						public Context getCtx() {
							return ctx;
						}
						@Override
						public void back(int code, String json) {
							// A non-zero code is treated like an unreadable reply: both show the
							// same alert and keep the screen open.
							if(code!=0){
								MsgShow.showAlert(ctx,"提示","服务器返回异常，请通知管理员！");
							}else{
								try{
									JSONObject jo=new JSONObject(json);
									// Info codes: 0 means reset and mailed, 1 means the phone is
									// not registered, 2 means the mail failed. Any other value
									// shows nothing.
									int n=jo.getInt("info");
									if(n==0){
										AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
						        		builder.setTitle("提示");
						        		builder.setMessage("密码已经重置并发送到您的注册邮箱中，请查收！");
						        		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						        			public void onClick(DialogInterface dialog, int whichButton) {
						        				// The screen closes only after the user confirms the
						        				// success dialog.
						        				FindPwdActivity.this.finish();
						        			}}
						        		);		        		
						        		AlertDialog alert = builder.create();
						        		alert.show();
									}else if(1==n){
										MsgShow.showAlert(ctx,"提示","用户手机号码未注册！");
									}else if(2==n){
										MsgShow.showAlert(ctx,"提示","向您的注册邮箱发送邮件失败！");
									}
								}catch(Exception e){
									// Reached when "info" is missing or not an int, or the body is
									// not JSON.
									MyLog.e(TAG, e.getMessage(),e);
									MsgShow.showAlert(ctx,"提示","服务器返回异常，请通知管理员！");
								}
							}
						}});
				}
			}
	    });
	}
}
