/*
 * Wraps shared server actions: two methods pass a relative action path, an optional parameter map
 * and the caller's callback to ServiceHelp.callNet, while getFileUrl only builds an address and
 * makes no call.
 */
package com.gd.gnet.business.sys.service;

import com.gd.gnet.framework.Const;
import com.gd.gnet.framework.service.DataBack;
import com.gd.gnet.framework.service.ServiceHelp;
import com.gd.gnet.framework.util.HttpNet;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共服务
 * 
 */
public class ComService {
		
	// 获取最新安装包
	public static void getLastApp(DataBack<String> dataBack) {

		String url = "com!getLastApp.action";

		ServiceHelp.callNet(url, null, dataBack);
	}
	
	//获取文件URL地址
	public static String getFileUrl(String path){
		// The server prefix is added here, so a path of "img/a.png" gives Const.SERVER followed by
		// "com!getFile.action?path=img/a.png".
		String url=Const.SERVER+"com!getFile.action?path="+path;
		
		return url;
	}

	// 保存文件
	public static void saveFile(String path, DataBack<String> dataBack) {
		HttpNet.UploadFileVO fvo = new HttpNet.UploadFileVO(path);

		Map<String, Object> para = new HashMap<String, Object>();
		para.put("pic", fvo);

		String url = "com!saveFile.action";

		ServiceHelp.callNet(url, para, dataBack);
	}

}
