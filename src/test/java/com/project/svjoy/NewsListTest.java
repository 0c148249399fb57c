/*
 * Exercises the pull-down refresh, footer load-more and row taps of the XListView news lists
 * against the test server, which serves pages of five. loadMore pauses the server process so the
 * test can show that new rows appear only when the main looper delivers them. The refresh tests
 * compare adapter objects to tell when a refresh has replaced the list. The expected counts follow
 * from the seeded data: twelve news in all, six in class 1 and six in class 2.
 */
package com.project.svjoy;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.example.Xlistview.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The news lists of MainActivity (cid 0), NewsOrg (cid 1) and NewsShare (cid 2). */
public class NewsListTest extends AppTestBase {
	/**
	 * Titles of news 12, 11 and 7, reused in the expected lists.
	 */
	static final String NEWS12 = "分享：跑步入门指南", NEWS11 = "原创评论：慢生活的意义", NEWS7 = "原创故事：老街的面馆";

	/** taps the footer and lets the list's delay pass; waits for the given number of rows */
	static void loadMore(XListView list, int rows) throws Exception {
		// Row count before the tap, used to show that the delay alone adds nothing.
		int shown = titles(list).size();
		// Freezes the server process with SIGSTOP, so the footer's request hangs while the looper
		// idles 2000 ms past the list's delay.
		NewsServer.hold(true);
		footer(list).performClick();
		idleFor(2000);
		// SIGCONT releases the answer. The 300 ms sleep gives the app's thread time to receive it
		// while the main looper is not run.
		NewsServer.hold(false);
		Thread.sleep(300);
		assertEquals("rows come only with the main thread's notify", shown, titles(list).size());
		idleUntil(() -> titles(list).size() == rows);
	}

	@Test
	public void mainListShowsTheFirstPageAndARowOpensItsNews() throws Exception {
		MainActivity main = launch(MainActivity.class);
		XListView list = loadedList(main, R.id.news_list);
		// Page 0 of the main list holds every class, in descending id order from 12 down to 8.
		assertEquals(Arrays.asList(NEWS12, NEWS11, "分享：读书笔记怎么写", "原创诗歌：写给远方", "分享：手机摄影小技巧"), titles(list));
		ImageView picture = list.getChildAt(1).findViewById(R.id.newslist_pic);
		// The row picture arrives later, so the test idles until its colour is close to 0xFB8C00.
		idleUntil(() -> alike(0xFB8C00, colour(picture.getDrawable())));

		// List position 2 maps to index 1 in the extras, which is news 11, sent with flag 0 and
		// the ids of the rows shown.
		list.performItemClick(list.getChildAt(2), 2, 0);
		Intent intent = started(NewsDetail.class);
		assertEquals(11, intent.getIntExtra("NewsID", -1));
		assertEquals(1, intent.getIntExtra("position", -1));
		assertEquals(0, intent.getExtras().get("flag"));
		assertEquals(Arrays.asList(12, 11, 10, 9, 8), intent.getIntegerArrayListExtra("list"));
	}

	@Test
	public void loadMoreAppendsPagesUntilThereIsNoMore() throws Exception {
		XListView list = loadedList(launch(MainActivity.class), R.id.news_list);
		// Page 1 adds five rows with news 7 first. Page 2 adds only the two that are left, giving
		// 12 in all.
		loadMore(list, 10);
		assertEquals(NEWS7, titles(list).get(5));
		loadMore(list, 12);
		// A third tap finds no page 3 and shows the 没有更多新闻 toast.
		footer(list).performClick();
		idleFor(2000);
		waitForToast("没有更多新闻");
		assertEquals(12, titles(list).size());
	}

	/** load more, refresh, load more: the list holds pages 0 and 1 again, page 1's first news sixth */
	private static void refreshThenLoadMoreAppendsPageOne(Activity screen, int listId, int rows, String sixth)
			throws Exception {
		XListView list = loadedList(screen, listId);
		loadMore(list, rows);
		ListAdapter before = list.getAdapter();
		// A refresh replaces the adapter. Waiting for a new adapter tells that page 0 has arrived
		// again, back to 5 rows.
		pullDown(list);
		idleFor(2000);
		idleUntil(() -> list.getAdapter() != before);
		assertEquals(5, titles(list).size());
		// Loading more after the refresh must fetch page 1 again, not page 2, so the sixth row
		// matches the first load.
		loadMore(list, rows);
		assertEquals(sixth, titles(list).get(5));
	}

	@Test
	public void mainRefreshThenLoadMoreAppendsPageOne() throws Exception {
		refreshThenLoadMoreAppendsPageOne(launch(MainActivity.class), R.id.news_list, 10, NEWS7);
	}

	@Test
	public void shareRefreshThenLoadMoreAppendsPageOne() throws Exception {
		// Class 2 has six news, so page 1 adds a single row.
		refreshThenLoadMoreAppendsPageOne(launch(NewsShare.class), R.id.share_list, 6, "分享：十个高效学习的方法");
	}

	@Test
	public void loadMoreBeforeTheRefreshHasComeStillHidesTheOverlay() throws Exception {
		Activity[] screens = { launch(MainActivity.class), launch(NewsOrg.class), launch(NewsShare.class) };
		int[] lists = { R.id.news_list, R.id.org_list, R.id.share_list };
		int[] overlays = { R.id.progressBarRel, R.id.org_progress, R.id.share_progress };
		// Rows after pages 0 and 1: ten for the main list and six for each class list.
		int[] pagesZeroAndOne = { 10, 6, 6 };
		for (int i = 0; i < screens.length; i++) {
			XListView list = loadedList(screens[i], lists[i]);
			ListAdapter before = list.getAdapter();
			pullDown(list);
			// The footer is tapped while the refresh is still out. Both answers must land, and the
			// loading overlay must end up hidden.
			footer(list).performClick();
			idleFor(2000);
			int rows = pagesZeroAndOne[i];
			idleUntil(() -> list.getAdapter() != before && titles(list).size() == rows);
			assertEquals(View.GONE, screens[i].findViewById(overlays[i]).getVisibility());
		}
	}

	@Test
	public void serverDownShowsLoadFailed() throws Exception {
		XListView list = loadedList(launch(MainActivity.class), R.id.news_list);
		NewsServer.stop();
		pullDown(list);
		idleFor(2000);
		waitForToast("加载失败");
		idleFor(100);
		// No title view remains in the list after the failed refresh.
		assertNull("a failed refresh leaves no old row", list.findViewById(R.id.newslist_title));
		ShadowToast.reset();
		MainActivity main = launch(MainActivity.class);
		// A MainActivity launched with the server down never gets an adapter.
		waitForToast("加载失败");
		assertNull(((XListView) main.findViewById(R.id.news_list)).getAdapter());
	}

	@Test
	public void orgAndShareListsShowTheirOwnClass() throws Exception {
		XListView org = loadedList(launch(NewsOrg.class), R.id.org_list);
		assertEquals(Arrays.asList(NEWS11, "原创诗歌：写给远方", NEWS7, "原创摄影：湖边的落日", "原创随笔：城市的清晨"), titles(org));
		// Position 2 again maps to index 1, news 9.
		org.performItemClick(null, 2, 0);
		assertEquals(9, started(NewsDetail.class).getIntExtra("NewsID", -1));
		loadMore(org, 6);
		XListView share = loadedList(launch(NewsShare.class), R.id.share_list);
		// Position 1 maps to index 0, so the share list's first row is news 12.
		share.performItemClick(null, 1, 0);
		assertEquals(12, started(NewsDetail.class).getIntExtra("NewsID", -1));
		for (String title : titles(share)) {
			assertTrue(title, title.startsWith("分享"));
		}
		loadMore(share, 6);
		ShadowToast.reset();
		// All six class-2 news are already shown, so another tap shows the 没有更多新闻 toast.
		footer(share).performClick();
		idleFor(2000);
		waitForToast("没有更多新闻");
	}
}
