/*
 * Opens the local SQLite file data.db at schema version 15 and defines its two tables: t_news for
 * saved news rows and t_comments for cached comment chains. onCreate builds both tables on first
 * open. onUpgrade drops and recreates both, so any version rise deletes all stored rows.
 */
package com.example.mysqllite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//本地数据库
public class DBOpenHelper extends SQLiteOpenHelper {
	private static final String DBNAME = "data.db";
	/**
	 * Raising this runs onUpgrade on existing installs, which empties both tables.
	 */
	private static final int VERSION= 15;
	
	public DBOpenHelper(Context context ) {
		super(context, DBNAME, null, VERSION);
	}
	//用于创建本地数据库表
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table t_news (nid integer primary key ,title varchar(50),"
				+ "fromstring varchar(20),datestring varchar(20),"
				+ "content text,newsclass integer,webid integer)");
		// nextID links each comment to the next cid in its chain, with 0 ending the chain.
		// isfirst=1 marks the rows that the list queries return.
		db.execSQL("create table t_comments (cid integer primary key ,title varchar(50),"
				+ "content text,datastring varchar(20),dingnum integer,nextID integer,"
				+ "isfirst integer,newscontent varchar(50))");
	}
	
	/**
	 * Ignores oldVersion and newVersion: every upgrade rebuilds the schema from scratch without
	 * keeping data.
	 */
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion) {
		db.execSQL("drop table t_news");
		db.execSQL("drop table t_comments");
		db.execSQL("create table t_news (nid integer primary key ,title varchar(50),"
				+ "fromstring varchar(20),datestring varchar(20),"
				+ "content text,newsclass integer,webid integer)");
		db.execSQL("create table t_comments (cid integer primary key ,title varchar(50),"
				+ "content text,datastring varchar(20),dingnum integer,nextID integer,"
				+ "isfirst integer,newscontent varchar(50))");
	}

}
