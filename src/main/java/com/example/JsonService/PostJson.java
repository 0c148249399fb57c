/*
 * Sends form posts to endpoints under GetJson.SERVER and turns each JSON reply into an int status
 * code. Every method builds a Parameter list, posts it synchronously through a new SyncHttp, reads
 * the integer "isSuccess" field and maps 1 to GetJson.SUCCESS. Any exception from the request or
 * the parsing is swallowed, so the result keeps its starting value GetJson.LOADFAILD. The call
 * blocks until the reply arrives, and no state is shared between calls.
 */
package com.example.JsonService;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.Httpservice.Parameter;
import com.example.Httpservice.SyncHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

//Post获取Json格式数据
public class PostJson {
	/**
	 * NewsID and FartherID are turned to strings before the try, so a null for either throws
	 * NullPointerException to the caller instead of returning LOADFAILD. The commenter is read
	 * from the "user_file" preferences under "name"; when that is missing or empty, "0" is sent as
	 * UserFrom.
	 */
	public int PostCommentJson(Context context, Integer NewsID,String Comment,Integer FartherID){
		int i = GetJson.LOADFAILD;
		String url = GetJson.SERVER+"/ReturnJson/PostComments";
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("NewsID", NewsID.toString()));
		params.add(new Parameter("FartherID", FartherID.toString()));
		SharedPreferences shared = context.getSharedPreferences("user_file",Context.MODE_PRIVATE);
		String temps = shared.getString("name", "");
		if (!temps.equals("")) {
			params.add(new Parameter("UserFrom", temps));
		}
		else{
			params.add(new Parameter("UserFrom", "0"));
		}
		params.add(new Parameter("Comment",Comment));
		SyncHttp http = new SyncHttp();
		try
		{
			String returnString = http.httpPost(url, params);
			JSONObject myJsonObject = new JSONObject(returnString);
			// getInt throws JSONException when "isSuccess" is missing or not a number; the catch
			// below turns that into LOADFAILD.
			int success = myJsonObject.getInt("isSuccess");
			if(success == 1){
				i = GetJson.SUCCESS;
			}
			else {
				i = GetJson.LOADFAILD;
			}
		}
		catch(Exception e){
			
		}
		return i;
	}
	
	/**
	 * Unlike the other posts, an "isSuccess" of 0 maps to 5, marked in the code as a duplicate.
	 * Any value other than 0 or 1 leaves LOADFAILD.
	 */
	public int PostUserJson(Context context,String UserName,String Password,String Email){
		int i = GetJson.LOADFAILD;
		String url = GetJson.SERVER+"/ReturnJson/PostUsers";
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("UserName", UserName));
		params.add(new Parameter("Password", Password));
		params.add(new Parameter("Email", Email));
		SyncHttp http = new SyncHttp();
		try
		{
			String returnString = http.httpPost(url, params);
			JSONObject myJsonObject = new JSONObject(returnString);
			int success = myJsonObject.getInt("isSuccess");
			if(success == 1){
				i = GetJson.SUCCESS;
			}
			else if (success == 0) {
				i = 5;//重复
			}
			
		}
		catch(Exception e){
			
		}
		return i;
	}
	
	/**
	 * Sends only VoteID; 1 gives SUCCESS, anything else or any exception gives LOADFAILD.
	 */
	public int PostVoteJson(Context context,String VoteID){
		int i = GetJson.LOADFAILD;
		String url = GetJson.SERVER+"/ReturnJson/PostVotes";
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("VoteID", VoteID));
		SyncHttp http = new SyncHttp();
		try
		{
			String returnString = http.httpPost(url, params);
			JSONObject myJsonObject = new JSONObject(returnString);
			int success = myJsonObject.getInt("isSuccess");
			if(success == 1){
				i = GetJson.SUCCESS;
			}
			else {
				i = GetJson.LOADFAILD;
			}

		}
		catch(Exception e){

		}
		return i;
	}
	
	/**
	 * Same pattern as PostVoteJson, keyed by CommentID against the PostCommentDing endpoint.
	 */
	public int PostCommentDingJson(Context context,String CommentID){
		int i = GetJson.LOADFAILD;
		String url = GetJson.SERVER+"/ReturnJson/PostCommentDing";
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("CommentID", CommentID));
		SyncHttp http = new SyncHttp();
		try
		{
			String returnString = http.httpPost(url, params);
			JSONObject myJsonObject = new JSONObject(returnString);
			int success = myJsonObject.getInt("isSuccess");
			if(success == 1){
				i = GetJson.SUCCESS;
			}
			else {
				i = GetJson.LOADFAILD;
			}

		}
		catch(Exception e){

		}
		return i;
	}
	
	/**
	 * The three fields are sent as given, so null or empty values reach the server unchecked.
	 */
	public int PostSuggestionJson(Context context,String email,String phone,String content){
		int i = GetJson.LOADFAILD;
		String url = GetJson.SERVER+"/ReturnJson/PostSuggestion";
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("email", email));
		params.add(new Parameter("phone", phone));
		params.add(new Parameter("content", content));
		SyncHttp http = new SyncHttp();
		try
		{
			String returnString = http.httpPost(url, params);
			JSONObject myJsonObject = new JSONObject(returnString);
			int success = myJsonObject.getInt("isSuccess");
			if(success == 1){
				i = GetJson.SUCCESS;
			}
			else {
				i = GetJson.LOADFAILD;
			}
	
		}
		catch(Exception e){
	
		}
		return i;
	}
}
