/*
 * Caches the title, summary and picture views of one news row; each getter runs findViewById only
 * on its first call. AsyncAdapter keeps one per inflated row as the row's tag, so recycled rows
 * skip the lookups.
 */
package com.example.Httpservice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.svjoy.R;
import com.snailws.taskscompleted.activity.TasksCompletedView;

public class ViewHolder {
	private View baseView;
	private TextView titleView;
	private TextView contentView;
	private ImageView imageView;
	private TasksCompletedView mTasksView;
	public ViewHolder(View view)
	{
		baseView=view;
	}
	public TextView getTitleView()
	{
		if(titleView==null)
		{
			titleView=(TextView)baseView.findViewById(R.id.newslist_title);
		}
		return titleView;
	}
	public TextView getContentView()
	{
		if(contentView==null)
		{
			contentView=(TextView)baseView.findViewById(R.id.newslist_content);
		}
		return contentView;
	}
	public ImageView getImageView()
	{
		if(imageView==null)
		{
			imageView=(ImageView)baseView.findViewById(R.id.newslist_pic);
		}
		return imageView;
	}
}
