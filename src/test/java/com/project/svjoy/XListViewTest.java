/*
 * Puts an XListView with three rows from AsyncAdapter into a bare activity. Item clicks, refresh
 * calls and load-more calls are recorded in fields that each test reads. Setup waits for five
 * children: the header, the three rows and the footer. The tests check that row positions are
 * shifted by one by the header, and that the header and footer never reach the item click. They
 * also check that refresh and load-more each fire once and then stay locked until stopRefresh or
 * stopLoadMore is called.
 */
package com.project.svjoy;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.example.Httpservice.AsyncAdapter;
import com.example.Httpservice.ImageAndText;
import com.example.Xlistview.XListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** XListView: the header row's offset, and its refresh and load-more calls. */
public class XListViewTest extends AppTestBase {
	private XListView list;
	private final List<Integer> clicked = new ArrayList<Integer>();
	/**
	 * Callback counters, zero again for each test method because JUnit builds a new instance for
	 * each one.
	 */
	private int refreshes, loads;

	@Before
	public void showList() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity);
		List<ImageAndText> rows = new ArrayList<ImageAndText>();
		for (int i = 0; i < 3; i++) {
			rows.add(new ImageAndText("", "新闻" + i, "", String.valueOf(i)));
		}
		// Must be on for a footer tap or a pull up to call onLoadMore.
		list.setPullLoadEnable(true);
		list.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				refreshes++;
			}

			public void onLoadMore() {
				loads++;
			}
		});
		list.setOnItemClickListener((parent, view, position, id) -> clicked.add(position));
		list.setAdapter(new AsyncAdapter(activity, rows, list));
		activity.setContentView(list);
		// 5 = header + 3 rows + footer.
		idleUntil(() -> list.getChildCount() == 5);
	}

	/**
	 * Sends a down and an up 20 ms apart at the child's vertical middle. It then idles for 500 ms
	 * so that the posted click runs.
	 */
	private void tap(View child) {
		float y = child.getTop() + child.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, y, 0));
		idleFor(500);
	}

	private String hint() {
		return ((TextView) list.findViewById(R.id.xlistview_header_hint_textview)).getText().toString();
	}

	@Test
	public void headerIsTheFirstRowAndOnlyRowsReachTheItemClick() {
		assertEquals(5, list.getCount());
		// Position 1 holds item 0, because the header takes position 0.
		assertEquals(0, list.getItemAtPosition(1));
		assertFalse(list.getAdapter().isEnabled(0));
		assertFalse(list.getAdapter().isEnabled(4));
		tap(list.getChildAt(1));
		// The first row reports position 1, not 0, to the item click listener.
		assertEquals(List.of(1), clicked);
		tap(list.getChildAt(4));
		assertEquals("a tap on the footer loads more", 1, loads);
		// The footer tap triggered a load but added no item click.
		assertEquals(List.of(1), clicked);
	}

	@Test
	public void pullDownRefreshesOnceUntilStopped() {
		pullDown(list);
		assertEquals(1, refreshes);
		assertEquals("正在加载…", hint());
		// A second pull while refreshing does not call onRefresh again.
		pullDown(list);
		assertEquals(1, refreshes);
		list.stopRefresh();
		list.setRefreshTime("刚刚");
		// stopRefresh resets the hint, and the time label shows the text that was passed in.
		assertEquals("下拉刷新", hint());
		assertEquals("刚刚", ((TextView) list.findViewById(R.id.xlistview_header_time)).getText().toString());
		// A 55 px pull from y 5 to y 60 is too short to refresh.
		swipe(list, 100, 5, 100, 60);
		assertEquals("a short pull does not refresh", 1, refreshes);
	}

	@Test
	public void pullUpAtTheBottomLoadsMoreOnceUntilStopped() {
		// 5 px above the footer's bottom, then a drag 300 px up.
		float bottom = list.getChildAt(4).getBottom() - 5;
		swipe(list, 100, bottom, 100, bottom - 300);
		assertEquals(1, loads);
		footer(list).performClick();
		// While loading, a footer click is ignored.
		assertEquals(1, loads);
		list.stopLoadMore();
		footer(list).performClick();
		assertEquals(2, loads);
		list.stopLoadMore();
		list.setPullLoadEnable(false);
		// With pull-load disabled, the footer no longer loads.
		footer(list).performClick();
		assertEquals(2, loads);
	}
}
