/*
 * Shows one comment thread, chosen by the CommentID extra, as nested boxes. The map from
 * CommentDAO.getScrollData holds a chain of comment maps, each linked to the next by its
 * "commentInfo" key. onCreate walks that chain: each level that still links further becomes a
 * bordered box, and the last level fills the fixed title, content and count views. The menu button
 * only finishes the activity.
 */
package com.project.svjoy;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mysqllite.CommentDAO;
import com.example.rewriteClass.px_dp;

import java.util.HashMap;

public class CommentSC extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentsc);
		//-----设置字体
		Typeface myTypeface=Typeface.createFromAsset(getAssets(),"fonts/myfont.ttf");
		TextView tvv=(TextView) findViewById(R.id.commentsc_commentsc);
		tvv.setTypeface(myTypeface);
		
		//-----设置Menu按钮的单击事件
		final Button btnButton=(Button) findViewById(R.id.commentsc_menubutton);
		btnButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CommentSC.this.finish();
			}
		});
		
		//------接收上级信息	
		Bundle bundle = this.getIntent().getExtras();
		//-----一级新闻评论ID接收
		Integer CommentID=bundle.getInt("CommentID"); 
		CommentDAO dao=new CommentDAO(this);
		// The outer map is not shown itself; its "commentInfo" entry is the first map of the
		// chain.
		HashMap<String,Object> resultHashMap=dao.getScrollData(CommentID);
		//-----获取原始评论数据并且进行计数
		HashMap<String,Object> tempHashMap=(HashMap<String, Object>) resultHashMap.get("commentInfo");
		int j=1;
		//-----二级评论显示区域
		LinearLayout tempView=null;
		// Example: for a chain A→B→C where C has no "commentInfo", boxes are built for A and B,
		// and the loop stops with tempHashMap at C. If the first map has no link, no box is built.
		while(true)
		{
			//-----取一条数据否
			if(tempHashMap.get("commentInfo")!=null)
			{
				LinearLayout linearLayout=new LinearLayout(this);
				// Right padding grows by one dp per level: 6 for the first box, 7 for the second.
				// The value passes through px_dp.dip2px.
				linearLayout.setPadding(0, 0, px_dp.dip2px(this,5+j), 0);
				linearLayout.setBackground(getResources().getDrawable(R.drawable.comment_biankuang));
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				linearLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				//-----第一个LinearLay包含了评论的标题和钉数
				LinearLayout linearLayout2=new LinearLayout(this);
				linearLayout2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
				//-----第二个LinearLay包含了评论的钉数
				LinearLayout linearLayout3=new LinearLayout(this);
				linearLayout3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
				linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout3.setGravity(Gravity.RIGHT);
				TextView title=new TextView(this);
				//-----开始设置评论标题
				title.setText(tempHashMap.get("CommentsFrom").toString());
				//-----设置字体颜色
				title.setTextColor(Color.parseColor("#6766cc"));
				title.setTextSize(12);
				//-----设置内边距
				title.setPadding(px_dp.dip2px(this,10), px_dp.dip2px(this,10), px_dp.dip2px(this,10), px_dp.dip2px(this,10));
				//-----评论内容设置
				TextView content=new TextView(this);
				content.setText(tempHashMap.get("CommentsContent").toString());
				content.setTextColor(Color.parseColor("#000000"));
				content.setTextSize(14);
				content.setPadding(px_dp.dip2px(this,10), 0, px_dp.dip2px(this,10), px_dp.dip2px(this,10));
				TextView dingshu=new TextView(this);
				dingshu.setText(tempHashMap.get("CommentDing").toString());
				dingshu.setTextColor(Color.parseColor("#dcdcdc"));
				dingshu.setTextSize(12);
				linearLayout3.addView(dingshu);
				linearLayout2.addView(title);
				linearLayout2.addView(linearLayout3);
				linearLayout.addView(linearLayout2);
				linearLayout.addView(content);
				// The first box becomes the container. Each later box is added to that first box,
				// not to the previous one, so later boxes sit inside it in order.
				if(tempView==null)
					tempView=linearLayout;
				else
					tempView.addView(linearLayout);
				// Moving to the linked map is what ends the loop: once the current map has no
				// "commentInfo", the else branch breaks and tempHashMap stays on that last map.
				tempHashMap=(HashMap<String, Object>) tempHashMap.get("commentInfo");
				j=j+1;
			}
			else
			{
				break;
			}
		}
		//-----进行临时数据项View的填充以及新闻数据的填充
		if(tempView!=null)
		{
			RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// The box tree goes into comscrel1 just below the title view, at full width.
			lp.addRule(RelativeLayout.BELOW,R.id.commentsc_newslist_title);
			RelativeLayout relativeLayout=(RelativeLayout) findViewById(R.id.comscrel1);
			//-----添加到主容器当中
			relativeLayout.addView(tempView,lp);
		}
		//-----对主要新闻数据进行填入
		TextView titleTextView=(TextView) findViewById(R.id.commentsc_newslist_title);
		TextView contentTextView=(TextView) findViewById(R.id.commentsc_newslist_content);
		TextView dingTextView=(TextView) findViewById(R.id.commentsc_newslist_dingshu);
		// After the loop, tempHashMap is the last map of the chain, so these views show it, not
		// the map the chain started from.
		titleTextView.setText(tempHashMap.get("CommentsFrom").toString());
		contentTextView.setText(tempHashMap.get("CommentsContent").toString());
		dingTextView.setText(tempHashMap.get("CommentDing").toString());
	}
}
