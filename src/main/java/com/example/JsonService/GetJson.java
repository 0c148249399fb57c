/*
 * Fetches news lists, article details, threaded comments, login results, banner and splash
 * pictures and the current vote from the server through SyncHttp.httpGet, then parses the JSON
 * replies with org.json. Each reply carries an isSuccess flag that must equal 1, and the list
 * calls also read count to tell an empty page from data. Results go into caller-supplied lists or
 * models, with the int methods reporting the outcome through the status constants and the picture
 * methods returning a map or null. Any thrown exception, from the network, parsing or a missing
 * key, ends as LOADFAILD or null.
 */
package com.example.JsonService;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.example.Httpservice.ImageAndText;
import com.example.Httpservice.NewsDetailmodel;
import com.example.Httpservice.NewsVotemodel;
import com.example.Httpservice.SyncHttp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetJson
{
	//服务器地址：设置了 svjoy.server 系统属性时用它，否则用固定地址
	public static final String SERVER=System.getProperty("svjoy.server","http://203.0.113.10:81");
	public static final int SUCCESS=0;//接收返回0
	public static final int NONEWS=1;//首次接受没有新闻返回1
	public static final int NOMORENEWS=2;//非首次接受没有更多新闻返回2
	public static final int LOADFAILD=3;//接收返回3
	public static final int FIRSTSUCCESS=4;//首次接收新的新闻返回4
	
	/**
	 * Appends one page of short news for category newsclass to list_text. With isSuccess 1 and a
	 * nonzero count it returns FIRSTSUCCESS when first is true, else SUCCESS; a zero count gives
	 * NONEWS on page 0 and NOMORENEWS later. Items added before a parse error stay in the list
	 * even though LOADFAILD is returned.
	 */
	public int getNewsShortJson(Context con,Integer newsclass,Integer startNewsID,Boolean first,List<ImageAndText> list_text)
	{
		Log.w("svjoy", "1+"+String.valueOf(System.currentTimeMillis()));
		String urlStr=SERVER+"/ReturnJson/getShortNews";
		
		urlStr+="?cid="+newsclass+"&"+"page="+startNewsID;
		SyncHttp syncHttp=new SyncHttp();
		String retStr=null;
		int retCode=LOADFAILD;
		try {
			retStr=syncHttp.httpGet(urlStr,null);
			Log.w("svjoy", "2+"+String.valueOf(System.currentTimeMillis()));
			JSONObject jo_newss=new JSONObject(retStr);
			// retCode now holds the server flag, where 1 means success, not one of the status
			// constants.
			retCode=jo_newss.getInt("isSuccess");
			int newsnum=jo_newss.getInt("count");
			if(retCode==1)
			{
				if(newsnum!=0)
				{
					JSONArray newslist=jo_newss.getJSONArray("ReturnShortNewss");
					for(int i=0;i<newslist.length();i++)
					{
						JSONObject newsinfo=(JSONObject)newslist.opt(i);
						ImageAndText imageAndText=null;
						// A URL without "http" is taken as a server path: for example "/pic/1.jpg"
						// becomes SERVER followed by "/pic/1.jpg".
						if(!newsinfo.getString("ImageUrl").contains("http"))
						{
							 imageAndText=new ImageAndText(SERVER+newsinfo.getString("ImageUrl"),
										newsinfo.getString("NewsTitle"),newsinfo.getString("NewsShortContent"),newsinfo.getString("NewsID"));
						}
						else
						{
							 imageAndText=new ImageAndText(newsinfo.getString("ImageUrl"),
										newsinfo.getString("NewsTitle"),newsinfo.getString("NewsShortContent"),newsinfo.getString("NewsID"));
						}
						list_text.add(imageAndText);				
					}
					Log.w("svjoy", "3+"+String.valueOf(System.currentTimeMillis()));
					if(first)
						return FIRSTSUCCESS;
					else
						return SUCCESS;
				}
				else
				{
					// Page 0 is the first request, so an empty reply there means there is no news
					// at all.
					if(startNewsID==0)
					{
						return NONEWS;			
					}
					else
					{
						return NOMORENEWS;
					}
				}
				
			}
			return LOADFAILD;
		} catch (Exception e) {
			return LOADFAILD;
		}	
	}
	/**
	 * Fills newsdetailmodel from the ReturnNewss object and returns SUCCESS, or NONEWS when count
	 * is 0; fields set before a parse error remain on the model.
	 */
	public int getNewsJson(Context con,Integer newsid,NewsDetailmodel newsdetailmodel)
	{
		//得到新闻的详细内容并解析存入数据结构中
		String urlStr=SERVER+"/ReturnJson/getNews";
		urlStr=urlStr+"?NewsID="+newsid;
		SyncHttp syncHttp=new SyncHttp();
		String retStr=null;
		int retCode=LOADFAILD;
		try {
			retStr=syncHttp.httpGet(urlStr,null);
			JSONObject jo_news=new JSONObject(retStr);
			retCode=jo_news.getInt("isSuccess");
			int newsnum=jo_news.getInt("count");
			if(retCode==1)
			{
				if(newsnum!=0)
				{
					JSONObject newsinfo=jo_news.getJSONObject("ReturnNewss");
					newsdetailmodel.content=newsinfo.getString("NewsContent");
					newsdetailmodel.title=newsinfo.getString("NewsTitle");
					newsdetailmodel.NewsFrom=newsinfo.getString("NewsFrom");
					newsdetailmodel.InsertDate=newsinfo.getString("NewsInsertDate");
					newsdetailmodel.NewsID=newsinfo.getString("NewsID");
					newsdetailmodel.NewsClass=newsinfo.getInt("NewsClass");
					newsdetailmodel.commentNum=newsinfo.getString("CommentNum");
					newsdetailmodel.NewsShortContent=newsinfo.getString("NewsShortContent");
					newsdetailmodel.ImageUrl=newsinfo.getString("ImageUrl");
					newsdetailmodel.WebID=newsinfo.getInt("WebID");
					return SUCCESS;
				}
				else
				{
					return NONEWS;
				}
				
			}
			return LOADFAILD;
		} catch (Exception e) {
			return LOADFAILD;
		}
	}
	/**
	 * Appends one page of comments for newsid to list_commentmodel, one map per top-level comment,
	 * returning status codes as getNewsShortJson does, with Page 0 deciding NONEWS.
	 */
	public int getCommentJson(Context con,Integer newsid,Integer Page,List<HashMap<String,Object>> list_commentmodel,Boolean first)
	{
		//得到新闻的评论并解析存入数据结构中
		String urlStr=SERVER+"/ReturnJson/getComments";
		urlStr=urlStr+"?NewsID="+newsid+"&"+"page="+Page;
		SyncHttp syncHttp=new SyncHttp();
		String retStr=null;
		int retCode=LOADFAILD;
		try {
			retStr=syncHttp.httpGet(urlStr,null);
			JSONObject jo_comments=new JSONObject(retStr);
			retCode=jo_comments.getInt("isSuccess");
			int newsnum=jo_comments.getInt("count");
			if(retCode==1)
			{
				if(newsnum!=0)
				{
					JSONArray newslist=jo_comments.getJSONArray("ReturnComments");
					for(int i=0;i<newslist.length();i++)//i is the SAMEID comment
					{
						JSONObject commentinfo=(JSONObject)newslist.opt(i);
						HashMap<String,Object> hash_comment1=new HashMap<String,Object>();
						hash_comment1.put("CommentsID", commentinfo.getString("CommentsID"));
						hash_comment1.put("CommentsFrom", commentinfo.getString("Address"));
						hash_comment1.put("CommentsInsertDate", commentinfo.getString("CommentsInsertDate"));
						hash_comment1.put("CommentsContent", commentinfo.getString("CommentsContent"));	
						hash_comment1.put("CommentDing", commentinfo.getString("SupportNum"));
						hash_comment1.put("FartherID", commentinfo.getString("FartherID"));
						HashMap<String,Object> hash_comment=null;
						
						// A comment may wrap a chain of nested commentInfo objects; the loop walks
						// down it pushing one map per level, so the deepest ends on top. isNull is
						// true both when the key is absent and when it holds JSON null.
						Stack<HashMap<String,Object>> stack=new Stack<HashMap<String,Object>>();
						stack.push(hash_comment1);
						while(!commentinfo.isNull("commentInfo"))
						{
							HashMap<String,Object> hash_comment2=new HashMap<String,Object>();
							commentinfo=commentinfo.getJSONObject("commentInfo");
							hash_comment2.put("CommentsID", commentinfo.getString("CommentsID"));
							hash_comment2.put("CommentsFrom", commentinfo.getString("Address"));
							hash_comment2.put("CommentsInsertDate", commentinfo.getString("CommentsInsertDate"));
							hash_comment2.put("CommentsContent", commentinfo.getString("CommentsContent"));	
							hash_comment2.put("CommentDing", commentinfo.getString("SupportNum"));
							hash_comment2.put("FartherID", commentinfo.getString("FartherID"));
							stack.push(hash_comment2);
						}
						int count=1;
						HashMap<String,Object> hash_temp1=new HashMap<String,Object>();
						HashMap<String,Object> hash_temp2=new HashMap<String,Object>();
						// Rebuilds the chain bottom-up: the first pop gets commentInfo set to the
						// string "null", and each later pop points to the map popped before it.
						// For A holding B holding C: C gets "null", B gets C, A gets B, and A is
						// added to the list.
						while(!stack.empty())
						{
							if(count==1)
							{
								hash_temp1=stack.pop();
								hash_temp1.put("commentInfo", "null");
								hash_comment=hash_temp1;
								count++;
							}
							else
							{
								hash_temp2=stack.pop();
								hash_temp2.put("commentInfo",hash_temp1);
								hash_comment=hash_temp2;
								hash_temp1=hash_temp2;
								count++;
							}
						}
						count--;//记录了平楼有多少条回复
						// The loop leaves count one above the number of maps, so after the
						// decrement nodecount is the chain length including the top comment, 3 in
						// the example above.
						hash_comment.put("nodecount", count);
						list_commentmodel.add(hash_comment);
						
					}
					if(first)
						return FIRSTSUCCESS;
					else
						return SUCCESS;
				}
				else if(Page==0)
				{
					return NONEWS;
				}	
				else
				{
					return NOMORENEWS;
				}
				
			
			}
			 return LOADFAILD;
		} catch (Exception e) {
			
		}
		// Reached through the empty catch, so any exception also yields LOADFAILD.
		return LOADFAILD;
	}
	/**
	 * Returns SUCCESS when the server answers isSuccess 1 for these credentials, otherwise
	 * LOADFAILD; Uri.encode percent-encodes both values so characters such as & or spaces do not
	 * split the query.
	 */
	public int getUser(Context con, String UserName,String Password)
	{
		String urlStr=SERVER+"/ReturnJson/getUsers";
		urlStr=urlStr+"?UserName="+Uri.encode(UserName)+"&"+"Password="+Uri.encode(Password);
		SyncHttp syncHttp=new SyncHttp();
		String retStr=null;
		int retCode=LOADFAILD;
		try {
			retStr=syncHttp.httpGet(urlStr,null);
			JSONObject jo_user=new JSONObject(retStr);
			retCode=jo_user.getInt("isSuccess");
			if(retCode==1)
			{
				return SUCCESS;
			}
			return LOADFAILD;
		} catch (Exception e) {
			return LOADFAILD;
		}
		
	}
	/**
	 * Returns keys numbered from 1 per array entry, such as PicUrl1, NewsID1 and NewsDes1 (from
	 * NewsContent) for the first; an empty array gives an empty map, and a failed flag or any
	 * exception gives null.
	 */
	public HashMap<String,String> getMainPic(Context con)
	{
		String urlStr=SERVER+"/ReturnJson/GetMainpic";
		HashMap<String,String> mainpicString= new HashMap<String,String>();
		SyncHttp syncHttp=new SyncHttp();
		String retStr=null;
		int retCode=LOADFAILD;
		try {
			retStr=syncHttp.httpGet(urlStr,null);
			JSONObject jo_news=new JSONObject(retStr);
			retCode=jo_news.getInt("isSuccess");
			if(retCode==1)
			{
				JSONArray newslist=jo_news.getJSONArray("mainpic");
				for(int i=0;i<newslist.length();i++)
				{
					JSONObject newsinfo=(JSONObject)newslist.opt(i);
					mainpicString.put("PicUrl"+(i+1), newsinfo.getString("PicUrl"));
					mainpicString.put("NewsID"+(i+1),newsinfo.getString("NewsID"));
					mainpicString.put("NewsDes"+(i+1), newsinfo.getString("NewsContent"));
				}
				return mainpicString;
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	
	}
	public HashMap<String,String> getLoadingPic(Context con)
	{
		String urlStr=SERVER+"/ReturnJson/GetLoadingPic";
		HashMap<String,String> loadingPicString;
		SyncHttp syncHttp=new SyncHttp();
		String retStr=null;
		int retCode=LOADFAILD;
		try {
			retStr=syncHttp.httpGet(urlStr,null);
			JSONObject jo_news=new JSONObject(retStr);
			retCode=jo_news.getInt("isSuccess");
			loadingPicString=new HashMap<String, String>();
			if(retCode==1)
			{
				JSONArray newslist=jo_news.getJSONArray("loadingpic");
				
				// Only the first entry is read; with an empty array opt(0) returns null, the next
				// call throws, and the method returns null.
				JSONObject newsinfo=(JSONObject)newslist.opt(0);
				loadingPicString.put("LoadingPicUrl", newsinfo.getString("LoadingPicUrl"));
				loadingPicString.put("InsertDate",newsinfo.getString("InsertDate"));

				return loadingPicString;
			}
			return null;
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * Fills newsvotedetailmodel with title, news ID, date, picture and summary, and replaces its
	 * Votes list with one string map per option; returns SUCCESS, or LOADFAILD on a failed flag or
	 * any exception.
	 */
	public int getVotesJson(Context con,NewsVotemodel newsvotedetailmodel)
	{
		String urlStr=SERVER+"/ReturnJson/GetVotes";
		SyncHttp syncHttp=new SyncHttp();
		String retStr=null;
		int retCode=LOADFAILD;
		try {
			retStr=syncHttp.httpGet(urlStr,null);
			JSONObject jo_vote=new JSONObject(retStr);
			retCode=jo_vote.getInt("isSuccess");
			
			if(retCode==1)
			{
				JSONArray votelist=jo_vote.getJSONArray("Votes");
				newsvotedetailmodel.Title=jo_vote.getString("Title");
				newsvotedetailmodel.NewsID=jo_vote.getInt("NewsID");
				newsvotedetailmodel.dateString=jo_vote.getString("TodayDate");
				if(!jo_vote.getString("ImageUrl").contains("http"))
				{
					newsvotedetailmodel.ImageUrl=SERVER+jo_vote.getString("ImageUrl");
				}
				else
				{
					newsvotedetailmodel.ImageUrl=jo_vote.getString("ImageUrl");
				}
				newsvotedetailmodel.shortContentString=jo_vote.getString("NewsShortContent");
				newsvotedetailmodel.Votes=new ArrayList<HashMap<String,String>>();
				for(int i=0;i<votelist.length();i++)
				{
					HashMap<String,String> votemap=new HashMap<String,String>();
					JSONObject newsinfo=(JSONObject)votelist.opt(i);
					votemap.put("VoteID", newsinfo.getString("VoteID"));
					votemap.put("VoteNumber", newsinfo.getString("VoteNumber"));
					votemap.put("VoteItem",newsinfo.getString("VoteItem"));
					newsvotedetailmodel.Votes.add(votemap);
				}
				return SUCCESS;
			}
			return LOADFAILD;
		} catch (Exception e) {
			return LOADFAILD;
		}	
	}
	
	
}
