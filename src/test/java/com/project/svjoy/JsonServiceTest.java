/*
 * Calls GetJson and PostJson against the running test server and checks their integer result codes
 * and the models they fill. As the asserts show, 0 means success, and 3 means a failed or refused
 * call; every call returns 3 once the server stops. 5 marks a user name already taken. For lists,
 * 4 marks a filled first page, 1 nothing found and 2 nothing more. The picture fetches return null
 * on failure.
 */
package com.project.svjoy;

import static org.junit.Assert.*;

import com.example.Httpservice.ImageAndText;
import com.example.Httpservice.NewsDetailmodel;
import com.example.Httpservice.NewsVotemodel;
import com.example.JsonService.GetJson;
import com.example.JsonService.PostJson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Votes, and the result codes GetJson and PostJson give every screen. */
public class JsonServiceTest extends AppTestBase {
	private final GetJson get = new GetJson();
	private final PostJson post = new PostJson();

	@Test
	public void votesAreReadAndCounted() {
		NewsVotemodel vote = new NewsVotemodel();
		assertEquals(0, get.getVotesJson(app, vote));
		assertEquals("你最喜欢哪个栏目？", vote.getTitle());
		assertEquals(12, vote.getNewsID());
		assertEquals(GetJson.SERVER + "/images/vote1.jpg", vote.getImageUrl());
		assertEquals(3, vote.getVotes().size());
		// Entry 1 of the votes has a count of 3 before the post.
		assertEquals("3", vote.getVotes().get(1).get("VoteNumber"));
		assertEquals(0, post.PostVoteJson(app, "2"));
		get.getVotesJson(app, vote);
		// Posting option "2" raised entry 1 from 3 to 4, as a second getVotesJson on the same
		// model reads back.
		assertEquals("4", vote.getVotes().get(1).get("VoteNumber"));
		// An unknown option id, 9, is refused with 3.
		assertEquals(3, post.PostVoteJson(app, "9"));
	}

	@Test
	public void shortNewsCodesTellFirstMoreNoneAndNoMore() {
		List<ImageAndText> news = new ArrayList<ImageAndText>();
		// Page 0 with the first-page flag fills 5 rows and answers 4.
		assertEquals(4, get.getNewsShortJson(app, 0, 0, true, news));
		assertEquals(5, news.size());
		assertEquals(GetJson.SERVER + "/images/news1.jpg", news.get(0).getImageUrl());
		// Page 1 is appended to the same list, giving 10 rows and code 0.
		assertEquals(0, get.getNewsShortJson(app, 0, 1, false, news));
		assertEquals(10, news.size());
		// Page 3 lies past the data, so the call answers 2.
		assertEquals(2, get.getNewsShortJson(app, 0, 3, false, news));
		// A first argument of 5 finds no news at all and returns 1. The list keeps its 10 rows, so
		// neither of the last two calls added anything.
		assertEquals(1, get.getNewsShortJson(app, 5, 0, true, news));
		assertEquals(10, news.size());
	}

	@Test
	public void newsDetailFillsTheModelOrSaysThereIsNone() {
		NewsDetailmodel model = new NewsDetailmodel();
		assertEquals(0, get.getNewsJson(app, 11, model));
		assertEquals("原创评论：慢生活的意义", model.getTitle());
		assertEquals(1, model.getNewsClass());
		assertEquals(1011, model.getWebID());
		assertEquals("6", model.getCommentNum());
		assertEquals(1, get.getNewsJson(app, 999, new NewsDetailmodel()));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void commentsNestTheChainTheyReplyTo() {
		List<HashMap<String, Object>> comments = new ArrayList<HashMap<String, Object>>();
		assertEquals(4, get.getCommentJson(app, 12, 0, comments, true));
		assertEquals(1, comments.get(0).get("nodecount"));
		// A comment with no parent carries the string "null" in commentInfo, not a null reference.
		// nodecount counts the comment plus its ancestors: 1 for a root, 3 for comment 3 under 2
		// under 1.
		assertEquals("null", comments.get(0).get("commentInfo"));
		HashMap<String, Object> reply = comments.get(1);
		assertEquals(3, reply.get("nodecount"));
		assertEquals("3", reply.get("CommentsID"));
		HashMap<String, Object> parent = (HashMap<String, Object>) reply.get("commentInfo");
		assertEquals("2", parent.get("CommentsID"));
		HashMap<String, Object> root = (HashMap<String, Object>) parent.get("commentInfo");
		assertEquals("1", root.get("CommentsID"));
		assertEquals("小明", root.get("CommentsFrom"));
		assertEquals("null", root.get("commentInfo"));
		// Page 1 of news 12's comments lies past the end, so the call answers 2.
		assertEquals(2, get.getCommentJson(app, 12, 1, comments, false));
		// News 10 has no comments, so the call answers 1.
		assertEquals(1, get.getCommentJson(app, 10, 0, new ArrayList<HashMap<String, Object>>(), true));
	}

	@Test
	public void postsAnswerSentTakenOrFailed() {
		assertEquals(0, post.PostUserJson(app, "reader", "abcdef", "reader@example.com"));
		// Registering the same name a second time returns 5.
		assertEquals(5, post.PostUserJson(app, "reader", "abcdef", "reader@example.com"));
		assertEquals(0, get.getUser(app, "reader", "abcdef"));
		// A wrong password reads as 3, the same code as a failed call.
		assertEquals(3, get.getUser(app, "reader", "abcdeg"));
		assertEquals(3, post.PostCommentJson(app, 999, "无处可评", 0));
		assertEquals(3, post.PostCommentDingJson(app, "999"));
		assertEquals(0, post.PostCommentDingJson(app, "1"));
	}

	@Test
	public void everyCallFailsWithTheServerStopped() throws Exception {
		NewsServer.stop();
		assertEquals(3, get.getNewsShortJson(app, 0, 0, true, new ArrayList<ImageAndText>()));
		assertEquals(3, get.getNewsJson(app, 12, new NewsDetailmodel()));
		assertEquals(3, get.getCommentJson(app, 12, 0, new ArrayList<HashMap<String, Object>>(), true));
		assertEquals(3, get.getUser(app, "svjoy", "123456"));
		assertEquals(3, get.getVotesJson(app, new NewsVotemodel()));
		// The picture fetches have no result code and return null instead.
		assertNull(get.getMainPic(app));
		assertNull(get.getLoadingPic(app));
		assertEquals(3, post.PostUserJson(app, "reader", "abcdef", "reader@example.com"));
		assertEquals(3, post.PostCommentJson(app, 12, "评论", 0));
		assertEquals(3, post.PostVoteJson(app, "1"));
		assertEquals(3, post.PostCommentDingJson(app, "1"));
		assertEquals(3, post.PostSuggestionJson(app, "", "", "建议"));
	}
}
