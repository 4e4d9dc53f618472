package com.gd.gnet.framework.util;

import android.widget.TextView;

/**
 * 表单验证
 * 
 * 规则以","分隔：E 不能为空，P 手机号码，M 邮箱，N=k 至少k位
 */
public class SubCheck {

	public static boolean check(TextView field, String rules) {
		String v = field.getText().toString();
		for (String rule : rules.split(",")) {
			String err = null;
			if ("E".equals(rule)) {
				if (v.trim().length() == 0) {
					err = "内容不能为空！";
				}
			} else if ("P".equals(rule)) {
				if (!v.matches("1\\d{10}")) {
					err = "请输入正确的手机号码！";
				}
			} else if ("M".equals(rule)) {
				if (!v.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
					err = "请输入正确的邮箱地址！";
				}
			} else if (rule.startsWith("N=")) {
				int n = Integer.parseInt(rule.substring(2));
				if (v.length() < n) {
					err = "长度不能少于" + n + "位！";
				}
			}
			if (err != null) {
				MsgShow.showShortToast(field.getContext(), err);
				field.requestFocus();
				return false;
			}
		}
		return true;
	}
}
