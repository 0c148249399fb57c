/*
 * Stores, updates, deletes, counts and pages saved news rows in t_news through DBOpenHelper. add
 * checks for an existing nid first, so saving the same news again returns 2 rather than inserting.
 * Read methods map cursor columns into News or the lighter ShortNews. Each method reassigns the
 * shared db field before use.
 */
package com.example.mysqllite;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

//收藏文件操作
public class NewsDAO {
	private DBOpenHelper helper;
	private SQLiteDatabase db;
	
	public NewsDAO(Context context) {
		helper = new DBOpenHelper(context);
	}
	
	/**
	 * Returns 1 when inserted, 2 when the nid is already stored, and 0 on any exception, including
	 * a failed insert.
	 */
	public Integer add(News news) {
		Integer i = 0;
		try{
			long l = getCountByNewsID(news.getNid());
			if (l == 0)
			{
				
					db = helper.getWritableDatabase();
					db.execSQL("insert into t_news (nid,title,fromstring,datestring,content,newsclass,webid) "
							+ "values (?,?,?,?,?,?,?)",
							new Object[] {news.getNid(),news.getTitle(),news.getFromString(),news.getDateString(),news.getContent(),news.getNewsClass(),news.getWebID() });
				i = 1;
			}
			else {
				//已收藏过
				i = 2;
			}
			
		}catch(Exception e){
			i = 0;
		}
		
		
		return i;
	}
	
	/**
	 * webid is not updated. An nid with no row affects nothing and raises no error.
	 */
	public void update(News news) {
		db = helper.getWritableDatabase();
		db.execSQL("update t_news set title = ?,fromstring = ? ,datestring = ?,content = ?,newsclass=? where nid = ?", 
				new Object[]{news.getTitle(),news.getFromString(),news.getDateString(),news.getContent(),news.getNewsClass(),news.getNid()});
	}
	
	/**
	 * Builds one placeholder per id; for three ids the loop gives "?,?,?," and the trailing comma
	 * is removed to leave "?,?,?". A call with no ids does nothing.
	 */
	public void delete(Integer...nids) {
		if(nids.length>0) { //判断是否存在要删除的id
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<nids.length;i++){
				sb.append('?').append(',');
			}
			sb.deleteCharAt(sb.length()-1);
			SQLiteDatabase database = helper.getWritableDatabase();
			database.execSQL("delete from t_news where nid in (" + sb +")",nids);
			
		}
	}
	
	/**
	 * Advances the cursor once and builds the News from that first matching row.
	 */
	public News getScrollData(int Nid) {
		News news = new News();
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from t_news where nid =?", new String[]{String.valueOf(Nid)});
		cursor.moveToNext();
				news = new News(
						cursor.getInt(cursor.getColumnIndex("nid")),
						cursor.getString(cursor.getColumnIndex("title")),
						cursor.getString(cursor.getColumnIndex("fromstring")),
						cursor.getString(cursor.getColumnIndex("datestring")),
						cursor.getString(cursor.getColumnIndex("content")),
						cursor.getInt(cursor.getColumnIndex("newsclass")),
						cursor.getInt(cursor.getColumnIndex("webid")));
		cursor.close();


		return news;
	}
	
	/**
	 * Filters by class, then skips start rows and returns at most count rows, keeping only nid and
	 * title.
	 */
	public List<ShortNews> getScrollShortData(int start,int count,int newsclass) {
		List<ShortNews> shortnews  = new ArrayList<ShortNews>();
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from t_news where newsclass=? limit ?,?", new String[]{String.valueOf(newsclass),String.valueOf(start), String.valueOf(count)});
		while (cursor.moveToNext()) {
			shortnews.add(new ShortNews(
				cursor.getInt(cursor.getColumnIndex("nid")),
				cursor.getString(cursor.getColumnIndex("title"))));
		}
		cursor.close();
		
		return shortnews;
	}

	public int getCount() {
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(nid) from  t_news", null);
		int count=0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}
	
	public int getCountByClass(int NewsClass) {
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(nid) from  t_news where newsclass=?", new String[]{String.valueOf(NewsClass)});
		int count=0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}
	
	/**
	 * Returns 0 or 1 because nid is the primary key; add relies on this to detect a repeat save.
	 */
	public long getCountByNewsID(Integer NewsID) {
		db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select count(nid) from  t_news where nid= "+NewsID, null);
		long count=0;
		if (cursor.moveToNext()) {
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}
	
}
