/*
 * Extends ListView with a pull-down header and a pull-up footer that follow the finger in
 * onTouchEvent. A move grows the header's layout height, or the footer content's bottom padding,
 * by the finger distance divided by OFFSET_RATIO. Any action other than down or move releases the
 * gesture: it starts a refresh or a load through IXListViewListener, or collapses the header and
 * footer. mPullRefreshing and mPullLoading block repeat callbacks until the owner calls
 * stopRefresh or stopLoadMore. The footer exists only after setAdapter, and only
 * setPullLoadEnable(true) shows it.
 */
package com.example.Xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.project.svjoy.R;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 头部(xlistview_header)总是第一行，开启加载更多后尾部(xlistview_footer)是最后一行，头尾都不会触发列表的单击事件。
 */
public class XListView extends ListView {
	/**
	 * A 90 px finger move changes the header height or footer pull by 90 / 1.8 = 50 px.
	 */
	private static final float OFFSET_RATIO = 1.8f; //拉动距离与显示距离之比
	/**
	 * pullLoadMoreDelta converts this to pixels; at density 2.0 the threshold is 100 px.
	 */
	private static final int PULL_LOAD_MORE_DELTA = 50; //上拉超过这个距离(dp)松开时加载更多

	private IXListViewListener mListViewListener;
	/**
	 * -1 means no position is tracked; it is reset when each gesture ends, so the next event seeds
	 * it with its own raw Y.
	 */
	private float mLastY = -1;

	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	/**
	 * Pulling the header past this height arms a refresh, and the header is held at this height
	 * while a refresh runs.
	 */
	private int mHeaderViewHeight;
	private boolean mPullRefreshing = false;

	private LinearLayout mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHintView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	/**
	 * Stops setAdapter from adding the footer again when the adapter is replaced.
	 */
	private boolean mIsFooterReady = false;
	private int mFooterPull = 0; //尾部被上拉的距离

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		//头部的可见高度设在xlistview_header的根上，外面再包一层，列表给这一层的高度不受限制
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHintView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// Read from the layout params, not measured, so it is the exact height set in the header
		// layout.
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		LinearLayout headerHolder = new LinearLayout(context);
		// Starts at height 0, so the header stays hidden until a pull enlarges mHeaderView's own
		// layout params.
		headerHolder.addView(mHeaderView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added before any adapter is set, so it is position 0 of the wrapped adapter.
		addHeaderView(headerHolder, null, false);

		mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHintView = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// The footer content stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		//尾部在设置适配器前加入，保证它是最后一行
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			// Enabling clears any pending load, so a new pull or tap can start loading.
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(false);
			// A tap goes through the same startLoadMore guard as a pull.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterContent.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		}
	}

	/**
	 * A call when no refresh is running does nothing; otherwise it collapses the header and brings
	 * back the arrow and the normal hint.
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderVisibleHeight(0);
			setHeaderState(false);
		}
	}

	/**
	 * Does nothing unless a load is running; otherwise it swaps the footer's progress bar back for
	 * its normal hint.
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(false);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startLoadMore() {
		// Ignored while disabled or while a load is pending, so onLoadMore fires once per load
		// until stopLoadMore.
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterProgressBar.setVisibility(View.VISIBLE);
			mFooterHintView.setVisibility(View.INVISIBLE);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// Clamped at 0 because upward moves subtract from the height and can overshoot.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	//ready: 松开即可刷新；否则是普通状态；正在刷新时显示进度条
	private void setHeaderState(boolean ready) {
		if (mPullRefreshing) {
			mHeaderArrow.setVisibility(View.INVISIBLE);
			mHeaderProgressBar.setVisibility(View.VISIBLE);
			mHeaderHintView.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgressBar.setVisibility(View.INVISIBLE);
			mHeaderHintView.setText(ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterState(boolean ready) {
		mFooterProgressBar.setVisibility(View.INVISIBLE);
		mFooterHintView.setVisibility(View.VISIBLE);
		mFooterHintView.setText(ready ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	private int getFooterPull() {
		return mFooterPull;
	}

	private void setFooterPull(int pull) {
		int old = mFooterPull;
		mFooterPull = Math.max(0, pull);
		// Changes the padding by the difference instead of setting it, which keeps the layout's
		// own padding: with padding 10, a pull from 0 to 30 gives 40, and going back to 0 gives 10
		// again.
		mFooterContent.setPadding(mFooterContent.getPaddingLeft(), mFooterContent.getPaddingTop(),
				mFooterContent.getPaddingRight(), mFooterContent.getPaddingBottom() + mFooterPull - old);
		if (!mPullLoading) {
			// Compares the unclamped pull with the threshold; a load in progress keeps its
			// progress bar instead of the hint.
			setFooterState(pull > pullLoadMoreDelta());
		}
	}

	private int pullLoadMoreDelta() {
		return (int) (PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds mLastY when nothing is tracked, so the first move gives a delta of 0 instead of a
		// jump measured from -1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaY is a downward finger move since the previous event.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Also taken while the header is partly shown, so an upward move at the top shrinks it
			// first. Otherwise, at the last row with loading enabled, upward moves add to the
			// footer pull: a deltaY of -90 adds 50.
			if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				//列表在顶部时下拉，显示头部
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
				if (!mPullRefreshing) {
					// The hint changes to release-to-refresh once the header is taller than its
					// full height.
					setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight);
				}
				// Keeps the list on its first row while the header grows.
				setSelection(0);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (getFooterPull() > 0 || deltaY < 0)) {
				//列表在底部时上拉
				setFooterPull(getFooterPull() - (int) (deltaY / OFFSET_RATIO));
			}
			break;
		default:
			// Any action other than down or move, such as up or cancel, ends the gesture.
			mLastY = -1;
			if (getHeaderVisibleHeight() > 0) {
				// A refresh starts only when the header was pulled past its full height and no
				// refresh is running.
				if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					// Called after the flag is set, so it takes the refreshing branch and shows
					// the progress bar.
					setHeaderState(false);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				//刷新时保留头部高度，否则收起
				setHeaderVisibleHeight(mPullRefreshing ? mHeaderViewHeight : 0);
			}
			if (getFooterPull() > 0) {
				// At density 1.5 the threshold is 75 px: a pull of 80 starts loading, and a pull
				// of 60 only springs back.
				if (getFooterPull() > pullLoadMoreDelta()) {
					startLoadMore();
				}
				// Resetting to 0 also removes the padding the pull added.
				setFooterPull(0);
			}
			break;
		}
		// Every path ends here, so ListView still gets the event for scrolling and item clicks.
		return super.onTouchEvent(ev);
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		/**
		 * Called from a released pull on the UI thread; the header stays in the refreshing state
		 * until stopRefresh.
		 */
		public void onRefresh();

		/**
		 * Called from a released pull or a footer tap; no further call comes until stopLoadMore.
		 */
		public void onLoadMore();
	}
}
