/*
 * Wraps one comment's key/value map, as built by CommentDAO.getScrollShortData, so lists can hold
 * a typed element. The map is stored by reference.
 */
package com.example.mysqllite;

import java.util.HashMap;

public class CommentsModel {
	private HashMap<String, Object> newsCommentModel;


	public CommentsModel() {
		super();
	}

	public CommentsModel(HashMap<String, Object> newsCommentModel) {
		super();
		this.newsCommentModel = newsCommentModel;
	}

	public HashMap<String, Object> getNewsCommentModel() {
		return newsCommentModel;
	}

	public void setNewsCommentModel(
			HashMap<String, Object> newsCommentModel) {
		this.newsCommentModel = newsCommentModel;
	}
	
}
