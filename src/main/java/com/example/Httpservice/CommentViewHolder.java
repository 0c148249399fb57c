/*
 * Caches the three text views of one comment row: each getter runs findViewById on its first call
 * and returns the stored reference after that, so each lookup happens once per row.
 */
package com.example.Httpservice;

import android.view.View;
import android.widget.TextView;

import com.project.svjoy.R;

public class CommentViewHolder {
	private View baseView;
	private TextView titleView;
	private TextView contentView;
	private TextView gentieView;
	public CommentViewHolder(View view)
	{
		baseView=view;
	}
	public TextView getTitleView()
	{
		if(titleView==null)
		{
			titleView=(TextView)baseView.findViewById(R.id.comment_newslist_title);
		}
		return titleView;
	}
	public TextView getContentView()
	{
		if(contentView==null)
		{
			contentView=(TextView)baseView.findViewById(R.id.comment_newslist_content);
		}
		return contentView;
	}
	public TextView getGentieView()
	{
		if(gentieView==null)
		{
			gentieView=(TextView)baseView.findViewById(R.id.comment_newslist_dingshu);
		}
		return gentieView;
	}
}
