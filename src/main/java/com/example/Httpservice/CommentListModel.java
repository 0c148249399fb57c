/*
 * Holds one comment's title, content, Ding value and comment ID as strings, set once in the
 * constructor and only read afterward through getters.
 */
package com.example.Httpservice;

public class CommentListModel {
	private String Title;
	private String Content;
	private String Ding;
	private String CommentID;
	
	public CommentListModel(String title,String content,String ding,String commentID)
	{
		Ding=ding;
		Title=title;
		Content=content;
		CommentID=commentID;
	}
	public String getDing()
	{
		return Ding;
	}
	public String getTitle()
	{
		return Title;
	}
	public String getContent()
	{
		return Content;
	}
	public String getCommentID()
	{
		return CommentID;
	}
}
