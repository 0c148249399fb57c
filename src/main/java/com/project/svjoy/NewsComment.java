/*
 * Shows the comments for one news item, whose ID and title come from the launching Intent, in a
 * pull-to-refresh XListView. Pages are fetched by LoadCommentAsyncTask on a shared thread pool.
 * Each task collects rows in its own list and merges them into list_NewsCommentModel on the UI
 * thread, and CommentListAdapter reads from that list. Tapping a row opens a small dialog near the
 * last touch point, which can upvote the comment, mark it as the reply target for the next post,
 * or save it locally through CommentDAO. The send button posts the edit box text with
 * PostCommentAsyncTask, and taskflag lets refresh and load-more cancel a load still in flight.
 */
package com.project.svjoy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Httpservice.CommentViewHolder;
import com.example.JsonService.GetJson;
import com.example.JsonService.PostJson;
import com.example.Xlistview.XListView;
import com.example.mysqllite.CommentDAO;
import com.example.rewriteClass.px_dp;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewsComment extends Activity implements XListView.IXListViewListener {
	private ProgressBar pro;
	private int NewsID;// 新闻ID，用于加载评论列表
	private Handler mHandler;
	private XListView newlist;
	private CommentListAdapter adapter;
	private RelativeLayout relativeLayout;
	private int NowPage = 0; // 当前加载的评论页数
	private int tempCommentID=0;//临时存储当前评论的ID
	SlidingMenu menu;
	private EditText editText;
	private String NewsTitle;
	private int Position=0;//当前点击的评论的listview位置，用于收藏评论
 
	/**
	 * True from a load task's onPreExecute until its onPostExecute; onRefresh and onLoadMore read
	 * it to decide whether a load is still running and must be cancelled.
	 */
	private Boolean taskflag = false;
	/**
	 * Overwritten by the list's touch listener on every touch event and read when the row dialog
	 * is built, so the dialog opens at the most recent touch.
	 */
	private int x,y;//用于dialog的位置显示

	/**
	 * Static, so every instance of this screen shares one pool; load tasks go through
	 * executeOnExecutor on this pool, while the post tasks use execute() and so run on AsyncTask's
	 * default executor.
	 */
	private static ExecutorService FULL_TASK_EXECUTOR = Executors
			.newCachedThreadPool(); // 开启异步任务 线程池的对象

	/**
	 * One map per comment, read with the keys CommentsID, CommentsFrom, CommentsContent,
	 * CommentDing, nodecount and commentInfo (a nested map for the quoted comment); it is changed
	 * only on the UI thread, in onPostExecute and in the mHandler runnables.
	 */
	List<HashMap<String, Object>> list_NewsCommentModel = new ArrayList<HashMap<String, Object>>(); // 存储当前评论列表数据的HashMap的列表

	@SuppressWarnings("rawtypes")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载布局文件
		setContentView(R.layout.comment_main);
		initVariable(); // 初始化UI组件
		initView();
	}
	
	private void initVariable() {
		relativeLayout = (RelativeLayout) findViewById(R.id.comment_progress);
		//先要加载新闻的相关内容，必须知道新闻的ID再做加载
		Intent intent = getIntent();
		// Falls back to 0 when the Intent carries no NewsID extra.
		NewsID= intent.getIntExtra("NewsID", 0);
		editText=(EditText) findViewById(R.id.comment_edit);
		NewsTitle=intent.getExtras().getString("NewsTitle").toString();
		pro = (ProgressBar) findViewById(R.id.comment_progressBar1);
	}
	
	
	private void initView() {
		newlist = (XListView) findViewById(R.id.comment_list);// 获取listview的实例
		// Enables the load-more footer; the listener registered next is this activity, which
		// receives onRefresh and onLoadMore.
		newlist.setPullLoadEnable(true);
		newlist.setXListViewListener(this);			
		mHandler = new Handler();
		
		newlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// List positions run one ahead of indices in list_NewsCommentModel, so position 1
				// is the first comment; the same index is kept in Position for the save button.
				Integer CommentID = Integer.parseInt(list_NewsCommentModel.get(position-1).get("CommentsID").toString());
				Position=position-1;			
				createDialog(String.valueOf(CommentID));
			}
		});	
		
		newlist.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				x=(int)event.getX();
				y=(int)event.getY();
				// Returning false leaves the event unconsumed, so item clicks still fire after the
				// coordinates are recorded.
				return false;
			}
		});	
		
		//开启第一个任务，加载第0页评论
		loadCommentAsyncTask = new LoadCommentAsyncTask();
		// Arguments are NewsID, page 0 and true as the first-load flag; the adapter is created
		// only when this load returns FIRSTSUCCESS.
		loadCommentAsyncTask.executeOnExecutor(FULL_TASK_EXECUTOR, NewsID,0,true); // 从第0页开始
		
		
		ImageButton sendcomment=(ImageButton)findViewById(R.id.comment_commentreturn);
		sendcomment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only a completely empty box is rejected; text made only of spaces is still
				// posted.
				if(!editText.getText().toString().equals("")){
					PostCommentAsyncTask postCommentAsyncTask=new PostCommentAsyncTask();
					// tempCommentID holds the comment chosen by the reply button. It
					// is sent with the post, then reset to 0 so the next post carries no target.
					postCommentAsyncTask.execute(NewsID,editText.getText(),tempCommentID);
					tempCommentID=0;
				}else{
					Toast.makeText(NewsComment.this, "评论不能为空", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		Button returnButton=(Button)findViewById(R.id.comment_menubutton);
		returnButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewsComment.this.finish();
			}
		});
	}

	// 停止刷新与加载
	private void onLoad() {
		newlist.stopRefresh();
		newlist.stopLoadMore();
		newlist.setRefreshTime("刚刚");
	}

	// 实现列表刷新的方法
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() { // 使用延时操作方法
					public void run() {
						// Stops the header and footer animations before the reload starts.
						onLoad();

						list_NewsCommentModel.clear(); // 清空当前的数据结构HashMap的列表
						// The list must be told about the clear at once, because getCount reads
						// the list's size directly and a stale count would no longer match the
						// data.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						NowPage = 0; // 更新当前页数
						if (taskflag) {
							// A cancelled task never merges its rows, because its onPostExecute is
							// not run.
							loadCommentAsyncTask.cancel(true); // 当前任务未完成则取消
						}
						loadCommentAsyncTask = new LoadCommentAsyncTask();
						loadCommentAsyncTask.executeOnExecutor(FULL_TASK_EXECUTOR,
								NewsID, 0, true); // 从第0页重新加载评论列表
					}
				}, 2000);
	}

	// 实现加载更多的方法
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() { // 使用延时操作方法
					public void run() {
						onLoad();

						if (taskflag) {
							loadCommentAsyncTask.cancel(true); // 取消未完成的任务
							// Example: a load of page 3 is still running when load-more fires;
							// NowPage drops to 2 here and the increment below brings it back to 3,
							// so page 3 is requested again instead of being skipped.
							NowPage--; // 取消的那一页重新加载
						}
						loadCommentAsyncTask = new LoadCommentAsyncTask();
						// The page is incremented before the request. A failed load steps
						// NowPage back, so the same page is asked for again.
						NowPage++; // 页数自增
						loadCommentAsyncTask.executeOnExecutor(FULL_TASK_EXECUTOR,
								NewsID, NowPage, adapter == null); // 继续加载新的评论列表，还没有适配器时按第一次加载
					}
				}, 2000);
	}
	/**
	 * Replaced by each new load; kept in a field so the next refresh or load-more can cancel the
	 * one in flight.
	 */
	LoadCommentAsyncTask loadCommentAsyncTask;

	/**
	 * 评论列表ListView的适配器
	 */
	public class CommentListAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public CommentListAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		// 获得列表数据条数
		public int getCount() {
			// Reads the activity's shared list directly, so the adapter holds no copy and sees
			// rows as soon as they are merged.
			return list_NewsCommentModel.size();
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		
		@SuppressWarnings("deprecation")
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh view is inflated on every call and convertView is ignored, so quoted-comment
			// boxes added below never pile up on a reused row.
			convertView = mInflater.inflate(R.layout.comments_list_item, null);

			CommentViewHolder holder = new CommentViewHolder(convertView);	
			convertView.setTag(holder);									
			Log.w("zjj", (String) list_NewsCommentModel.get(position).get("CommentsFrom"));
		
			HashMap<String, Object> tempHashMap=list_NewsCommentModel.get(position);
			
		
			LinearLayout tempView=null;//临时存储在回复评论时起引导作用的view
			// Runs nodecount - 1 times, comparing the stored value with the boxed j. For example,
			// nodecount 1 builds no boxes, and nodecount 3 runs with j = 1 and j = 2 and builds
			// two boxes.
			for(int j=1;!list_NewsCommentModel.get(position).get("nodecount").equals(j);j++){
	
				

				LinearLayout linearLayout1=new LinearLayout(NewsComment.this);//最外层的布局
					
				// Right padding grows with depth: 6dp when j is 1 and 7dp when j is 2.
				linearLayout1.setPadding(0, 0, px_dp.dip2px(NewsComment.this,5+j), 0);
				linearLayout1.setBackground(getResources().getDrawable(R.drawable.comment_biankuang));
				linearLayout1.setOrientation(LinearLayout .VERTICAL);	
				LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayout1.setLayoutParams(params);
				
				
				LinearLayout linearLayout2=new LinearLayout(NewsComment.this);//保存标题的布局
				
				LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayout2.setLayoutParams(params2);
				linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
				
				LinearLayout linearLayout3=new LinearLayout(NewsComment.this);//保存点赞控件的布局
				LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearLayout3.setLayoutParams(params3);
				linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout3.setGravity(Gravity.RIGHT);
			
				TextView title=new TextView(NewsComment.this); //评论标题块
				title.setText(tempHashMap.get("CommentsFrom").toString());
				title.setTextColor(Color.parseColor("#6766cc"));
				title.setTextSize(12);
				title.setPadding(px_dp.dip2px(NewsComment.this,10), px_dp.dip2px(NewsComment.this,10), px_dp.dip2px(NewsComment.this,10), px_dp.dip2px(NewsComment.this,10));
				
				TextView content=new TextView(NewsComment.this);//评论内容块
				content.setText(tempHashMap.get("CommentsContent").toString());
				content.setTextColor(Color.parseColor("#000000"));
				content.setTextSize(14);
				content.setPadding(px_dp.dip2px(NewsComment.this,10), 0, px_dp.dip2px(NewsComment.this,10), px_dp.dip2px(NewsComment.this,10));
				
				TextView dingshu=new TextView(NewsComment.this);//评论点赞数控件
				dingshu.setText(tempHashMap.get("CommentDing").toString());
				dingshu.setTextColor(Color.parseColor("#dcdcdc"));
				dingshu.setTextSize(12);
				
				linearLayout3.addView(dingshu);
				linearLayout2.addView(title);
				linearLayout2.addView(linearLayout3);
				
				linearLayout1.addView(linearLayout2);
				linearLayout1.addView(content);
				
				// The first box becomes the container, and each later box is appended inside that
				// same first box rather than inside the previous one.
				if(tempView==null){
					tempView=linearLayout1;
				}else{
					tempView.addView(linearLayout1);
				}			
				
				// Steps one level into the quoted comment; after the loop, tempHashMap is the
				// deepest map reached, and its fields fill the holder's views below.
				tempHashMap=(HashMap<String, Object>)tempHashMap.get("commentInfo");
			}
			
			if(tempView!=null){
				RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Places the nested block under the row's title view inside comlstrel1.
				lp.addRule(RelativeLayout.BELOW,R.id.comment_newslist_title);
					RelativeLayout relativeLayout=(RelativeLayout) convertView.findViewById(R.id.comlstrel1);
					relativeLayout.addView(tempView,lp);
			}
			
			holder.getTitleView().setText(tempHashMap.get("CommentsFrom").toString());
			holder.getContentView().setText(tempHashMap.get("CommentsContent").toString());
			holder.getGentieView().setText(tempHashMap.get("CommentDing").toString());
		
			return convertView;
		}
	}

	// 加载评论列表的异步任务 AsyncTask<定义执行时需要的参数，决定publishProgress(Integer)的参数格式，决定onPostExcuete()的参数格式>
	// 当需要异步更新界面信息时，只需要调用当前类的publishProgress就能实现顺利更新界面组件
	private class LoadCommentAsyncTask extends
			AsyncTask<Object, Integer, Integer> {
		private List<HashMap<String, Object>> list_new = new ArrayList<HashMap<String, Object>>(); // 后台线程只往这里加，取消的任务不会并入
		/*
		 * 用于返回加载状态的整型常量 0——真实数据被加载 1——还末有任何评论 2——没有更多的评论 3——加载失败 4——第一次加载评论列表
		 */
		@Override
		protected void onPreExecute() {
			taskflag = true;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected Integer doInBackground(Object... p) {

			GetJson getJson = new GetJson(); 
			// p[0] is the news ID, p[1] the page and p[2] the first-load flag; getCommentJson
			// fills list_new, and its returned status chooses the branch in onPostExecute.
			return getJson.getCommentJson(NewsComment.this,(Integer)p[0], (Integer) p[1],
					list_new, (Boolean) p[2]);

		}

		@Override
		protected void onPostExecute(Integer result) {
			// Rows are merged before the switch, so they are added whatever status comes back.
			list_NewsCommentModel.addAll(list_new);
			// Any status not listed here only merges rows and clears taskflag.
			switch (result) {
				case GetJson.SUCCESS:
					adapter.notifyDataSetChanged(); 
					break;
				case GetJson.NONEWS:
					Toast.makeText(NewsComment.this, "没有评论", Toast.LENGTH_SHORT)
							.show();
					break;
				case GetJson.NOMORENEWS:
					Toast.makeText(NewsComment.this, "没有更多评论",
							Toast.LENGTH_SHORT).show();
					break;
				case GetJson.LOADFAILD:
					Toast.makeText(NewsComment.this, "加载失败", Toast.LENGTH_SHORT).show();
					NowPage--; // 失败的那一页下次重新加载
					break;
				case GetJson.FIRSTSUCCESS:
					// The adapter stays null until this branch runs; load-more asks as a first
					// load while there is none, so case 0 always has one.
					adapter = new CommentListAdapter(NewsComment.this); // 创建适配器
					newlist.setAdapter(adapter);
					break;
			}
			// Cleared only here, so it stays true for a task that was cancelled.
			taskflag = false;
		}
	}
	
	//评论异步任务
	private class PostCommentAsyncTask extends AsyncTask<Object, Integer, Integer> {	
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected Integer doInBackground(Object... p) {

			PostJson postJson=new PostJson();
			// p[1] is the edit box's Editable, so toString takes its text; p[2] is the reply
			// target ID, or 0 when none was chosen.
			return postJson.PostCommentJson(NewsComment.this,(Integer) p[0], p[1].toString(),(Integer) p[2]);

		}

		@Override
		protected void onPostExecute(Integer result) {
			switch(result){
				case GetJson.SUCCESS: {			
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
					// The box is cleared only on success, so the typed text survives a failed
					// post.
					editText.setText("");
					Toast.makeText(NewsComment.this, "评论成功", Toast.LENGTH_LONG).show();
					break;
				}
				case GetJson.LOADFAILD: Toast.makeText(NewsComment.this, "评论失败", Toast.LENGTH_LONG).show();
					break;
			}
		}
	}
	
	private class PostCommentDingAsyncTask extends AsyncTask<Object, Integer, Integer> {	
		@Override
		protected void onPreExecute() {
			
		}
		
		@Override
		protected Integer doInBackground(Object... p) {

			PostJson postJson=new PostJson();
			// p[0] is the comment ID string that the dialog's upvote button passes in.
			return postJson.PostCommentDingJson(NewsComment.this, (String) p[0]);

		}

		@Override
		protected void onPostExecute(Integer result) {
			switch(result){
				case GetJson.SUCCESS: Toast.makeText(NewsComment.this, "+1", Toast.LENGTH_LONG).show();
					break;
				case GetJson.LOADFAILD: Toast.makeText(NewsComment.this, "操作失败", Toast.LENGTH_LONG).show();
					break;
			}
		}
	}
	
	private void createDialog(final String CommentID) {
		View layout = this.getLayoutInflater().inflate(R.layout.commentoperate,null);
		final Dialog dialog = new Dialog(this,R.style.dialog);
		dialog.setContentView(layout);
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lParams = dialogWindow.getAttributes();
		// With gravity anchored at the top-left, lParams.x and lParams.y act as offsets from that
		// corner, which lets the touch point place the dialog.
		dialogWindow.setGravity(Gravity.LEFT|Gravity.TOP);
		
		// Shifts the dialog left of the touch by 100dp converted to pixels with px_dp.dip2px.
		lParams.x = x-px_dp.dip2px(this, 100); // 新位置X坐标
		lParams.y = y; // 新位置Y坐标

		dialogWindow.setAttributes(lParams);
		dialog.setCanceledOnTouchOutside(true);

		dialog.setCancelable(true);
		dialog.show();
		Button btnButton = (Button) layout.findViewById(R.id.dingbutton);
		btnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				dialog.dismiss();
				//发送评论点赞请求
				PostCommentDingAsyncTask postCommentDingAsyncTask=new PostCommentDingAsyncTask();
				postCommentDingAsyncTask.execute(CommentID);
				
			
			}
		});

		ImageButton huifuButton = (ImageButton) layout
				.findViewById(R.id.huifubutton);
		huifuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reply target stays set until the next send posts it and resets it to 0.
				tempCommentID=Integer.parseInt(CommentID);

				dialog.dismiss();
			
				// Waits 100ms after closing the dialog before focusing the edit box and showing the
				// keyboard.
				new Handler().postDelayed(new Runnable(){    
				    public void run() {    
				       editText.setFocusable(true);
				       editText.requestFocus();
				       //自动弹出键盘
					   InputMethodManager inputMethodManager =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
 					   inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
				    }    
				 }, 100);   
			}
		});

		ImageButton shoucangButton = (ImageButton) layout
				.findViewById(R.id.shoucangbutton);
		shoucangButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			
				CommentDAO commentsDAO=new CommentDAO(NewsComment.this);
				
				// Position is the index saved by the item click that opened this dialog.
				if(list_NewsCommentModel.get(Position)==null){
						Toast.makeText(NewsComment.this, "等待加载", Toast.LENGTH_LONG).show();
				}else{
					
					try{
						HashMap<String, Object> temp=list_NewsCommentModel.get(Position);
						// These keys are written into the shared row map itself, so they stay on
						// that list entry after saving.
						temp.put("IsFirst", 1);
						temp.put("NewsContent", NewsTitle);//将新闻的标题也存储
						// The messages below read 1 as saved, 2 as already saved and any other
						// value as failure.
						Integer tempInteger=commentsDAO.add(temp);					
						if(tempInteger.equals(1)){
							Toast.makeText(NewsComment.this, "收藏成功", Toast.LENGTH_LONG).show();
						}else if(tempInteger.equals(2)){
							Toast.makeText(NewsComment.this, "已收藏", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(NewsComment.this, "收藏失败", Toast.LENGTH_LONG).show();
						}
						
					}catch(Exception e){
						Toast.makeText(NewsComment.this, "收藏失败", Toast.LENGTH_LONG).show();
					}				
				}
				// Reached in every branch, including after an exception, so the dialog always
				// closes.
				dialog.dismiss();
			}
		});
	}
}
