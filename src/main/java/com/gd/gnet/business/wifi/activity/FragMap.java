/*
 * Shows an AMap 2D map that centres once on the device's first valid position. onCreateView
 * inflates the layout, forwards the saved state to MapView and fetches the AMap, and
 * onActivityCreated installs a LocationSource and enables the my-location layer. The source starts
 * location updates on activate, stops them after the first fix that isn't at 0,0, moves the camera
 * there and passes the fix to the map's listener. deactivate tears the manager down, and the
 * lifecycle overrides forward each host callback to the MapView.
 */
package com.gd.gnet.business.wifi.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.gd.gnet.R;
import com.gd.gnet.framework.log.MyLog;

public class FragMap extends Fragment {

	private static final String TAG = "FragMap";

	private LatLng local;

	private MapView mapView;

	private AMap aMap;

	private LocationSource.OnLocationChangedListener mListener;
	private LocationManagerProxy mAMapLocationManager;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.frag_map, container, false);

		mapView = (MapView) v.findViewById(R.id.map);

		// Must run before init, which calls getMap, and receives the same bundle that
		// onSaveInstanceState fills through mapView.
		mapView.onCreate(savedInstanceState);

		this.init();

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		aMap.setLocationSource(new LocationSource() {

			@Override
			public void deactivate() {
				mListener = null;
				if (mAMapLocationManager != null) {
					mAMapLocationManager.destroy();
				}
				// Clearing the reference lets the next activate create a fresh manager.
				mAMapLocationManager = null;
			}

			@Override
			public void activate(LocationSource.OnLocationChangedListener listener) {
				mListener = listener;
				// Requests updates only when no manager exists, so repeated activate calls don't
				// register a second request.
				if (mAMapLocationManager == null) {
					mAMapLocationManager = LocationManagerProxy
							.getInstance(getActivity());
					// 参数依次为：定位提供者、时间间隔，最小距离，位置监听器
					mAMapLocationManager.requestLocationData("lbs", 2000, 10,
							new AMapLocationListener() {

								@Override
								public void onStatusChanged(String provider,
										int status, Bundle extras) {
								}

								@Override
								public void onProviderEnabled(String provider) {
								}

								@Override
								public void onProviderDisabled(String provider) {
								}

								@Override
								public void onLocationChanged(Location location) {
								}

								@Override
								public void onLocationChanged(
										AMapLocation aLocation) {
									
									if (aLocation != null) {
										MyLog.i(TAG, "當前位置---纬度："+aLocation.getLatitude()+"  经度："+aLocation.getLongitude());
									}
									// A fix at exactly 0.0, 0.0 is treated as no position, and
									// updates keep running.
									if (aLocation != null
											&& (aLocation.getLatitude() != 0.0 || aLocation
													.getLongitude() != 0.0)) {
										// Unregisters after the first usable fix, so the camera
										// centres once and later movement doesn't recentre it.
										mAMapLocationManager
												.removeUpdates(this);
										
										local = new LatLng(aLocation.getLatitude(),
												aLocation.getLongitude());
										LatLngBounds.Builder b = new LatLngBounds.Builder();
										b.include(local);
										LatLngBounds bounds = b.build();
										// Bounds around a single point with 10 px padding centre
										// the view; the following zoomTo(16) then sets the zoom
										// level.
										aMap.moveCamera(CameraUpdateFactory
												.newLatLngBounds(bounds, 10));
										aMap.moveCamera(CameraUpdateFactory
												.zoomTo(16));
										mListener.onLocationChanged(aLocation);
									}
								}
							});
				}
			}
		});
		// Enabled after setLocationSource so the map has the custom source to activate.
		aMap.setMyLocationEnabled(true);
	}

	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			UiSettings us = aMap.getUiSettings();
			us.setMyLocationButtonEnabled(true);
			us.setZoomControlsEnabled(false);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();

	}

	/**
	 * 方法必须重写
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

}
