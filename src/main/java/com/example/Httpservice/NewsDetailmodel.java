/*
 * Holds the full record of one news article. GetJson.getNewsJson writes each field directly into
 * an instance; with the no-argument constructor the strings start null and NewsClass and WebID
 * start at 0.
 */
package com.example.Httpservice;

public class NewsDetailmodel
{
	/**
	 * Parameters map by position: insert to InsertDate, from to NewsFrom, newsTitle to title, cont
	 * to content and commentnu to commentNum; the rest share their field names.
	 */
	public NewsDetailmodel(String insert,String from,String newsTitle,String cont,String commentnu,
			String NewsID,int NewsClass,String NewsTotalContent,String NewsShortContent,String ImageUrl,int WebID)
	{
		InsertDate=insert;
		NewsFrom=from;
		title=newsTitle;
		content=cont;
		commentNum=commentnu;
		this.NewsID=NewsID;
		this.NewsClass=NewsClass;
		this.NewsTotalContent=NewsTotalContent;
		this.NewsShortContent=NewsShortContent;
		this.ImageUrl=ImageUrl;
		this.WebID=WebID;
	}
	public NewsDetailmodel()
	{}
	public String NewsTotalContent;
	public String NewsShortContent;
	public String InsertDate;
	public String NewsFrom;
	public String title;
	public String content;
	public String NewsID;
	public String commentNum;
	public int NewsClass;
	public String ImageUrl;
	public int WebID;
	
	public String getInsertDate()
	{
		return InsertDate;
	}
	public String getNewsShortContent()
	{
		return NewsShortContent;
	}
	
	public String getNewsFrom()
	{
		return NewsFrom;
	}
	public String getNewsID()
	{
		return NewsID;
	}
	public int getNewsClass()
	{
		return NewsClass;
	}
	public String getTitle()
	{
		return title;
	}
	public String getContent()
	{
		return content;
	}
	public String getCommentNum()
	{
		return commentNum;
	}
	public String getImageUrl()
	{
		return ImageUrl;
	}
	public int getWebID()
	{
		return WebID;
	}
}
