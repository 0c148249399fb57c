package com.project.svjoy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.JsonService.GetJson;
import com.example.Xlistview.XListView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps: a fresh news server for each test, activities built from the app's own intents. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
	protected Application app;

	@Before
	public void freshServer() throws Exception {
		// Restarted per test so accounts registered in one test do not exist in the next.
		NewsServer.restart();
		app = RuntimeEnvironment.getApplication();
	}

	protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected <T extends Activity> T launch(Class<T> screen) {
		return launch(screen, new Intent(app, screen));
	}

	/** the intent of the activity the app started last; it must be for that screen */
	protected Intent started(Class<? extends Activity> screen) {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// started activity.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** builds the activity the app started last from the app's own intent */
	protected <T extends Activity> T open(Class<T> screen) {
		return launch(screen, started(screen));
	}

	/** a screen's news or comment list once its first page has come */
	protected static XListView loadedList(Activity screen, int listId) throws InterruptedException {
		XListView list = screen.findViewById(listId);
		idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	/** the intent MainActivity sends for a row of its news list */
	protected Intent detailIntent(int row) throws Exception {
		XListView list = loadedList(launch(MainActivity.class), R.id.news_list);
		// Adds 1 because the header takes list position 0.
		list.performItemClick(null, row + 1, 0);
		return started(NewsDetail.class);
	}

	/** comment 3 of news 12 with the chain it replies to, marked as NewsComment's 收藏 marks it */
	protected HashMap<String, Object> replyChainToSave() {
		List<HashMap<String, Object>> comments = new ArrayList<HashMap<String, Object>>();
		new GetJson().getCommentJson(app, 12, 0, comments, true);
		HashMap<String, Object> reply = comments.get(1);
		reply.put("IsFirst", 1);
		reply.put("NewsContent", "分享：跑步入门指南");
		return reply;
	}

	protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		NewsServer.idleUntil(condition);
	}

	/** runs the main looper's delayed work (the lists' 2 s refresh and load-more delays) */
	protected static void idleFor(long millis) {
		// Advances the main looper's clock, running the delayed posts that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static void waitForToast(String text) throws InterruptedException {
		idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** the colour in the middle of a picture, as 0xRRGGBB */
	protected static int colour(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// The mask drops alpha, so only RGB is compared.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
	}

	/** whether two colours are alike (the server's pictures are JPEGs) */
	protected static boolean alike(int expected, int actual) {
		for (int shift = 0; shift < 24; shift += 8) {
			// Allows 12 of 255 per channel for JPEG loss; e.g. 0x808080 and 0x8A7A80 differ by 10
			// and 6, so they count as alike.
			if (Math.abs(((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF)) > 12) {
				return false;
			}
		}
		return true;
	}

	/** a gesture from (x1, y1) to (x2, y2), delivered with dispatch as a finger would */
	protected static void swipe(View target, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		// Five MOVE events 10 ms apart, each a fifth of the distance, so XListView sees five equal
		// deltas.
		for (int i = 1; i <= 5; i++) {
			target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
		}
		target.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** the news titles a list shows, header and footer left out */
	protected static List<String> titles(XListView list) {
		List<String> titles = new ArrayList<String>();
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			titles.add(((TextView) rows.getView(i, null, list).findViewById(R.id.newslist_title)).getText().toString());
		}
		return titles;
	}

	/** the footer row: a tap on it loads more */
	protected static View footer(XListView list) {
		// The last adapter position is the footer, because it was added before setAdapter.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** a pull down from the top of the list, past the header's height */
	protected static void pullDown(XListView list) {
		// 395 px in five steps of 79 px; each grows the header by 43 px (79 / 1.8), about 215 px
		// in all.
		swipe(list, 100, 5, 100, 400);
	}
}
