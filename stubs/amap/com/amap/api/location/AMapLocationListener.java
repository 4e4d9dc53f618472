/*
 * 高德旧版定位 SDK 的替身（stand-in）：该 SDK 已无法从仓库获得，
 * 这里只保留应用调用的成员，定位结果来自系统 LocationManager。
 */
package com.amap.api.location;

import android.location.LocationListener;

/**
 * 定位监听
 */
public interface AMapLocationListener extends LocationListener {

	public void onLocationChanged(AMapLocation location);
}
