/*
 * A ListView with a pull-to-refresh header and a load-more footer, both added in the constructors.
 * While the first row is on screen, touch events set the header's top padding and its status
 * (pull, release, refreshing, none); letting go after pulling further than the header's height
 * calls listener.onRefreshClick. The footer calls listener.onMoreClick when tapped or, with
 * autoMore, when scrolling stops on the last row, and it stays in the loading state until the
 * caller reports back. Callers set the adapter through setAdapter(BaseAdapter) and call
 * setOnListViewExListener. When data arrives they call notifyRefreshFinished or notifyMoreFinished
 * with the total item count, so the footer hides once all items are loaded.
 */
package com.gd.gnet.framework.ui.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gd.gnet.R;
import com.gd.gnet.framework.ui.util.ChartUtil;

import java.text.SimpleDateFormat;

@SuppressLint("InflateParams")
public class ListViewEx extends ListView {

	/**
	 * Kept apart from ListView's own adapter so the notify methods can call notifyDataSetChanged
	 * and getCount on it; it is set only by setAdapter(BaseAdapter).
	 */
	private BaseAdapter adapter;

	/**
	 * Header states passed to ListHeadView.setStatus; STATUS_NONE is the hidden resting state.
	 */
	private static final int STATUS_PULLDOWN_REFRESH = 1;
	private static final int STATUS_RELEASE_REFRESH = 2;
	private static final int STATUS_REFRESHING = 3;
	private static final int STATUS_NONE = 4;
	private static final String HEAD_TAIL_COLOR = "#EEEEEE";

	// 表头部件
	private int headViewHeight;
	/**
	 * The header is hidden by a top padding of minus headViewHeight, so a top padding between
	 * -headViewHeight and 0 reveals it gradually, and a positive one stretches it.
	 */
	private ListHeadView headView;
	// 尾部部件
	private ListFootView footView;
	// 自动查看更多
	private boolean autoMore = true;

	/**
	 * True while position 0 (the header row) is the first visible item, as updated by onScroll;
	 * only then do touches drive the pull gesture.
	 */
	private boolean isInHead = false;

	/**
	 * signFlag marks that beginY holds the start of the current gesture. It is cleared on UP or
	 * CANCEL so that the next gesture records a new start.
	 */
	private boolean signFlag = false;
	private int beginY;

	/**
	 * Current header state, one of the STATUS_ constants above.
	 */
	private int currentStatus = STATUS_NONE;

	private ListViewExListener listener;

	public ListViewEx(Context context) {
		super(context);
		initalize();
	}

	public ListViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		initalize();
	}

	public ListViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initalize();
	}

	/**
	 * 配置基础属性
	 */
	private void initalize() {
		// The header must be measured before headViewHeight is read and used for the negative
		// padding.
		headView = new ListHeadView(getContext());
		// 计位图形测高度与宽度
		measureView(headView);
		// Measured with an unspecified height, so this is the header's natural content height.
		headViewHeight = headView.getMeasuredHeight();
		// 添加头部
		addHeaderView(headView, null, false);
		// A negative top padding equal to the header's height pushes its content out of view.
		headView.setPadding(0, headViewHeight * -1, 0, 0);
		setSelector(new ColorDrawable(Color.TRANSPARENT));

		footView = new ListFootView(getContext());
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadNextPage();
			}
		});
		// The footer starts GONE, because its constructor sets STATUS_HIDDEN.
		addFooterView(footView, null, false);

		// 常用设置
		setSelected(false);
		setVerticalFadingEdgeEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		setCacheColorHint(Color.TRANSPARENT);
		this.invalidate();
	}

	/**
	 * 设置是否自动加载下一页
	 * 
	 * @param bln
	 */
	public void setAutoMore(boolean bln) {
		autoMore = bln;
	}

	private OnScrollListener onScrollListener = new OnScrollListener() {
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			isInHead = (firstVisibleItem == 0);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Auto load fires only when the footer is visible (SHOW_MORE or LOADING), scrolling
			// has stopped and the last position, the footer row, is on screen.
			if (autoMore) {// 如果允许自动加载下一页
				if (footView.getVisibility() == View.VISIBLE// 可见时才加载
						&& scrollState == OnScrollListener.SCROLL_STATE_IDLE// 空闲状态
						&& view.getLastVisiblePosition() == (view
								.getCount() - 1)) {// 最后一项
					loadNextPage();
				}
			}
		}
	};

	/**
	 * 加载下一页
	 */
	private void loadNextPage() {
		// Guards against a double request from a tap and a scroll. The loading state ends only
		// when notifyRefreshFinished or notifyMoreFinished sets a new footer status.
		if (footView.status == ListFootView.STATUS_LOADING) {// 正在加载中
			return;
		}
		footView.setStatus(ListFootView.STATUS_LOADING);
		// listener is assigned only through setOnListViewExListener.
		listener.onMoreClick();
	}

	@SuppressLint("ClickableViewAccessibility")
	private OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (isInHead) {
				int tmpY = (int) event.getY();
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (!signFlag) {
						signFlag = true;
						beginY = tmpY;
					}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// moveY is how far the finger moved down since the gesture started. With
					// headViewHeight 60, letting go after 40px hides the header again. Letting go
					// after 90px sets REFRESHING, shows the whole header with padding 0 and calls
					// onRefreshClick.
					int moveY = tmpY - beginY;
					if (moveY <= 0) {// 下上滚动超过正常
						currentStatus = STATUS_NONE;
						headView.setPadding(0, headViewHeight * -1, 0, 0);
						headView.setStatus(currentStatus);
					} else if (moveY <= headViewHeight) {// 下拉不宠去刷新
						currentStatus = STATUS_NONE;
						headView.setPadding(0, headViewHeight * -1, 0, 0);
						headView.setStatus(currentStatus);
					} else if (moveY > headViewHeight) {
						currentStatus = STATUS_REFRESHING;
						headView.setPadding(0, 0, 0, 0);
						headView.setStatus(currentStatus);
						listener.onRefreshClick();// 立即刷新
					}
					signFlag = false;
					break;
				case MotionEvent.ACTION_MOVE:
					if (!signFlag) {
						signFlag = true;
						beginY = tmpY;
					}
					// Example with headViewHeight 60: moveY 30 gives padding -30, half the header
					// shown, PULLDOWN. moveY 90 gives padding 30, the header stretched past its
					// height, RELEASE.
					moveY = tmpY - beginY;// 移动偏移量
					// Resets only when not already NONE, so moving further up does not reset the
					// header again on every event.
					if (moveY <= 0 && currentStatus != STATUS_NONE) {// 下上滚动超过正常
						currentStatus = STATUS_NONE;
						headView.setPadding(0, headViewHeight * -1, 0, 0);
						headView.setStatus(currentStatus);
					} else if (moveY > 0 && moveY <= headViewHeight) {// 下拉不宠去刷新
						// setSelection(0) keeps the list pinned to the top while the header grows.
						setSelection(0);
						currentStatus = STATUS_PULLDOWN_REFRESH;
						headView.setPadding(0, moveY - headViewHeight, 0, 0);
						headView.setStatus(currentStatus);
					} else if (moveY > headViewHeight) {
						setSelection(0);
						currentStatus = STATUS_RELEASE_REFRESH;
						headView.setPadding(0, moveY - headViewHeight, 0, 0);
						headView.setStatus(currentStatus);
					}
					break;
				default:
					break;
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {// 手势在列表头外结束
				// Clearing the flag here stops a gesture that ended away from the top from leaving
				// an old beginY for the next pull.
				signFlag = false;
			}
			// Returning false lets ListView still handle the events, so normal scrolling works
			// alongside the pull.
			return false;
		}
	};

	/**
	 * 设置 刷新，加载更多监听
	 * 
	 * @param listener
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void setOnListViewExListener(ListViewExListener listener) {
		// A null listener is ignored and leaves the touch and scroll listeners unset. Otherwise
		// the two listeners replace any set on this view before.
		if (listener != null) {
			this.listener = listener;
			this.setOnTouchListener(onTouchListener);
			this.setOnScrollListener(onScrollListener);
		}
	}

	/**
	 * 刷新完成,刷新界面,并更新头部状态（注意：刷新后是否隐藏尾部控制）
	 * 
	 * @param size
	 */
	public void notifyRefreshFinished(int size) {
		// Uses the adapter from setAdapter(BaseAdapter). The header goes back to its hidden
		// resting state.
		adapter.notifyDataSetChanged();
		this.invalidate();
		currentStatus = STATUS_NONE;
		headView.setPadding(0, headViewHeight * -1, 0, 0);
		headView.setStatus(currentStatus);

		// size is the total number of items available. Example: if the adapter holds 20 and size
		// is 50, the footer shows "more"; at 50 of 50 it is hidden.
		if (adapter.getCount() >= size) {
			footView.setStatus(ListFootView.STATUS_HIDDEN);
		} else {
			footView.setStatus(ListFootView.STATUS_SHOW_MORE);
		}
	}

	/**
	 * 刷新更多完成,刷新界面
	 * 
	 * @param size
	 */
	public void notifyMoreFinished(int size) {
		// Unlike notifyRefreshFinished, this leaves the header alone and only updates the footer,
		// which also ends its loading state.
		adapter.notifyDataSetChanged();
		if (adapter.getCount() >= size) {
			footView.setStatus(ListFootView.STATUS_HIDDEN);
		} else {
			footView.setStatus(ListFootView.STATUS_SHOW_MORE);
		}
	}

	/**
	 * 设置部件的长与宽
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 means UNSPECIFIED, so the width is not constrained; only the measured
		// height is used.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive layout height is measured exactly. WRAP_CONTENT and MATCH_PARENT are
		// negative constants, so they fall to the natural height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * This overload records the adapter for the notify methods; an adapter set through the
	 * inherited setAdapter(ListAdapter) is not recorded.
	 */
	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(adapter);
	}

	public BaseAdapter getMyAdapter() {
		return adapter;
	}

	// ====================================内部类=====================================
	private class ListHeadView extends LinearLayout {

		@SuppressLint("SimpleDateFormat")
		private SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		private TextView mTipContent;
		private TextView mTime;
		private ProgressBar mProgressBar;
		private ImageView mImage;

		private RotateAnimation mFlipAnimation;
		private RotateAnimation mReverseFlipAnimation;
		/**
		 * Tracks which way the arrow points, so each flip animation runs only when the direction
		 * changes; fillAfter keeps the rotated pose afterwards.
		 */
		private boolean arrowDownFlag = true;

		public ListHeadView(Context context) {
			super(context);
			this.setBackgroundColor(Color.parseColor(HEAD_TAIL_COLOR));

			// Half turn about the arrow's centre over 100 ms; mReverseFlipAnimation turns it back.
			mFlipAnimation = new RotateAnimation(0,
					180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mFlipAnimation.setInterpolator(new LinearInterpolator());
			mFlipAnimation.setDuration(100);
			mFlipAnimation.setFillAfter(true);

			mReverseFlipAnimation = new RotateAnimation(180, 0,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f,
					RotateAnimation.RELATIVE_TO_SELF, 0.5f);
			mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
			mReverseFlipAnimation.setDuration(100);
			mReverseFlipAnimation.setFillAfter(true);

			this.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));

			this.setGravity(Gravity.CENTER);
			// unit, from ChartUtil.dip2px(context, 5), scales the progress bar and arrow margins
			// below.
			int unit = ChartUtil.dip2px(context, 5);
			/* 加载 */
			RelativeLayout rl = new RelativeLayout(context);
			this.addView(rl, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			/* 文本内容 */
			LinearLayout tLayout = new LinearLayout(context);
			tLayout.setGravity(Gravity.CENTER);
			tLayout.setOrientation(LinearLayout.VERTICAL);
			/* 加载样式 */
			LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			mTipContent = new TextView(context);
			mTipContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			mTipContent.setText("下拉可以刷新");
			tLayout.addView(mTipContent, txtLayoutParams);

			mTime = new TextView(context);
			mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			mTime.setText("更新于：" + sdf.format(System.currentTimeMillis()));
			tLayout.addView(mTime, txtLayoutParams);

			RelativeLayout.LayoutParams mTLayoutParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mTLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.addView(tLayout, mTLayoutParams);
			/* 加载条 */
			mProgressBar = (ProgressBar) ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.inner_progress, null);
			mProgressBar.setIndeterminate(true);
			/* 图标 */
			mImage = new ImageView(context);
			mImage.setImageResource(R.drawable.arrow);

			RelativeLayout.LayoutParams flLayoutParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			flLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			flLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			flLayoutParams.setMargins(6 * unit, 4 * unit, 0, 4 * unit);
			// The progress bar and the arrow share the same layout params, so they overlap at the
			// left; setStatus shows one of them and hides the other.
			rl.addView(mProgressBar, flLayoutParams);
			rl.addView(mImage, flLayoutParams);
		}

		public void setStatus(int status) {
			switch (status) {
			case STATUS_RELEASE_REFRESH:// 刷新状态
				mProgressBar.setVisibility(INVISIBLE);
				mImage.setVisibility(View.VISIBLE);
				if (arrowDownFlag) {
					arrowDownFlag = false;
					mImage.clearAnimation();
					mImage.startAnimation(mFlipAnimation);
				}
				mTipContent.setText("松开可以刷新");
				break;

			case STATUS_PULLDOWN_REFRESH:// 下拉刷新
				// PULLDOWN makes the header visible and NONE hides it again; RELEASE and
				// REFRESHING do not change its visibility.
				this.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(INVISIBLE);
				mImage.setVisibility(View.VISIBLE);
				if (!arrowDownFlag) {
					arrowDownFlag = true;
					mImage.clearAnimation();
					mImage.startAnimation(mReverseFlipAnimation);
				}
				mTipContent.setText("下拉可以刷新");
				break;
			case STATUS_REFRESHING: //正在刷新
				mImage.clearAnimation();
				mImage.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(View.VISIBLE); 
				mTipContent.setText("正在刷新中..."); 
				// The "updated" time is stamped when a refresh starts, not when it finishes.
				mTime.setText("更新于：" + sdf.format(System.currentTimeMillis()));
				break;
			case STATUS_NONE: //初始状态
				mProgressBar.setVisibility(INVISIBLE);
				mImage.setVisibility(View.VISIBLE);
				if (!arrowDownFlag) {
					arrowDownFlag = true;
					mImage.clearAnimation();
					mImage.startAnimation(mReverseFlipAnimation);
				}
				mTipContent.setText("下拉可以刷新");
				// INVISIBLE keeps the header laid out, and the negative padding that callers set
				// collapses it.
				this.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}

	private class ListFootView extends LinearLayout {

		/**
		 * Footer states, kept in status so loadNextPage can check whether loading is already under
		 * way.
		 */
		public static final int STATUS_LOADING = 1;
		public static final int STATUS_SHOW_MORE = 2;
		public static final int STATUS_HIDDEN = 3;

		private TextView mTipContent;
		private ProgressBar mProgressBar;
		private int status;

		public ListFootView(Context context) {
			super(context);
			this.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			this.setGravity(Gravity.CENTER);
			this.setBackgroundColor(Color.parseColor(HEAD_TAIL_COLOR));
			int unit = ChartUtil.dip2px(context, 5);
			/* 加载 */
			RelativeLayout rl = new RelativeLayout(context);
			this.addView(rl, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			/* 文本内容 */
			LinearLayout tLayout = new LinearLayout(context);
			tLayout.setGravity(Gravity.CENTER);
			tLayout.setOrientation(LinearLayout.VERTICAL);
			mTipContent = new TextView(context);
			mTipContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			mTipContent.setGravity(Gravity.CENTER);
			tLayout.addView(mTipContent);

			RelativeLayout.LayoutParams mTLayoutParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			mTLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			rl.addView(tLayout, mTLayoutParams);

			/* 加载条 */
			mProgressBar = (ProgressBar) ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.inner_progress, null);
			mProgressBar.setIndeterminate(true);

			RelativeLayout.LayoutParams flLayoutParams = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			flLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			flLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			flLayoutParams.setMargins(6 * unit, 4 * unit, 0, 4 * unit);
			rl.addView(mProgressBar, flLayoutParams);
			// Starts hidden until a notify call reports that more items exist.
			setStatus(STATUS_HIDDEN);
		}

		public void setStatus(int status) {
			// status is stored before the switch, so any value is recorded; a value outside the
			// three constants changes nothing on screen.
			this.status = status;
			switch (status) {
			case STATUS_LOADING:// 加载状态
				mProgressBar.setVisibility(View.VISIBLE);
				mTipContent.setText("加载中...");
				this.setVisibility(View.VISIBLE);
				break;
			case STATUS_SHOW_MORE:// 加载更多
				mProgressBar.setVisibility(INVISIBLE);
				mTipContent.setText("查看更多");
				this.setVisibility(View.VISIBLE);
				break;
			case STATUS_HIDDEN:// 隐藏
				// GONE removes the footer's space, and because it is no longer VISIBLE,
				// onScrollStateChanged skips auto loading.
				this.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * listView 刷新及加载
	 * 
	 */
	public interface ListViewExListener {
		/**
		 * 刷新方法
		 */
		public void onRefreshClick();

		/**
		 * 获取更多
		 */
		public void onMoreClick();

	}

}
