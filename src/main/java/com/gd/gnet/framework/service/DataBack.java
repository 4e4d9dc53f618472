/*
 * Callback contract that receives a result code with typed data and supplies an Android Context.
 */
package com.gd.gnet.framework.service;

import android.content.Context;

/**
 * 回调接口
 * 
 *
 * @param <T>
 */
public interface DataBack<T> {

	public void back(int code, T data);

	public Context getCtx();
}
