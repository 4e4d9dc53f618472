/*
 * Builds and shows three kinds of modal dialog from inflated layouts: a two-button confirmation, a
 * one-line text input and a vertical list of choices, each reporting the user's choice through a
 * PopListener callback. Every method follows the same path: inflate the layout, create an
 * AlertDialog, attach the view, fill texts, wire click handlers, then show. Texts may be passed
 * either as an Integer string resource id or as a String. Handlers call the listener before
 * dismissing the dialog. No state is kept between calls.
 */
package com.gd.gnet.framework.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gd.gnet.R;
import com.gd.gnet.framework.util.MsgShow;

/**
 * 气泡！
 * 
 * 
 */
@SuppressLint("InflateParams")
public class Pop {

	/**
	 * 左按钮
	 */
	public static final int CODE_LEFT = 1000;

	/**
	 * 右按钮
	 */
	public static final int CODE_RIGHT = 2000;

	/**
	 * 提示框
	 * 
	 * @param act
	 *            当前窗口
	 * @param title
	 *            标题:为空时不显示
	 * @param content
	 * @param leftButtomTxtId
	 *            左按钮文字
	 * @param rightButtomTxtId
	 *            右按钮文字
	 * @param listener
	 */
	public static void confirm(final Activity act, Object title,
			Object content, int leftButtomTxtId, int rightButtomTxtId,
			final PopListener listener) {

		LayoutInflater flater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 当前窗口

		// Inflated with a null parent, so the dialog, not a parent layout, hosts the root view.
		final View pop = flater.inflate(R.layout.pop_confirm, null);// 气泡

		final AlertDialog.Builder builder = new AlertDialog.Builder(act);

		final AlertDialog dialog = builder.create();

		// The zero spacing arguments leave no extra padding between the dialog frame and the
		// custom view.
		dialog.setView(pop, 0, 0, 0, 0);

		TextView pop_title = ((TextView) pop.findViewById(R.id.pop_title));// 标题

		TextView pop_title_line = ((TextView) pop
				.findViewById(R.id.pop_title_line));// 标题线

		final TextView pop_content = ((TextView) pop
				.findViewById(R.id.pop_content));// 内容

		TextView bt_left = ((TextView) pop.findViewById(R.id.bt_left));

		TextView bt_right = ((TextView) pop.findViewById(R.id.bt_right));

		// 标题
		if (title == null || "".equals(title)) {
			// A null or empty title hides both the title and its divider line; any other value
			// keeps them visible.
			pop_title.setVisibility(View.GONE);
			pop_title_line.setVisibility(View.GONE);
		} else {
			// An Integer is resolved by setText(int) as a string resource id; a value of any other
			// type leaves the layout's own text in place.
			if (title instanceof Integer) {
				pop_title.setText((Integer) title);
			} else if (title instanceof String) {
				pop_title.setText((String) title);
			}
		}

		// 内容
		if (content instanceof Integer) {
			// Content has no empty check, so an empty String simply shows a blank body.
			pop_content.setText((Integer) content);
		} else if (content instanceof String) {
			pop_content.setText((String) content);
		}
		// 按钮1
		bt_left.setText(leftButtomTxtId);
		// 按钮2
		bt_right.setText(rightButtomTxtId);

		bt_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The param is always null here, since a confirmation carries no text.
				listener.back(Pop.CODE_LEFT, null);
				dialog.dismiss();
			}
		});

		bt_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.back(Pop.CODE_RIGHT, null);
				dialog.dismiss();
			}
		});

		// Shown only after all texts and listeners are in place.
		dialog.show();
	}

	/**
	 * 输入框
	 * 
	 * @param act
	 *            当前窗口
	 * @param title
	 *            标题:为空时不显示
	 * @param hint
	 *            提示
	 * @param leftButtomTxtId
	 *            左按钮文字
	 * @param rightButtomTxtId
	 *            右按钮文字
	 * @param listener
	 */
	public static void input(final Activity act, Object title, Object hint,
			int leftButtomTxtId, int rightButtomTxtId,
			final PopListener listener) {

		LayoutInflater flater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 当前窗口

		final View pop = flater.inflate(R.layout.pop_input, null);// 气泡

		final AlertDialog.Builder builder = new AlertDialog.Builder(act);

		final AlertDialog dialog = builder.create();

		dialog.setView(pop, 0, 0, 0, 0);

		TextView pop_title = ((TextView) pop.findViewById(R.id.pop_title));// 标题

		TextView pop_title_line = ((TextView) pop
				.findViewById(R.id.pop_title_line));// 标题线

		final EditText et_info = ((EditText) pop.findViewById(R.id.et_info));// 内容

		TextView bt_left = ((TextView) pop.findViewById(R.id.bt_left));

		TextView bt_right = ((TextView) pop.findViewById(R.id.bt_right));

		// 标题
		if (title == null || "".equals(title)) {
			pop_title.setVisibility(View.GONE);
			pop_title_line.setVisibility(View.GONE);
		} else {
			if (title instanceof Integer) {
				pop_title.setText((Integer) title);
			} else if (title instanceof String) {
				pop_title.setText((String) title);
			}
		}

		// 内容
		if (hint instanceof Integer) {
			et_info.setHint((Integer) hint);
		} else if (hint instanceof String) {
			et_info.setHint((String) hint);
		}
		// 按钮1
		bt_left.setText(leftButtomTxtId);
		// 按钮2
		bt_right.setText(rightButtomTxtId);

		bt_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The left button never checks the field and reports CODE_LEFT with a null param,
				// even if text was typed.
				listener.back(Pop.CODE_LEFT, null);
				dialog.dismiss();
			}
		});

		bt_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String s = et_info.getText().toString();
				// Empty input keeps the dialog open: the hint is shown as a toast and focus
				// returns to the field. Only non-empty text reaches the listener with CODE_RIGHT.
				if (s == null || "".equals(s)) {
					MsgShow.showShortToast(act, et_info.getHint().toString());
					et_info.requestFocus();
				} else {
					listener.back(Pop.CODE_RIGHT, et_info.getText().toString());
					dialog.dismiss();
				}

			}
		});

		dialog.show();
	}

	/**
	 * 选择框
	 * 
	 * @param act
	 *            当前窗口
	 * @param title
	 *            标题:为空时不显示
	 * @param button
	 *            文字数组
	 * @param listener
	 */
	public static void select(final Activity act, Object title,
			Object[] button, final PopListener listener) {

		LayoutInflater flater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 当前窗口

		// Cast to LinearLayout because one row per choice is appended to it below the title.
		LinearLayout pop = (LinearLayout) flater.inflate(R.layout.pop_select,
				null);// 气泡

		final AlertDialog.Builder builder = new AlertDialog.Builder(act);

		final AlertDialog dialog = builder.create();

		dialog.setView(pop, 0, 0, 0, 0);

		TextView pop_title = ((TextView) pop.findViewById(R.id.pop_title));// 标题

		TextView pop_title_line = ((TextView) pop
				.findViewById(R.id.pop_title_line));// 标题线

		// 标题
		if (title == null || "".equals(title)) {
			pop_title.setVisibility(View.GONE);
			pop_title_line.setVisibility(View.GONE);
		} else {
			if (title instanceof Integer) {
				pop_title.setText((Integer) title);
			} else if (title instanceof String) {
				pop_title.setText((String) title);
			}
		}

		// A single handler serves every row and reads the row's position from its tag.
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is the loop index boxed as an Integer; with three entries, tapping the
				// third reports index 2.
				int pos = (Integer) v.getTag();
				listener.back(pos, null);
				dialog.dismiss();
			}
		};

		Object o = null;
		for (int i = 0; i < button.length; i++) {
			o = button[i];
			// Each row is inflated fresh with a null parent before being added to the list.
			View view = flater.inflate(R.layout.item_pop, null);
			TextView tv = ((TextView) view.findViewById(R.id.txt_info));
			if (o instanceof Integer) {
				tv.setText((Integer) (o));
			} else if (o instanceof String) {
				tv.setText((String) (o));
			}
			view.setOnClickListener(click);
			view.setTag(i);
			// Rows are added in array order, so an empty array shows only the title.
			pop.addView(view);
		}

		dialog.show();

	}

	/**
	 * 回调
	 */
	public interface PopListener {

		/**
		 * 回执参数
		 * 
		 */
		public void back(int index, String param);
	}
}
