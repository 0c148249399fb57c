/*
 * Holds only the id and title of a t_news row, as returned by NewsDAO.getScrollShortData.
 */
package com.example.mysqllite;

public class ShortNews {
	private int Nid; //新闻ID
	private String Title; //新闻标题


	public ShortNews() {
		super();
	}

	public ShortNews(int Nid, String Title) {
		super();
		this.Nid = Nid;
		this.Title = Title;
	}

	public int getNid() {
		return Nid;
	}

	public void setNid(int Nid) {
		this.Nid = Nid;
	}
	
	public String getTitle() {
		return Title;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

}
