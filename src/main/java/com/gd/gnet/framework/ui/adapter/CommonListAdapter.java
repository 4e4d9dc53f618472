/*
 * Generic adapter that owns its item list, inflates one layout per row and leaves row filling to
 * subclasses via bindView. Callers mutate getData and then must notify; setHot marks one item and
 * refreshes immediately.
 */
package com.gd.gnet.framework.ui.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义列表适配器
 * 
 * @param <T>
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {

	private List<T> data = new ArrayList<T>();

	private LayoutInflater flater;
	/**
	 * 渲染布局id
	 */
	private int cid;
	/**
	 * 当前热点
	 */
	private T hot;

	public CommonListAdapter(LayoutInflater flater, int cid) {
		this.flater = flater;
		this.cid = cid;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position serves as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		if (v == null) {
			v = flater.inflate(cid, null);
		}
		// Hot uses identity (==), not equals, so an equal but distinct object is never hot.
		bindView(v, data.get(pos), hot == data.get(pos));
		return v;
	}

	public abstract void bindView(View v, T obj, boolean isHot);

	/**
	 * 取得适配器持有的集合，以便变更时刷新界面
	 * 
	 * @return
	 */
	public List<T> getData() {
		return data;
	}

	public void setHot(T hot) {
		this.hot = hot;
		this.notifyDataSetChanged();
	}

}
