/*
 * Opens NewsDetail on intents from detailIntent and checks the page rendered in a WebView inside a
 * ViewFlipper. It also covers swiping between news, the favourite button writing to NewsDAO, the
 * reply box posting comments to the test server, the share dialog handing messages to the Weibo,
 * QQ and WeChat SDK classes, and the options menu. The static helpers are also used by
 * FavouritesTest, and they read from the page the flipper currently shows, so they follow swipes.
 * Stopping and restarting NewsServer mid-test checks the failure toasts and that a later comment
 * still goes to the news on screen.
 */
package com.project.svjoy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.example.JsonService.GetJson;
import com.example.mysqllite.NewsDAO;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Reading, favouriting, commenting on and sharing a news. */
public class NewsDetailTest extends AppTestBase {
	/**
	 * Launches with the given intent and idles until the flipper holds its first page, which
	 * happens only once the news has loaded. html and count read that page.
	 */
	static NewsDetail loaded(Intent intent) throws Exception {
		NewsDetail detail = launch(NewsDetail.class, intent);
		ViewFlipper pages = detail.findViewById(R.id.news_body_flipper);
		idleUntil(() -> pages.getChildCount() == 1);
		return detail;
	}

	static View page(NewsDetail detail) {
		return ((ViewFlipper) detail.findViewById(R.id.news_body_flipper)).getCurrentView();
	}

	static String html(NewsDetail detail) {
		// Returns the HTML last passed to the WebView through loadDataWithBaseURL, as recorded by
		// Robolectric's shadow.
		return shadowOf((WebView) page(detail).findViewById(R.id.newsmain_details)).getLastLoadDataWithBaseURL().data;
	}

	static String count(NewsDetail detail) {
		return ((TextView) page(detail).findViewById(R.id.newsdetail_commentnum)).getText().toString();
	}

	static void swipeOnPage(NewsDetail detail, boolean left) {
		// Drags across the web view: from x 300 to 20 for a left swipe, or 20 to 300 for a right
		// one. y moves only 10 pixels, so the gesture is mostly horizontal.
		swipe(page(detail).findViewById(R.id.newsmain_details), left ? 300 : 20, 200, left ? 20 : 300, 210);
	}

	/** types a comment in the reply box and sends it */
	static void comment(NewsDetail detail, String text) {
		// Focuses reply_edit2 before typing. After this, an empty text leaves reply_commentlayout
		// shown and reply_normlayout hidden, as the comment test checks.
		detail.findViewById(R.id.reply_edit2).requestFocus();
		((EditText) detail.findViewById(R.id.reply_edit)).setText(text);
		detail.findViewById(R.id.reply_commentreturn).performClick();
	}

	@Test
	public void newsShowsItsPageAndSwipesThroughTheList() throws Exception {
		// The font size "大" stored under fontsize must come out as WebSettings.TextSize.LARGER on
		// the page.
		app.getSharedPreferences("fontsize", 0).edit().putString("name", "大").commit();
		// detailIntent(1) opens news 11, whose page shows its source, its date and its picture
		// under the server's address.
		NewsDetail detail = loaded(detailIntent(1));
		String html = html(detail);
		assertTrue(html, html.contains("原创评论：慢生活的意义") && html.contains("来源:碎悦") && html.contains("2026-12-11"));
		assertTrue(html, html.contains("src=\"" + GetJson.SERVER + "/images/news3.jpg\""));
		assertEquals("6跟帖", count(detail));
		WebView web = page(detail).findViewById(R.id.newsmain_details);
		assertEquals(WebSettings.TextSize.LARGER, web.getSettings().getTextSize());

		ViewFlipper pages = detail.findViewById(R.id.news_body_flipper);
		swipeOnPage(detail, true);
		// The swiped-to news arrives as a second flipper page once it has loaded.
		idleUntil(() -> pages.getChildCount() == 2);
		assertTrue(html(detail).contains("分享：读书笔记怎么写"));
		swipeOnPage(detail, false);
		assertTrue(html(detail).contains("原创评论：慢生活的意义"));
		detail.findViewById(R.id.news_collect_btn).performClick();
		assertEquals("the news shown is saved", 1, new NewsDAO(app).getCountByNewsID(11));
		// A further right swipe brings MainActivity forward with FLAG_ACTIVITY_REORDER_TO_FRONT
		// and finishes this screen.
		swipeOnPage(detail, false);
		Intent back = started(MainActivity.class);
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void favouriteSavesTheLoadedNewsOnce() throws Exception {
		Intent intent = detailIntent(0);
		// With the server stopped before launch, the load fails, and the favourite button answers
		// 等待加载 because there is no news to save yet.
		NewsServer.stop();
		NewsDetail waiting = launch(NewsDetail.class, intent);
		waitForToast("加载失败");
		waiting.findViewById(R.id.news_collect_btn).performClick();
		assertEquals("等待加载", ShadowToast.getTextOfLatestToast());

		NewsServer.start();
		// A second NewsDetail on the same intent loads news 12 from the restarted server.
		NewsDetail detail = loaded(intent);
		detail.findViewById(R.id.news_collect_btn).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// The second tap finds news 12 already stored and adds nothing, so class 2 still counts 1.
		detail.findViewById(R.id.news_collect_btn).performClick();
		assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
		assertEquals("分享：跑步入门指南", new NewsDAO(app).getScrollData(12).getTitle());
		assertEquals(1, new NewsDAO(app).getCountByClass(2));

		page(detail).findViewById(R.id.detail_menubutton).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void commentIsSentAndCounted() throws Exception {
		NewsDetail detail = loaded(detailIntent(0));
		// detailIntent(0) opens news 12, which starts with 4 comments.
		assertEquals("4跟帖", count(detail));
		// An empty comment is refused with a toast, and the reply layout stays open.
		comment(detail, "");
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.reply_commentlayout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.reply_normlayout).getVisibility());

		comment(detail, "好文章！");
		waitForToast("评论成功");
		assertEquals("5跟帖", count(detail));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.reply_normlayout).getVisibility());
		List<HashMap<String, Object>> comments = new ArrayList<HashMap<String, Object>>();
		// Reads back from the server. The new comment heads page 0, with 匿名网友 as its author.
		new GetJson().getCommentJson(app, 12, 0, comments, true);
		assertEquals("好文章！", comments.get(0).get("CommentsContent"));
		assertEquals("匿名网友", comments.get(0).get("CommentsFrom"));

		NewsServer.stop();
		// With the server down, the left swipe fails to load the next news, so news 12 stays on
		// screen. A comment sent now fails and leaves the count at 5.
		swipeOnPage(detail, true);
		waitForToast("加载失败");
		comment(detail, "再来一条");
		waitForToast("评论失败");
		assertEquals("5跟帖", count(detail));
		NewsServer.start();
		// After the restart, the comment goes to news 12, the page still shown, and heads its
		// comments.
		comment(detail, "还是这条新闻");
		waitForToast("评论成功");
		comments.clear();
		new GetJson().getCommentJson(app, 12, 0, comments, true);
		assertEquals("the news still shown takes it", "还是这条新闻", comments.get(0).get("CommentsContent"));
	}

	@Test
	public void shareHandsEachSdkTheNewsMessage() throws Exception {
		NewsDetail detail = loaded(detailIntent(0));
		detail.findViewById(R.id.news_huifu_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// This same link is expected in the Weibo text, the QQ target URL and both WeChat
		// descriptions.
		String link = "http://www.newsportal.example/info.asp?id=1012";

		// The Weibo picture is fetched through URLConnection.getContent, which NewsServer makes
		// return an InputStream as on Android.
		dialog.findViewById(R.id.fx_sinadl).performClick();
		// WeiboShareSDK.last, QQShare.last and WXAPIFactory.last expose the latest request each
		// class received.
		SendMultiMessageToWeiboRequest weibo = WeiboShareSDK.last.request;
		assertEquals("【分享碎悦新闻：分享：跑步入门指南】跑步入门指南，来看看吧。" + link, weibo.multiMessage.textObject.text);
		// The shared bitmap is 80 pixels wide.
		assertEquals(80, weibo.multiMessage.imageObject.bitmap.getWidth());

		dialog.findViewById(R.id.fx_qqdl).performClick();
		QQShare qq = QQShare.last;
		assertEquals("分享：跑步入门指南", qq.params.getString(QQShare.SHARE_TO_QQ_TITLE));
		assertEquals("跑步入门指南，来看看吧。", qq.params.getString(QQShare.SHARE_TO_QQ_SUMMARY));
		assertEquals(GetJson.SERVER + "/images/news1.jpg", qq.params.getString(QQShare.SHARE_TO_QQ_IMAGE_URL));
		assertEquals(link, qq.params.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
		// Completing the QQ listener by hand must produce the 分享成功 toast.
		qq.listener.onComplete(new JSONObject());
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

		dialog.findViewById(R.id.fx_wxfrienddl).performClick();
		SendMessageToWX.Req moments = (SendMessageToWX.Req) WXAPIFactory.last.req;
		// Moments uses the timeline scene. The friend button then builds a new request with the
		// session scene.
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertEquals("//分享碎悦新闻:分享：跑步入门指南 " + link, moments.message.description);

		dialog.findViewById(R.id.fx_wxdl).performClick();
		SendMessageToWX.Req friend = (SendMessageToWX.Req) WXAPIFactory.last.req;
		assertNotSame(moments, friend);
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		assertEquals("//分享碎悦新闻:分享：跑步入门指南 " + link, friend.message.description);

		NewsServer.stop();
		// With the server stopped, the picture fetch fails.
		dialog.findViewById(R.id.fx_sinadl).performClick();
		weibo = WeiboShareSDK.last.request;
		assertEquals("【分享碎悦新闻：分享：跑步入门指南】跑步入门指南，来看看吧。" + link, weibo.multiMessage.textObject.text);
		assertNull("no picture to be had: the text goes alone", weibo.multiMessage.imageObject);
	}

	@Test
	public void optionsMenuHoldsSettings() throws Exception {
		// Both MainActivity and a loaded NewsDetail must fill the menu with an action_settings
		// item titled 设置.
		for (android.app.Activity screen : new android.app.Activity[] { launch(MainActivity.class), loaded(detailIntent(0)) }) {
			Menu menu = new RoboMenu(app);
			assertTrue(screen.onCreateOptionsMenu(menu));
			assertEquals("设置", menu.findItem(R.id.action_settings).getTitle().toString());
		}
	}
}
