/*
 * Shows the signed-in user's profile screen: nickname, phone, avatar, a fixed five-row menu and a
 * logout button. Changing the avatar is a chain of activity results. The avatar click starts the
 * camera or a gallery picker, onActivityResult passes the picked file to Const.crop with REQ_CROP,
 * and the crop result is shown at once and uploaded through ComService.saveFile and
 * UserService.updateUserPic. The click handler and onActivityResult share tmpPhotoPath and
 * cropPhotoPath. Each onResume reloads the profile from the server by the phone in the stored
 * "login_info" record and writes the fresh record back under that key.
 */
package com.gd.gnet.business.wifi.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gd.gnet.R;
import com.gd.gnet.business.sys.activity.AboutMeActivity;
import com.gd.gnet.business.sys.activity.LoginActivity;
import com.gd.gnet.business.sys.activity.PersonActivity;
import com.gd.gnet.business.sys.activity.PwdActivity;
import com.gd.gnet.business.sys.activity.QuestionActivity;
import com.gd.gnet.business.sys.service.CheckVer;
import com.gd.gnet.business.sys.service.ComService;
import com.gd.gnet.business.sys.service.UserService;
import com.gd.gnet.business.wifi.vo.WifiUserVO;
import com.gd.gnet.framework.Const;
import com.gd.gnet.framework.log.MyLog;
import com.gd.gnet.framework.pop.Pop;
import com.gd.gnet.framework.service.DataBack;
import com.gd.gnet.framework.util.ImageHelp;
import com.gd.gnet.framework.util.MsgShow;
import com.gd.gnet.framework.util.PropUtil;
import com.gd.gnet.framework.util.RandUtil;

import java.io.File;

import org.json.JSONObject;

public class FragMe extends Fragment {
	private static final String TAG = "FragMe";
	
	private Activity act;
	private LayoutInflater flater;
	
	/**
	 * The three request codes let onActivityResult tell which started activity is returning.
	 * REQ_PHOTO works out to 2, so all three values differ.
	 */
	private static final int REQ_IMG = 1;
	private static final int REQ_PHOTO = REQ_IMG + 1;
	private static final int REQ_CROP = 9;
	
	private String tmpPhotoPath; //选择和摄影保存的地址
	private String cropPhotoPath;//裁剪后保存的地址
	
	/**
	 * Parallel to item_icons: index i of each array makes one row, and the same i becomes that
	 * row's tag, which itemClick maps to a destination. Reordering one array without the other and
	 * the if-chain changes which screen a row opens.
	 */
	private static final String[] item_names = new String[]{
		"个人资料",
		"修改密码",
		"常见问题",
		"检查更新",
		"关于我们"
	};
	
	private static final int[] item_icons = new int[]{
		R.drawable.me_person,
		R.drawable.me_language,
		R.drawable.me_share,
		R.drawable.me_update,
		R.drawable.me_about_me
	};
	
	private ImageView me_pic;
	private TextView me_name;
	private TextView me_phone;
	private LinearLayout bottom_area;
	
	/**
	 * Server path of the avatar last loaded. refreshSelf compares against it so an unchanged
	 * picture is not fetched again on every resume.
	 */
	private String tmpImgPath = null;
	
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		act = this.getActivity();
		flater = inflater;
		
		View v = inflater.inflate(R.layout.act_me, container, false);
		
		// Chosen once per view creation with a random suffix, so every crop made while this view
		// lives writes to the same file.
		cropPhotoPath = Const.APP_IMG_DIR + "phone_" + RandUtil.get(16) + ".jpg";

		((ImageView)v.findViewById(R.id.back)).setVisibility(View.GONE);
		
		me_pic = (ImageView) v.findViewById(R.id.me_pic);
		me_name = (TextView) v.findViewById(R.id.me_name);
		me_phone = (TextView) v.findViewById(R.id.me_phone);
		
		me_pic.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Pop.select(act, "请选择", new String[]{"拍照","选图"}, new Pop.PopListener() {
					public void back(int code, String input) {
						if(code == 0){
							// Each camera request gets a fresh random file. Because EXTRA_OUTPUT
							// is set, the REQ_PHOTO branch reads this field rather than the
							// returned intent, so the path must survive until the result arrives.
							tmpPhotoPath = Const.APP_IMG_DIR + "tmp_photo"+RandUtil.get(10)+".jpg";
							File pic = new File(tmpPhotoPath);
							Intent intent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);     
							intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(pic));
							startActivityForResult(intent,REQ_PHOTO);  
						}else if(1 == code){
							// The gallery branch asks only for openable JPEG content. The returned
							// Uri is resolved to a file path in the REQ_IMG branch.
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
							intent.addCategory(Intent.CATEGORY_OPENABLE);
							intent.setType("image/jpeg");
					        startActivityForResult(intent, REQ_IMG);   
						}
					}
				});
			}
		});
		
		
		TextView bt_login_out = (TextView) v.findViewById(R.id.bt_login_out);
		bt_login_out.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// refreshSelf checks this key, so once it is removed no profile is loaded.
				// finish() closes the host activity so Back does not return to this screen.
				PropUtil.removeKey("login_info");
				startActivity(new Intent(act, LoginActivity.class));
				act.finish();
			}
		});
		
		OnClickListener itemClick = new OnClickListener() {
			public void onClick(View v) {
				// The tag is the loop index boxed as an Integer. For example, tag 3 runs a version
				// check with true instead of opening a screen.
				int p = (Integer)v.getTag();
				if(p == 0){
					startActivity(new Intent(act, PersonActivity.class));
				}else if(1 == p){
					startActivity(new Intent(act, PwdActivity.class));
				}else if(2 == p){
					startActivity(new Intent(act, QuestionActivity.class));
				}else if(3 == p){
					CheckVer.check(act, true);
				}else if(4 == p){
					startActivity(new Intent(act, AboutMeActivity.class));
				}
			}
		};
		
		
		bottom_area = (LinearLayout) v.findViewById(R.id.bottom_area);
		
		// The loop is bounded by item_icons, so item_names needs at least as many entries.
		for(int i = 0; i < item_icons.length;i++){
			View view = flater.inflate(R.layout.item_me, null);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_name.setText(item_names[i]);
			ImageView img_icon = (ImageView) view.findViewById(R.id.img_icon);
			img_icon.setImageResource(item_icons[i]);
			view.setTag(i);
			view.setOnClickListener(itemClick);
			bottom_area.addView(view);
		}
		
		return v;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		refreshSelf();
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the user cancelling, is ignored and the avatar stays
		// unchanged.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
			case REQ_IMG:
				Cursor cursor = null;
				try {
					// Resolves the picked Uri to a file path through the MediaStore DATA column,
					// because Const.crop takes paths. Any failure here, including a null data
					// intent or cursor, ends in the catch and a toast.
					Uri selectedImage = data.getData();
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					cursor = act.getContentResolver().query(selectedImage, filePathColumn,null, null, null);
					cursor.moveToFirst();
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					tmpPhotoPath = cursor.getString(columnIndex);
					cursor.close();
					MyLog.i(TAG,"图库：" + tmpPhotoPath);
					Const.crop(this, REQ_CROP, tmpPhotoPath, cropPhotoPath);
				} catch (Exception e) {
					e.printStackTrace();
					if (cursor != null) {
						cursor.close();
					}
					MsgShow.showShortToast(act, "读取图片失败！");
				}
				break;
			case REQ_PHOTO:
				// 获取照片之后裁剪
				MyLog.i(TAG,"拍照：" + tmpPhotoPath);
				Const.crop(this, REQ_CROP, tmpPhotoPath, cropPhotoPath);
				break;

			case REQ_CROP:
				MyLog.i(TAG,"数据返回：" + cropPhotoPath);
				
				// The cropped image is shown before the upload finishes, and the upload result
				// does not change what is displayed.
				ImageHelp.loadLocalImg2(me_pic, cropPhotoPath, Const.ScreenWidth);
				ComService.saveFile(cropPhotoPath, new DataBack<String>(){
					public Context getCtx() {
						return act;
					}

					public void back(int code, String obj) {
						// Only code 0 is handled: the "info" field of the response JSON is passed
						// to updateUserPic. Other codes are dropped silently.
						if(code == 0){
							try {
								JSONObject jo = new JSONObject(obj);
								UserService.updateUserPic(jo.getString("info"), null);
							} catch (Exception e) {
								MyLog.e(TAG,e.getMessage(), e);
							}
						}
					}
				});
				
				break;
			}
		}
	}
	
	
	private void refreshSelf(){
		String us = PropUtil.getKey("login_info");
		if(us != null){
			WifiUserVO user = new WifiUserVO(us);
			// Keyed by the phone in the cached record. On success the response replaces the cache,
			// so later reads see the server's copy.
			UserService.getPerson(user.getPhone(), new DataBack<String>(){
				public Context getCtx() {
					return act;
				}

				public void back(int code, String obj) {
					if(code == 0){
						try {
							JSONObject jo = new JSONObject(obj);
							String c = jo.getString("info");
							PropUtil.putKey("login_info", c);
							WifiUserVO user = new WifiUserVO(c);
							me_name.setText(user.getNickname());
							me_phone.setText(user.getPhone());
							// Only a non-empty picture path that differs from tmpImgPath triggers
							// a download. Two resumes with the same picture therefore load it
							// once.
							if(user.getPic() != null && !"".equals(user.getPic())){
								if(!user.getPic().equals(tmpImgPath)){
									tmpImgPath = user.getPic();
									ImageHelp.doImg(me_pic, ComService.getFileUrl(user.getPic()),Const.ScreenWidth);
								}
							}
						} catch (Exception e) {
							MyLog.e(TAG,e.getMessage(), e);
						}
					}
				}
			});
		}
	}
}
