/*
 * Fills the SQLite favourites through NewsDAO and CommentDAO, then opens ShouCang and checks its
 * three tabs, the intents a row tap starts, the CommentSC screen for a saved comment, and
 * NewsDetail opened from a favourite. Several tests stop NewsServer first, so what they see must
 * come from the database. One test restarts the server to post a comment from a favourite.
 */
package com.project.svjoy;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.mysqllite.CommentDAO;
import com.example.mysqllite.News;
import com.example.mysqllite.NewsDAO;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The favourites kept in SQLite, and a news opened from them. */
public class FavouritesTest extends AppTestBase {
	private void saveNews(int id, String title, int newsClass) {
		// The date's day is the id's last digit, so id 11 gives 2026-12-01. The web id is 1000
		// plus the id. The content embeds the title, so a shown page can be matched to its news.
		new NewsDAO(app).add(new News(id, title, "碎悦", "2026-12-0" + (id % 10), "<p>" + title + "的正文</p>", newsClass, 1000 + id));
	}

	/** saves comment 3 of news 12 with the chain it replies to, as NewsComment's 收藏 does */
	private void saveCommentChain() {
		assertEquals(Integer.valueOf(1), new CommentDAO(app).add(replyChainToSave()));
	}

	/**
	 * Builds each adapter row with no recycled view and reads the TextView with the given id,
	 * giving the row texts in adapter order.
	 */
	private static List<String> rows(ListView list, int textId) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return rows;
	}

	/**
	 * Saves two class-1 news, 11 and then 9, plus one class-2 news. The original tab lists 9 above
	 * 11, so its order is not the order of saving.
	 */
	private void saveThreeNews() {
		saveNews(11, "原创评论：慢生活的意义", 1);
		saveNews(9, "原创诗歌：写给远方", 1);
		saveNews(12, "分享：跑步入门指南", 2);
	}

	@Test
	public void tabsListSavedNewsAndCommentsAndOpenThem() throws Exception {
		saveThreeNews();
		saveCommentChain();
		ShouCang screen = launch(ShouCang.class);
		ListView list = screen.findViewById(R.id.shoucang_list);
		// The default tab shows class 1, with news 9 above news 11.
		assertEquals(Arrays.asList("原创诗歌：写给远方", "原创评论：慢生活的意义"), rows(list, R.id.shoucang_newslist_title));

		screen.findViewById(R.id.shoucang_fenxiang).performClick();
		assertEquals(Arrays.asList("分享：跑步入门指南"), rows(list, R.id.shoucang_newslist_title));

		screen.findViewById(R.id.shoucang_comment).performClick();
		assertEquals(Arrays.asList("我也这么觉得。"), rows(list, R.id.shoucanggt_commenttitle));
		assertEquals(Arrays.asList("分享：跑步入门指南"), rows(list, R.id.shoucanggt_newstitle));
		// Tapping the only saved comment opens CommentSC with that comment's id, 3.
		list.performItemClick(null, 0, 0);
		assertEquals(3, started(CommentSC.class).getIntExtra("CommentID", -1));

		screen.findViewById(R.id.shoucang_yuanchuang).performClick();
		// Row 1 of the original tab is news 11, so NewsDetail receives position 1, flag 1 and the
		// id list [9, 11] in tab order.
		list.performItemClick(null, 1, 0);
		Intent intent = started(NewsDetail.class);
		assertEquals(1, intent.getExtras().get("flag"));
		assertEquals(11, intent.getIntExtra("NewsID", -1));
		assertEquals(1, intent.getIntExtra("position", -1));
		assertEquals(Arrays.asList(9, 11), intent.getIntegerArrayListExtra("list"));
	}

	@Test
	public void savedCommentShowsItsChainFromSQLite() throws Exception {
		saveCommentChain();
		// With the server down, the author, text, ding count and three nested quotes must all come
		// from the saved chain.
		NewsServer.stop();
		ShouCang screen = launch(ShouCang.class);
		screen.findViewById(R.id.shoucang_comment).performClick();
		((ListView) screen.findViewById(R.id.shoucang_list)).performItemClick(null, 0, 0);
		CommentSC saved = open(CommentSC.class);
		assertEquals("小明", ((TextView) saved.findViewById(R.id.commentsc_newslist_title)).getText().toString());
		assertEquals("写得真好！", ((TextView) saved.findViewById(R.id.commentsc_newslist_content)).getText().toString());
		assertEquals("3", ((TextView) saved.findViewById(R.id.commentsc_newslist_dingshu)).getText().toString());
		ViewGroup row = saved.findViewById(R.id.comscrel1);
		// The quoted chain is the row's last child, and it holds one child per quoted comment.
		View quotes = row.getChildAt(row.getChildCount() - 1);
		assertTrue(quotes instanceof ViewGroup && ((ViewGroup) quotes).getChildCount() == 3);
		saved.findViewById(R.id.commentsc_menubutton).performClick();
		// The menu button closes the screen.
		assertTrue(saved.isFinishing());
	}

	/**
	 * Saves the three news, taps the first row of the default tab (news 9) and waits until
	 * NewsDetail has its page.
	 */
	private NewsDetail openFirstFavourite() throws Exception {
		saveThreeNews();
		ShouCang screen = launch(ShouCang.class);
		((ListView) screen.findViewById(R.id.shoucang_list)).performItemClick(null, 0, 0);
		return NewsDetailTest.loaded(started(NewsDetail.class));
	}

	@Test
	public void favouriteOpensFromSQLiteAndTakesACommentOnceTheServerIsBack() throws Exception {
		NewsServer.stop();
		NewsDetail detail = openFirstFavourite();
		// The body comes from news 9's saved content. The count reads 0 while the server is down.
		assertTrue(NewsDetailTest.html(detail).contains("原创诗歌：写给远方的正文"));
		assertEquals("0跟帖", NewsDetailTest.count(detail));
		// Starting the server again before commenting lets a post made from a favourite succeed
		// and raise the count to 1.
		NewsServer.start();
		NewsDetailTest.comment(detail, "收藏里读到的");
		waitForToast("评论成功");
		assertEquals("1跟帖", NewsDetailTest.count(detail));
	}

	@Test
	public void leftSwipeFromTheFirstFavouriteShowsTheSecond() throws Exception {
		NewsDetail detail = openFirstFavourite();
		// A left swipe from news 9 moves to the next favourite, news 11, which appears as a second
		// flipper page.
		NewsDetailTest.swipeOnPage(detail, true);
		ViewFlipper pages = detail.findViewById(R.id.news_body_flipper);
		idleUntil(() -> pages.getChildCount() == 2);
		assertTrue(NewsDetailTest.html(detail).contains("原创评论：慢生活的意义"));
	}
}
