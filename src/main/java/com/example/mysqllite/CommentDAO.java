/*
 * Caches comment chains in the local SQLite table t_comments and rebuilds them. add flattens a
 * nested map, where each level's "commentInfo" holds the next comment or the string "null", into
 * one row per comment linked by nextid, all inside one transaction. getCount and
 * getScrollShortData page over rows with isfirst=1, and getScrollData follows nextID links from a
 * given cid to rebuild a nested map. Each method reassigns the shared db field from the helper
 * before use.
 */
package com.example.mysqllite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//评论数据
public class CommentDAO {
	private DBOpenHelper helper;
	private SQLiteDatabase db;

	public CommentDAO(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * Returns 1 when the whole chain is stored, 2 when the top CommentsID already exists, and 0 on
	 * any exception. Only the top id is checked, so a repeated cid deeper in the chain violates
	 * the primary key, throws, and rolls back every row. Example: map A whose commentInfo is map
	 * B, whose commentInfo is "null", gives row A with nextid equal to B's id, then row B with
	 * nextid 0.
	 */
	public Integer add(HashMap<String, Object> commenthashMap) {
		Integer i = 0;
		db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			int commentid = Integer.parseInt(commenthashMap.get("CommentsID")
					.toString());
			int l = getCountByCommentID(commentid);
			if (l == 0) {
				HashMap<String, Object> subcomment = commenthashMap;
				while (subcomment != null) {
					int NextID = 0;
					int IsFirstID = 0;
					String NewsTitle = "";
					// A missing "commentInfo" key makes toString throw NullPointerException, which
					// the catch turns into 0.
					if (!"null".equals(subcomment.get("commentInfo").toString())) {
						NextID = Integer.parseInt(((HashMap<String, Object>) subcomment
								.get("commentInfo")).get("CommentsID")
								.toString());
					}
					// IsFirst and NewsContent are optional; when absent, the row gets 0 and an
					// empty string.
					if (subcomment.get("IsFirst") != null) {
						IsFirstID = Integer.parseInt(subcomment.get("IsFirst")
								.toString());
					}
					if (subcomment.get("NewsContent") != null) {
						NewsTitle = subcomment.get("NewsContent").toString();
					}
					db.execSQL(
							"insert into t_comments (cid,title,content,datastring,dingnum,nextid,isfirst,newscontent) values (?,?,?,?,?,?,?,?)",
							new Object[] {
									Integer.parseInt(subcomment.get(
											"CommentsID").toString()),
									subcomment.get("CommentsFrom").toString(),
									subcomment.get("CommentsContent")
											.toString(),
									subcomment.get("CommentsInsertDate")
											.toString(),
									Integer.parseInt(subcomment.get(
											"CommentDing").toString()),
									NextID, IsFirstID, NewsTitle });
					if (!"null".equals(subcomment.get("commentInfo").toString())) {
						subcomment = (HashMap<String, Object>) subcomment
								.get("commentInfo");
					} else {
						subcomment = null;
					}
				}
				// This runs only after the loop inserts every level; endTransaction in finally
				// then commits. If this line is never reached, endTransaction undoes all inserts.
				db.setTransactionSuccessful();
				i = 1;
			} else {
				// 已收藏过
				i = 2;
			}

		} catch (Exception e) {
			i = 0;
		} finally {
			db.endTransaction();
		}
		return i;
	}

	/**
	 * Since cid is the primary key, the result is 0 or 1.
	 */
	public int getCountByCommentID(Integer CommentID) {
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(cid) from  t_comments where cid= "+CommentID,
				null);
		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	public int getCount() {
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(cid) from  t_comments where isfirst=1",
				null);
		int count = 0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}

	/**
	 * start is the row offset and count the maximum number of rows; for example, start 10 and
	 * count 10 returns the 11th to 20th top-level comments. dingnum and nextID are read back as
	 * strings.
	 */
	public List<CommentsModel> getScrollShortData(int start, int count) {
		List<CommentsModel> commentsModel = new ArrayList<CommentsModel>();
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery(
				"select * from t_comments where isfirst=1 limit ?,?",
				new String[] { String.valueOf(start), String.valueOf(count) });
		while (cursor.moveToNext()) {
			HashMap<String, Object> hashMap = new HashMap<String, Object>();
			hashMap.put("CommentsID",
					cursor.getInt(cursor.getColumnIndex("cid")));
			hashMap.put("CommentsFrom",
					cursor.getString(cursor.getColumnIndex("title")));
			hashMap.put("CommentsInsertDate",
					cursor.getString(cursor.getColumnIndex("datastring")));
			hashMap.put("CommentsContent",
					cursor.getString(cursor.getColumnIndex("content")));
			hashMap.put("CommentDing",
					cursor.getString(cursor.getColumnIndex("dingnum")));
			hashMap.put("NextID",
					cursor.getString(cursor.getColumnIndex("nextID")));
			hashMap.put("NewsTitle",
					cursor.getString(cursor.getColumnIndex("newscontent")));				
			commentsModel.add(new CommentsModel(hashMap));
		}
		cursor.close();

		return commentsModel;
	}

	/**
	 * Each found row is attached as "commentInfo" of the previous row's map. Example: cid 5 with
	 * nextID 7, and 7 with nextID 0, gives {commentInfo: row5}, where row5 holds {commentInfo:
	 * row7}. The last map has no commentInfo key, rather than the "null" string that add expects.
	 */
	public HashMap<String, Object> getScrollData(int CommentID) {
		HashMap<String, Object> commentsModel = new HashMap<String, Object>(); // 提取的第一条信息
		HashMap<String, Object> tempModel = new HashMap<String, Object>(); // 临时变量，保存参数
		int NextID;
		int i = 0;
		db = helper.getWritableDatabase();
		NextID = CommentID;
		do {
			Cursor cursor = db.rawQuery("select * from t_comments where cid=?",
					new String[] { String.valueOf(NextID) });

			if (cursor.moveToNext()) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("CommentsID",
						cursor.getInt(cursor.getColumnIndex("cid")));
				hashMap.put("CommentsFrom",
						cursor.getString(cursor.getColumnIndex("title")));
				hashMap.put("CommentsInsertDate",
						cursor.getString(cursor.getColumnIndex("datastring")));
				hashMap.put("CommentsContent",
						cursor.getString(cursor.getColumnIndex("content")));
				hashMap.put("CommentDing",
						cursor.getString(cursor.getColumnIndex("dingnum")));

				if (i == 0) {
					commentsModel.put("commentInfo", hashMap);
					tempModel.put("commentInfo", hashMap);
					i++;
				} else {
					tempModel.put("commentInfo", hashMap);
				}
				// 传值
				tempModel = hashMap;
			}
			NextID = cursor.getInt(cursor.getColumnIndex("nextID"));
			cursor.close();
		} while (NextID != 0);

		return commentsModel;
	}
}
