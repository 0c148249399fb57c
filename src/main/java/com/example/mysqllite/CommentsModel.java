package com.example.mysqllite;

import java.util.HashMap;

public class CommentsModel {
	private HashMap<String, Object> list_NewsCommentModel;


	public CommentsModel() {
		super();
	}

	public CommentsModel(HashMap<String, Object> list_newsCommentModel) {
		super();
		list_NewsCommentModel = list_newsCommentModel;
	}

	public HashMap<String, Object> getNewsCommentModel() {
		return list_NewsCommentModel;
	}

	public void setNewsCommentModel(
			HashMap<String, Object> list_newsCommentModel) {
		list_NewsCommentModel = list_newsCommentModel;
	}
	
}
