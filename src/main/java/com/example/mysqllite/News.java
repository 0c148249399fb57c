/*
 * Plain data holder for one t_news row. NewsDAO.getScrollData fills it, and NewsDAO.add and update
 * read it. NewsClass and WebID are boxed, so the no-arg constructor leaves them null.
 */
package com.example.mysqllite;

//收藏数据
public class News {
	private int Nid; //新闻ID
	private String Title; //新闻标题
	private String FromString; //新闻来源
	private String DateString; //新闻日期
	private String Content; //新闻内容
	private Integer NewsClass; //新闻种类
	private Integer WebID; //网络新闻ID
	
	public News() {
		super();
	}

	public News(int Nid, String Title, String FromString,
			String DateString, String Content, Integer NewsClass,Integer WebID) {
		this.Nid = Nid;
		this.Title = Title;
		this.FromString = FromString;
		this.DateString = DateString;
		this.Content = Content;
		this.NewsClass = NewsClass;
		this.WebID = WebID;
	}

	public int getNid() {
		return this.Nid;
	}

	public void setNid(int Nid) {
		this.Nid = Nid;
	}
	
	/**
	 * A null WebID is reported as 0.
	 */
	public int getWebID() {
		return this.WebID != null ? this.WebID : 0;
	}

	public void setWebID(int WebID) {
		this.WebID = WebID;
	}
	
	/**
	 * Unboxing throws NullPointerException when NewsClass was never set, as after the no-arg
	 * constructor.
	 */
	public int getNewsClass() {
		return this.NewsClass;
	}

	public void setNewsClass(int NewsClass) {
		this.NewsClass = NewsClass;
	}

	public String getTitle() {
		return this.Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getFromString() {
		return FromString;
	}

	public void setFromString(String FromString) {
		this.FromString = FromString;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String Content) {
		this.Content = Content;
	}

	public String getDateString() {
		return DateString;
	}

	public void setDateString(String DateString) {
		this.DateString = DateString;
	}

}
