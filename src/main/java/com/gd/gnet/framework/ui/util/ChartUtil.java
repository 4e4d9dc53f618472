package com.gd.gnet.framework.ui.util;

import android.content.Context;

/**
 * 图形尺寸工具
 * 
 */
public class ChartUtil {

	/**
	 * dp 转为像素
	 */
	public static int dip2px(Context ctx, float dp) {
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
