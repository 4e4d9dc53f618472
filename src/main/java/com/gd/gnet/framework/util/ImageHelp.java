package com.gd.gnet.framework.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.gd.gnet.framework.log.MyLog;

/**
 * 图片加载：后台读取，按宽度缩放后显示
 * 
 */
public class ImageHelp {

	private static final String TAG = "ImageHelp";

	/**
	 * 加载网络图片
	 */
	public static void doImg(ImageView iv, String url, int width) {
		load(iv, url, width, true);
	}

	/**
	 * 加载本地图片
	 */
	public static void loadLocalImg2(ImageView iv, String path, int width) {
		load(iv, path, width, false);
	}

	private static void load(final ImageView iv, final String src,
			final int width, final boolean net) {
		new AsyncTask<Integer, Integer, Bitmap>() {
			@Override
			public Bitmap doInBackground(Integer... params) {
				try {
					Bitmap bm;
					if (net) {
						byte[] bs = HttpNet.getImgBytes(src);
						bm = BitmapFactory.decodeByteArray(bs, 0, bs.length);
					} else {
						bm = BitmapFactory.decodeFile(src);
					}
					if (bm != null && width > 0 && bm.getWidth() > width) {
						bm = Bitmap.createScaledBitmap(bm, width,
								bm.getHeight() * width / bm.getWidth(), true);
					}
					return bm;
				} catch (Exception e) {
					MyLog.e(TAG, src + ":" + e.getMessage(), e);
					return null;
				}
			}

			@Override
			public void onPostExecute(Bitmap bm) {
				if (bm != null) {
					iv.setImageBitmap(bm);
				}
			}
		}.execute();
	}
}
