/*
 * Wraps user-account server actions: each method packs its arguments into a parameter map and
 * hands it, with a relative action path and the caller's callback, to ServiceHelp.callNet. The
 * update methods take the phone number from the stored "login_info" value rather than from a
 * parameter, so a login must have been saved first. register and updatePwd hash passwords with
 * SecurityUtil.encoderByMd5 before sending.
 */
package com.gd.gnet.business.sys.service;

import com.gd.gnet.business.wifi.vo.WifiUserVO;
import com.gd.gnet.framework.service.DataBack;
import com.gd.gnet.framework.service.ServiceHelp;
import com.gd.gnet.framework.util.HttpNet;
import com.gd.gnet.framework.util.PropUtil;
import com.gd.gnet.framework.util.SecurityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户服务
 * 
 */
public class UserService {

	// 注册
	public static void register(String phone, String pwd, String nickname,
			int sex, String email, DataBack<String> dataBack) {
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("phone", phone);
		para.put("pwd", SecurityUtil.encoderByMd5(pwd));
		para.put("nickname", nickname);
		para.put("sex", sex);
		para.put("email", email);

		String url = "appUser!register.action";

		ServiceHelp.callNet(url, para, dataBack);
	}

	// 登录
	public static void login(String phone, String pwd, DataBack<String> dataBack) {
		
		//登录之前清除session
		HttpNet.session=null;
		
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("phone", phone);
		para.put("pwd", pwd);

		String url = "appUser!login.action";

		ServiceHelp.callNet(url, para, dataBack);
	}
	
	//获取个人信息
	public static void getPerson(String phone,DataBack<String> dataBack){
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("phone", phone);

		String url = "appUser!getPerson.action";

		ServiceHelp.callNet(url, para, dataBack);
	}
	
	//修改个人头像
	public static void updateUserPic(String path,DataBack<String> dataBack){
		// When no login info is stored, the method returns without calling callNet, so dataBack is
		// never invoked; updatePwd and updatePerson use the same guard.
		String us = PropUtil.getKey("login_info");
		if (us != null) {
			// The stored string is parsed back into a WifiUserVO only to read its phone, which
			// identifies the account in the request.
			WifiUserVO user = new WifiUserVO(us);
			
			Map<String, Object> para = new HashMap<String, Object>();
			para.put("phone", user.getPhone());
			// pic carries the path string exactly as given; unlike ComService.saveFile, no
			// UploadFileVO is built here, so only the string is sent.
			para.put("pic", path);

			String url = "appUser!updateUserPic.action";

			ServiceHelp.callNet(url, para, dataBack);
		}
	}

	//修改密码
	public static void updatePwd(String oldPwd,String newPwd,DataBack<String> dataBack){
		String us = PropUtil.getKey("login_info");
		if (us != null) {
			WifiUserVO user = new WifiUserVO(us);
			
			Map<String, Object> para = new HashMap<String, Object>();
			para.put("phone", user.getPhone());
			
			// Both passwords are hashed the same way as in register before they are sent.
			para.put("oldPwd", SecurityUtil.encoderByMd5(oldPwd));
			para.put("newPwd", SecurityUtil.encoderByMd5(newPwd));

			String url = "appUser!updatePwd.action";

			ServiceHelp.callNet(url, para, dataBack);
		}
	}
	
	//修改个人信息
	public static void updatePerson(String nickname,int sex,String email, DataBack<String> dataBack){
		String us = PropUtil.getKey("login_info");
		if (us != null) {
			WifiUserVO user = new WifiUserVO(us);
			
			Map<String, Object> para = new HashMap<String, Object>();
			para.put("phone", user.getPhone());
			
			para.put("nickname", nickname);
			para.put("sex", sex);
			para.put("email", email);

			String url = "appUser!updatePerson.action";

			ServiceHelp.callNet(url, para, dataBack);
		}
	}
	
	//找回密码
	public static void findPwd(String phone,DataBack<String> dataBack){
		Map<String, Object> para = new HashMap<String, Object>();
		para.put("phone", phone);

		String url = "appUser!findPwd.action";

		ServiceHelp.callNet(url, para, dataBack);
	}

}
