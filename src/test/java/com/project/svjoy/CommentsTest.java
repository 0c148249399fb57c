/*
 * Reaches NewsComment the way a user does, from a MainActivity row through NewsDetail's
 * comment-count line. It checks quoted replies, the ding, 收藏 and reply buttons of a comment's
 * dialog, refresh and load-more, and what happens when the server stops. Results are checked on
 * screen and again by asking the server through GetJson.getCommentJson, while NewsServer's hold
 * and stop control when and whether the server answers.
 */
package com.project.svjoy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.JsonService.GetJson;
import com.example.Xlistview.XListView;
import com.example.mysqllite.CommentDAO;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The comments of a news. */
public class CommentsTest extends AppTestBase {
	/** NewsComment as NewsDetail opens it from its N跟帖 line, for a row of MainActivity's list */
	private NewsComment openComments(int row) throws Exception {
		// Opening the detail first means NewsComment gets the intent that NewsDetail builds.
		NewsDetail detail = NewsDetailTest.loaded(detailIntent(row));
		NewsDetailTest.page(detail).findViewById(R.id.newsdetail_commentnum).performClick();
		return open(NewsComment.class);
	}

	/**
	 * Collects the text of every TextView under a view, depth first, in child order.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	private static HashMap<String, Object> newestComment(int newsId) {
		List<HashMap<String, Object>> comments = new ArrayList<HashMap<String, Object>>();
		// Fetches page 0 straight from the server, not from the screen, and takes its first entry
		// as the newest.
		new GetJson().getCommentJson(null, newsId, 0, comments, true);
		return comments.get(0);
	}

	private static Dialog tapComment(XListView list, int index) {
		// Adds 1 because the list header is position 0; the comment's dialog is then read as the
		// latest dialog.
		list.performItemClick(null, index + 1, 0);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void commentsShowTheirQuotesAndTakeDingReplyAndFavourite() throws Exception {
		NewsComment screen = openComments(0);
		XListView list = loadedList(screen, R.id.comment_list);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Row 0 opens news 12, whose first page has four comments; the second is a reply quoting
		// two earlier ones.
		assertEquals(4, rows.getCount());
		View reply = rows.getView(1, null, list);
		assertEquals("小明", ((TextView) reply.findViewById(R.id.comment_newslist_title)).getText().toString());
		assertEquals("写得真好！", ((TextView) reply.findViewById(R.id.comment_newslist_content)).getText().toString());
		ViewGroup row = reply.findViewById(R.id.comlstrel1);
		// The quote chain is the last child of comlstrel1 and must show both earlier authors with
		// their texts.
		List<String> quotes = texts(row.getChildAt(row.getChildCount() - 1));
		assertTrue(quotes.toString(), quotes.containsAll(List.of("小刚", "我也这么觉得。", "小红", "同意楼上。")));
		assertEquals(1, texts(rows.getView(0, null, list)).size() - 2);

		tapComment(list, 1).findViewById(R.id.dingbutton).performClick();
		waitForToast("+1");
		// The tapped comment has CommentsID 3, and the server now counts one ding for it.
		assertEquals("1", supportOf(3));

		tapComment(list, 1).findViewById(R.id.shoucangbutton).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// A second 收藏 of the same comment is refused, and the local CommentDAO holds one row.
		tapComment(list, 1).findViewById(R.id.shoucangbutton).performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new CommentDAO(app).getCount());

		EditText edit = screen.findViewById(R.id.comment_edit);
		edit.requestFocus();
		// the host's part: a tap in the box gives it focus (Robolectric keeps the activity's focus apart)
		shadowOf(screen).setCurrentFocus(edit);
		edit.setText("顶一下");
		screen.findViewById(R.id.comment_commentreturn).performClick();
		waitForToast("评论成功");
		assertEquals("顶一下", newestComment(12).get("CommentsContent"));
		// A top-level comment is sent with FartherID 0.
		assertEquals("0", newestComment(12).get("FartherID"));

		// The reply button picks the target, but an empty box is rejected before anything is sent.
		tapComment(list, 1).findViewById(R.id.huifubutton).performClick();
		screen.findViewById(R.id.comment_commentreturn).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		edit.setText("说得对");
		screen.findViewById(R.id.comment_commentreturn).performClick();
		waitForToast("评论成功");
		HashMap<String, Object> sent = newestComment(12);
		assertEquals("说得对", sent.get("CommentsContent"));
		// The reply carries the tapped comment's id 3 as its FartherID.
		assertEquals("3", sent.get("FartherID"));
	}

	/** the SupportNum the server now gives a comment of news 12 */
	private static String supportOf(int commentId) {
		// Returns null when no comment of news 12 has that id.
		List<HashMap<String, Object>> comments = new ArrayList<HashMap<String, Object>>();
		new GetJson().getCommentJson(null, 12, 0, comments, true);
		for (HashMap<String, Object> comment : comments) {
			if (comment.get("CommentsID").equals(String.valueOf(commentId))) {
				return comment.get("CommentDing").toString();
			}
		}
		return null;
	}

	@Test
	public void commentListRefreshesAndLoadsMore() throws Exception {
		// Row 1's news has five comments on its first page and one more after them.
		XListView list = loadedList(openComments(1), R.id.comment_list);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(5, rows.getCount());
		// While held, the server does not answer, so the load-more started after the 2 s delay
		// waits until hold(false).
		NewsServer.hold(true);
		footer(list).performClick();
		idleFor(2000);
		NewsServer.hold(false);
		// Gives the background request time to finish without running the main looper.
		Thread.sleep(300);
		assertEquals("comments come only with the main thread's notify", 5, rows.getCount());
		idleUntil(() -> rows.getCount() == 6);
		footer(list).performClick();
		idleFor(2000);
		// A second load-more finds no further comments.
		waitForToast("没有更多评论");
		pullDown(list);
		idleFor(2000);
		// A refresh sets a new adapter instead of reusing rows, so the wait compares identity.
		idleUntil(() -> list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != rows);
		assertEquals(5, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

		// Stopping the server makes the next refresh fail.
		NewsServer.stop();
		pullDown(list);
		idleFor(2000);
		waitForToast("加载失败");
		// Lets the main looper finish the list update that follows the toast before checking.
		idleFor(100);
		assertNull("a failed refresh leaves no old comment", list.findViewById(R.id.comment_newslist_title));
	}

	@Test
	public void pullUpAfterAFailedFirstLoadShowsComments() throws Exception {
		NewsDetail detail = NewsDetailTest.loaded(detailIntent(1));
		NewsDetailTest.page(detail).findViewById(R.id.newsdetail_commentnum).performClick();
		// The server stops between the click and building NewsComment, so the first load fails.
		NewsServer.stop();
		NewsComment screen = open(NewsComment.class);
		waitForToast("加载失败");
		NewsServer.start();
		// Swiping from y 400 up to 100 pulls the footer up; after the 2 s delay it loads from the
		// restarted server.
		swipe(screen.findViewById(R.id.comment_list), 100, 400, 100, 100);
		idleFor(2000);
		XListView list = loadedList(screen, R.id.comment_list);
		assertTrue(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
	}

	@Test
	public void newsWithoutCommentsSaysSo() throws Exception {
		openComments(2);
		// Row 2's news has no comments, so only a toast is expected.
		waitForToast("没有评论");
	}
}
