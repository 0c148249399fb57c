/*
 * Small working replacement for the outside SlidingMenu library (com.slidingmenu.lib), written from
 * this app's calls only. The activity's content is moved into an upper layer; the menu view lies
 * behind it on the left. showMenu() slides the content right by the menu's width, showContent()
 * slides it back. A horizontal swipe on the content opens (left to right) or closes the menu,
 * except when the swipe starts on a view given to addIgnoredView(). No animation.
 */
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private final FrameLayout behind;
	private final FrameLayout above;
	private final List<View> ignoredViews = new ArrayList<View>();
	private final int touchSlop;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private int behindWidth;
	private float downX, downY;
	private boolean swipeIgnored, swiping;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		behind = new FrameLayout(context);
		behind.setVisibility(View.INVISIBLE);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behindWidth = getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * The mode is ignored and the menu is always on the left; the library also offers right-hand
	 * and two-sided menus.
	 */
	public void setMode(int mode) {
		// only LEFT is used
	}

	/**
	 * Any mode but FULLSCREEN blocks every swipe here, whereas the library's margin mode still
	 * takes swipes from the edge.
	 */
	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	// this replacement draws no shadow
	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	// the behind offset is how much of the content stays visible while the menu shows
	public void setBehindOffsetRes(int resId) {
		setBehindWidth(getResources().getDisplayMetrics().widthPixels
				- getResources().getDimensionPixelSize(resId));
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		if (behind.getChildCount() > 0) {
			behind.getChildAt(0).getLayoutParams().width = width;
			behind.requestLayout();
		}
	}

	/**
	 * slideStyle is ignored and only the content moves; the library's SLIDING_WINDOW slides the
	 * whole window.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View content = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			above.addView(content);
		}
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT));
	}

	public void addIgnoredView(View v) {
		ignoredViews.add(v);
	}

	public void showMenu() {
		behind.setVisibility(View.VISIBLE);
		above.setTranslationX(behindWidth);
	}

	public void showContent() {
		above.setTranslationX(0);
		behind.setVisibility(View.INVISIBLE);
	}

	private boolean inIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View v : ignoredViews) {
			if (v.isShown() && v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				return true;
			}
		}
		return false;
	}

	// follows one gesture; returns true once it is a horizontal swipe that this menu takes
	private boolean trackSwipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getRawX();
			downY = ev.getRawY();
			swiping = false;
			swipeIgnored = touchModeAbove != TOUCHMODE_FULLSCREEN || inIgnoredView(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getRawX() - downX;
			float dy = ev.getRawY() - downY;
			if (!swipeIgnored && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				swiping = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (swiping) {
				if (ev.getRawX() > downX) {
					showMenu();
				} else {
					showContent();
				}
			}
			break;
		default:
			break;
		}
		return swiping;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return trackSwipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		trackSwipe(ev);
		return true;
	}
}
