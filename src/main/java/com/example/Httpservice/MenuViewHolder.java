/*
 * Wraps one menu row view and finds its title and picture children only on first request, keeping
 * each so later calls skip findViewById.
 */
package com.example.Httpservice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.svjoy.R;

public class MenuViewHolder {
	private View baseView;
	private TextView titleView;
	private ImageView imageView;
	public MenuViewHolder(View view)
	{
		baseView=view;
	}
	public TextView getTitleView()
	{
		if(titleView==null)
		{
			titleView=(TextView)baseView.findViewById(R.id.menu_title);
		}
		return titleView;
	}
	public ImageView getImageView()
	{
		if(imageView==null)
		{
			imageView=(ImageView)baseView.findViewById(R.id.menu_pic);
		}
		return imageView;
	}
}
