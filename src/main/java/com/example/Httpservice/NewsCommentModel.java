package com.example.Httpservice;

public class NewsCommentModel
{
	public NewsCommentModel(String i,String u,String cont)
	{
		InsertDate=i;
		content=cont;
		UserFrom=u;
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
