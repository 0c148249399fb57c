/*
 * Immutable data for one news list row: picture URL, title, summary and news ID. AsyncAdapter uses
 * the URL both as the image key and as the view tag.
 */
package com.example.Httpservice;

public class ImageAndText {
	private String imageUrl;
	private String NewsID;
	private String title;
	private String content;
	public ImageAndText(String imageUrl, String title,String content,String NewsID)
	{
		this.imageUrl = imageUrl;
		this.title = title;
		this.content=content;
		this.NewsID=NewsID;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public String getNewsID() {
		return NewsID;
	}
	public String getTitle() {
		return title;
	}
	public String getContent()
	{
		return content;
	}
	
}
