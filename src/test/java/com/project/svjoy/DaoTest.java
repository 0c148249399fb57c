/*
 * Drives the two SQLite DAOs directly against the test application: NewsDAO stores a News and
 * answers by id, by class, by total and by page, while CommentDAO stores a reply map whose nested
 * commentInfo chain is read back link by link. Each add returns 1 on the first save and 2 when the
 * same record is saved again, and both tests check this before reading.
 */
package com.project.svjoy;

import static org.junit.Assert.*;

import com.example.mysqllite.CommentDAO;
import com.example.mysqllite.News;
import com.example.mysqllite.NewsDAO;

import org.junit.Test;

import java.util.HashMap;

/** NewsDAO and CommentDAO: saving, refusing a duplicate and reading back. */
public class DaoTest extends AppTestBase {
	@Test
	public void newsIsSavedOnceAndReadBackByClass() {
		NewsDAO dao = new NewsDAO(app);
		News news = new News(7, "原创故事：老街的面馆", "碎悦", "2026-12-07", "<p>正文</p>", 1, 1007);
		assertEquals(Integer.valueOf(1), dao.add(news));
		// Saving id 7 a second time returns 2. getCount still being 2 after news 8 is added shows
		// that no second row of news 7 was made.
		assertEquals(Integer.valueOf(2), dao.add(news));
		dao.add(new News(8, "分享：手机摄影小技巧", "网友分享", "2026-12-08", "<p>正文</p>", 2, 1008));
		News read = dao.getScrollData(7);
		assertEquals("原创故事：老街的面馆", read.getTitle());
		assertEquals("碎悦", read.getFromString());
		assertEquals("<p>正文</p>", read.getContent());
		assertEquals(1007, read.getWebID());
		// Only news 7 is class 1, since news 8 is class 2.
		assertEquals(1, dao.getCountByClass(1));
		assertEquals(2, dao.getCount());
		// When class 2 is asked for, news 8 is the first row returned.
		assertEquals("分享：手机摄影小技巧", dao.getScrollShortData(0, 5, 2).get(0).getTitle());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void commentChainIsSavedOnceAndReadBackInOrder() {
		HashMap<String, Object> reply = replyChainToSave();
		CommentDAO dao = new CommentDAO(app);
		assertEquals(Integer.valueOf(1), dao.add(reply));
		assertEquals(Integer.valueOf(2), dao.add(reply));
		assertEquals(1, dao.getCount());
		assertEquals("分享：跑步入门指南", dao.getScrollShortData(0, 1).get(0).getNewsCommentModel().get("NewsTitle"));

		HashMap<String, Object> chain = (HashMap<String, Object>) dao.getScrollData(3).get("commentInfo");
		String[] from = { "小刚", "小红", "小明" };
		// Walks the saved chain from the reply down to its root. After the third hop no
		// commentInfo is left, so chain ends as null.
		for (String name : from) {
			assertEquals(name, chain.get("CommentsFrom"));
			chain = (HashMap<String, Object>) chain.get("commentInfo");
		}
		assertNull(chain);
	}
}
