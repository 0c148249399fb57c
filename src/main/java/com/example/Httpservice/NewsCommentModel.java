/*
 * Holds one comment's date, sender and text as public strings; the no-argument constructor leaves
 * all three null for callers that fill the fields directly.
 */
package com.example.Httpservice;

public class NewsCommentModel
{
	public NewsCommentModel(String insertDate,String userFrom,String cont)
	{
		InsertDate=insertDate;
		content=cont;
		UserFrom=userFrom;
	}
	public NewsCommentModel()
	{}
	public String InsertDate;
	public String content;
	public String UserFrom;
	
	public String getInsertDate()
	{
		return InsertDate;
	}
	public String getUserFrom()
	{
		return UserFrom;
	}
	public String getContent()
	{
		return content;
	}
	
	
}
