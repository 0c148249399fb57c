/*
 * Holds the day's vote: title, news ID, date, picture URL, summary and options.
 * GetJson.getVotesJson fills the public fields and replaces Votes with a fresh list whose maps
 * carry VoteID, VoteNumber and VoteItem as strings.
 */
package com.example.Httpservice;

import java.util.HashMap;
import java.util.List;

public class NewsVotemodel
{
	public NewsVotemodel(String title,List<HashMap<String,String>> votes, int newsid,String date,String imageurl,String short_content)
	{
		Title=title;
		Votes=votes;
		NewsID=newsid;
		dateString=date;
		ImageUrl=imageurl;
		shortContentString=short_content;
	}
	public NewsVotemodel()
	{}
	public String Title;
	public List<HashMap<String,String>> Votes;
	public int NewsID;
	public String dateString;
	public String ImageUrl;
	public String shortContentString;
	
	public String getTitle()
	{
		return Title;
	}
	public String getdateString()
	{
		return dateString;
	}
	public String getImageUrl()
	{
		return ImageUrl;
	}
	public String getshortContentString()
	{
		return shortContentString;
	}
	public List<HashMap<String,String>> getVotes()
	{
		return Votes;
	}
	public int getNewsID()
	{
		return NewsID;
	}
}
