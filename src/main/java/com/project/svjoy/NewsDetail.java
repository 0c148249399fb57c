/*
 * Shows news articles one per page in a ViewFlipper and lets the user swipe through a list of
 * article IDs passed in by the caller, loading each article only when it is first needed.
 * LoadNewsAsyncTask fetches an article from the server or from the local database. On success,
 * createMain renders it as HTML in a WebView page, tags the page with its model and appends it to
 * the flipper. After each page change, setCurrentNews reads that tag back so that NewsID,
 * newsDetailmodel, ImageUrl and commentDetail describe the page on screen. The collect, comment
 * and share actions all read those fields; comments are posted by PostCommentAsyncTask, and
 * sharing goes through the Weibo, QQ and WeChat SDKs.
 */
package com.project.svjoy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.example.Httpservice.NewsDetailmodel;
import com.example.JsonService.GetJson;
import com.example.JsonService.PostJson;
import com.example.mysqllite.News;
import com.example.mysqllite.NewsDAO;
import com.example.rewriteClass.px_dp;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements the Weibo response callback so that onNewIntent can pass share results on to
 * onResponse.
 */
@SuppressLint("SetJavaScriptEnabled") public class NewsDetail extends Activity implements IWeiboHandler.Response {
	//定义变量
	private ViewFlipper mNewsBodyFlipper;
	/**
	 * WebView of the most recently built page; addImageClickListner injects its script into this
	 * view.
	 */
	private WebView webViewBody;
	
	/**
	 * Relative image path of the current article; the Weibo and QQ share code puts GetJson.SERVER
	 * in front of it.
	 */
	private String ImageUrl = "";
	/**
	 * NewsID is the article on screen or, while a forward load runs, the article being requested;
	 * setCurrentNews sets it back after the load.
	 */
	private int NewsID = 0, WebID;
	/**
	 * Position is the index in list of the article the screen opened on, and sPosition is the
	 * 1-based flipper index of the shown page, so the shown article is list[Position + sPosition -
	 * 1]; e.g. Position 3 and sPosition 2 show list[4].
	 */
	private int Position = 0, sPosition = 0;
	private LayoutInflater mNewsBodyInflater;
	/**
	 * Reassigned by both the load task and createMain; the view built in createMain is the one
	 * added to the flipper.
	 */
	private View newsBodyView;
	private LinearLayout progressLayout;
	/**
	 * Replaced by the intent extra in initVariable; showNext reads the next ID from it by index.
	 */
	private ArrayList<Integer> list = new ArrayList<Integer>();	//记录listview的新闻id列表
	/**
	 * Touch-down coordinates, compared with the touch-up point to detect a horizontal swipe.
	 */
	private float x_temp01, y_temp01;
	/**
	 * Starts empty with a null NewsID, which the collect button treats as still loading until the
	 * first load succeeds.
	 */
	private NewsDetailmodel newsDetailmodel = new NewsDetailmodel();
	/**
	 * Comment-count label of the shown page; setCurrentNews points it at the current page so a
	 * posted comment updates the count on screen.
	 */
	private TextView commentDetail;
	/**
	 * 0 loads articles over the network; any other value loads them from the local NewsDAO
	 * database.
	 */
	private int flag = 0;
	private EditText editText;
	/**
	 * replyNormLayout is the idle bar and replyCommentLayout the input bar; focus on the
	 * placeholder field swaps to the input bar, and a posted comment swaps back.
	 */
	private RelativeLayout replyNormLayout, replyCommentLayout;
	// 新浪
	private WeiboAuth mWeiboAuth;
	private SsoHandler mSsoHandler;
	private IWeiboShareAPI mWeiboShare;
	// qq
	private Tencent mTencent;

	//微信
	private IWXAPI weixinApi;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private ImageButton pengyouquButton, weixinButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsdetail);
		// Must run before initView, because the first load reads NewsID and flag set here.
		initVariable();  // 初始化变量
		initView();  // 初始化位置
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stores the new intent so getIntent returns it, then lets the Weibo API parse any share
		// result in it and call onResponse.
		setIntent(intent);
		mWeiboShare.handleWeiboResponse(intent, this);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	//初始化变量
	private void initVariable(){	
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Expects the extras NewsID, flag, list and position from the caller.
		NewsID = bundle.getInt("NewsID");			//获取新闻ID
		flag = bundle.getInt("flag");
		// Navigation assumes NewsID sits at index position in this list.
		list = bundle.getIntegerArrayList("list");	//获取新闻IDlist
		Position = bundle.getInt("position");
		mNewsBodyFlipper = (ViewFlipper) findViewById(R.id.news_body_flipper);
		editText = (EditText) findViewById(R.id.reply_edit);
		replyNormLayout = (RelativeLayout) findViewById(R.id.reply_normlayout);
		replyCommentLayout = (RelativeLayout) findViewById(R.id.reply_commentlayout);

		// 注册微信
		regToWx();

	}
	//初始化界面
	private void initView(){
		//获取新闻
		LoadNewsAsyncTask loadNewsAsyncTask = new LoadNewsAsyncTask();
		// The first page appears only after this task finishes; until then the flipper has no
		// children.
		loadNewsAsyncTask.execute(NewsID);
		//分享
		ImageButton sharebutton = (ImageButton) findViewById(R.id.news_huifu_btn);
		// Sharing uses whatever article setCurrentNews or createMain last made current.
		sharebutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				createDialog(String.valueOf(NewsID));
			}
		});
		//回复
		ImageButton commentreturn = (ImageButton) findViewById(R.id.reply_commentreturn);
		commentreturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text shows a toast instead of posting; text made only of spaces is still
				// posted.
				if(!editText.getText().toString().equals("")){
					PostCommentAsyncTask postCommentAsyncTask=new PostCommentAsyncTask();
					// Passes the Editable itself, which the task turns into a string in the
					// background; the trailing 0 goes to PostCommentJson as its third argument.
					postCommentAsyncTask.execute(NewsID,editText.getText(),0);
				}else{
					Toast.makeText(NewsDetail.this, "评论不能为空", Toast.LENGTH_LONG).show();
				}
			}
		});
		//显示相应的view
		EditText editText = (EditText) findViewById(R.id.reply_edit2);
		// Focus on the placeholder field swaps in the input bar and moves focus to the real input,
		// so the keyboard opens on that field.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				replyNormLayout.setVisibility(View.GONE);
				replyCommentLayout.setVisibility(View.VISIBLE);
				EditText editText = (EditText) findViewById(R.id.reply_edit);
				editText.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);// 显示软键盘
			}
		});
		//收藏
		ImageButton collectbutton = (ImageButton) findViewById(R.id.news_collect_btn);
		collectbutton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				NewsDAO newsDAO = new NewsDAO(NewsDetail.this);
				News news = new News();
				// A null NewsID means no article has loaded yet.
				if(newsDetailmodel.NewsID != null){
					try{

						news.setContent(newsDetailmodel.content);
						news.setDateString(newsDetailmodel.InsertDate);
						news.setFromString(newsDetailmodel.NewsFrom);
						// A non-numeric ID throws here and lands in the catch, which reports a
						// failure.
						news.setNid(Integer.parseInt(newsDetailmodel.NewsID));
						news.setTitle(newsDetailmodel.title);
						news.setNewsClass(newsDetailmodel.NewsClass);
						news.setWebID(newsDetailmodel.WebID);
						// add returns 1 for a new entry and 2 when the article is already saved;
						// any other value is reported as failure.
						Integer tempInteger = newsDAO.add(news);
						if(tempInteger.equals(1)){
							Toast.makeText(NewsDetail.this, "收藏成功", Toast.LENGTH_LONG).show();
						}else if(tempInteger.equals(2)){
							Toast.makeText(NewsDetail.this, "已收藏", Toast.LENGTH_LONG).show();
						}else{
							Toast.makeText(NewsDetail.this, "收藏失败", Toast.LENGTH_LONG).show();
						}										
					}catch (Exception e) {
						Toast.makeText(NewsDetail.this, "收藏失败", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(NewsDetail.this, "等待加载", Toast.LENGTH_LONG).show();
				}

			}
		});
	}
	
	//创建并添加新闻视图
	private void createMain(){
		// Called only from onPostExecute on the UI thread, after newsDetailmodel has been set to
		// the freshly loaded article.
		mNewsBodyInflater = getLayoutInflater();
		newsBodyView = mNewsBodyInflater.inflate(R.layout.newsbody, null);
		
		ImageUrl = newsDetailmodel.getImageUrl();  // 获取图片地址
		//返回按钮
		Button btnButton = (Button) newsBodyView.findViewById(R.id.detail_menubutton);  // 返回按钮
		btnButton.setOnClickListener(new OnClickListener() {   // 绑定后退监听事件
			@Override
			public void onClick(View v) {		
				finish();
			}
		});
		//设置跟帖详情
		commentDetail = (TextView) newsBodyView.findViewById(R.id.newsdetail_commentnum);
				
		// Builds text like "12跟帖"; PostCommentAsyncTask later parses the number back out of this
		// exact format.
		commentDetail.setText(newsDetailmodel.getCommentNum()+"跟帖");
				
		commentDetail.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass( NewsDetail.this, NewsComment.class);  //  跳转到查看评论界面
				intent.putExtra("NewsID", NewsID);
				intent.putExtra("NewsTitle", newsDetailmodel.title);  // 传递newsID和newsTitle
				startActivity(intent);
			}
		});
		//加载webview
		webViewBody = (WebView) newsBodyView.findViewById(R.id.newsmain_details);
		WebSettings webSettings = webViewBody.getSettings();
		
		//读取fontsize，设置字体大小
	    SharedPreferences preferences = getSharedPreferences("fontsize", MODE_PRIVATE);
	    String tempsString = preferences.getString("name", "");
	    // Preference values map 大 to LARGER, 中 to NORMAL and 小 to SMALLER, and an empty value gets
	    // NORMAL; any other string leaves the WebView's own default size.
	    if(!tempsString.equals("")){
		    if(tempsString.equals("大")){
		    	webSettings.setTextSize(TextSize.LARGER);
		    }else if(tempsString.equals("中")){
		    	webSettings.setTextSize(TextSize.NORMAL);
		    }else if(tempsString.equals("小")){
		    	webSettings.setTextSize(TextSize.SMALLER);
		    }
	    }else{//缺省状态
	    	webSettings.setTextSize(TextSize.NORMAL);
	    }    
		webSettings.setPluginsEnabled(true);
		
		//添加window.imagelistner对象
		webSettings.setJavaScriptEnabled(true);
		// Network images are blocked so the text renders first; the client set below lifts the
		// block in onPageFinished.
		webSettings.setBlockNetworkImage(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webViewBody.setVerticalScrollBarEnabled(false);
		webViewBody.setBackgroundColor(Color.TRANSPARENT);  // 设置webview背景色为（0,0,0,0）表示完全透明，即背景色
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){	//更早的系统上页面脚本能经这个对象反射调用任意代码
			webViewBody.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		}
		
		//对webview加入触摸监听
		webViewBody.setOnTouchListener(new OnTouchListener() {	
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){  //event.getaction()为获取当前监听触发事件类型（按下、抬起、移动）
					case MotionEvent.ACTION_DOWN:
						x_temp01 = event.getX();	// 获取当前监听触发点的x和y坐标
						y_temp01 = event.getY();
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
						// A left swipe needs more than 180 px of leftward travel with less than
						// 200 px of vertical drift; e.g. down at x 400 and up at x 150 gives -250,
						// so the next article is shown or loaded.
						if(event.getX() - x_temp01 < -180 && Math.abs(event.getY() - y_temp01) < 200){ //左滑
							showNext();
						}else if (event.getX() - x_temp01 > 180 && Math.abs(event.getY() - y_temp01) < 200){ //右滑
							showPrevious();
						}
						break;
				}
				// Returning false lets the WebView still handle the touch for scrolling and
				// clicks.
				return false;
			}
		});
		
		//设置webview，使得先不下载图片
		webViewBody.setWebViewClient(new MyWebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				// Unblocks images before calling super, whose MyWebViewClient code then injects
				// the image click handlers.
				view.getSettings().setBlockNetworkImage(false);            //当webview中的网页加载完毕时，设置可以加载图片
				super.onPageFinished(view, url);
			}
		});
		// Top margin of 30 dp, converted to pixels for the current screen density.
		int flipping_title_top = px_dp.dip2px(this, 30);
		//设置html代码
		String content = "<table width=\"100%\" style=\"margin-top:"+ flipping_title_top +"px\">"   // 用桌布显示标题等
		+"<tbody>"
		+"<tr width=\"100%\" align=\"left\">"
		+"<td style=\"font-size:20px;\">"+TextUtils.htmlEncode(String.valueOf(newsDetailmodel.getTitle()))+"</td>"
		+"</tr>"
		+"<tr width=\"100%\" align=\"left\"  >"
		+"<td style=\"font-size:12px; color:#999\">来源:"+TextUtils.htmlEncode(String.valueOf(newsDetailmodel.getNewsFrom()))+"  "+TextUtils.htmlEncode(String.valueOf(newsDetailmodel.getInsertDate()))+"</td>"
		+"</tr>"
		+"</tbody>"
		+"</table>"	
		+"<div style=\"color:#666766\">"
		+newsDetailmodel.getContent().replace("src=\"/","src=\""+GetJson.SERVER+"/")
		+"</div>";
		//进行加载
		webViewBody.loadDataWithBaseURL("", content, "text/html", "utf-8", "");
		//添加界面到viewflipper，这一页的新闻随页保存
		newsBodyView.setTag(newsDetailmodel);
		// The page carries its model as a tag, and showNext then moves onto it, because a load
		// starts only when the last page is on screen; with a single child, showNext stays on that
		// child.
		mNewsBodyFlipper.addView(newsBodyView);
		// sPosition now equals the child count, which showNext uses to tell that the last loaded
		// page is on screen.
		sPosition ++;
		Log.w("NewsDetail", content);
		mNewsBodyFlipper.showNext();
		//获取分享图片
		ImageUrl = newsDetailmodel.getImageUrl();
	}
	
	/**
	 * Takes the article ID as its only parameter and returns a GetJson status code.
	 */
	private class LoadNewsAsyncTask extends AsyncTask<Object, Integer, Integer>{
		private NewsDetailmodel newsDetailmodel = new NewsDetailmodel();	//每次加载填一份新的，成功后才成为当前页的

		//执行后台耗时操作前被调用
		@Override
		protected void onPreExecute() {
			// Inflates a separate page only to get its progress layout, which onPostExecute hides;
			// createMain inflates its own page.
			mNewsBodyInflater = getLayoutInflater();
			newsBodyView = mNewsBodyInflater.inflate(R.layout.newsbody, null);
			
			progressLayout = (LinearLayout) newsBodyView.findViewById(R.id.newsmain_progressBarRe);
			progressLayout.setVisibility(View.VISIBLE);
		}
		//此方法在后台线程执行，执行完毕后，返回值会传递给onPostExecute(Integer result)
		@Override
		protected Integer doInBackground(Object... params) {
			Integer responseCode;
			if(flag == 0){	//走网络
				GetJson getJson = new GetJson();		
				// The network path fills this task's model in place and returns the status code.
				responseCode = getJson.getNewsJson(NewsDetail.this, (Integer)params[0], newsDetailmodel);  //获取新闻返回码
			}else{	//走数据库
				try{
					NewsDAO newsDAO = new NewsDAO(NewsDetail.this);
					// The database path looks up the NewsID field, which equals params[0] because
					// every caller executes with NewsID; any exception maps to LOADFAILD.
					News news = newsDAO.getScrollData(NewsID);
					newsDetailmodel.NewsFrom = news.getFromString();
					newsDetailmodel.content = news.getContent();
					newsDetailmodel.title = news.getTitle();
					newsDetailmodel.InsertDate = news.getDateString();
					newsDetailmodel.NewsID = String.valueOf(news.getNid());
					newsDetailmodel.WebID = news.getWebID();
					newsDetailmodel.commentNum = "0";	//数据库中没有跟帖数

					responseCode = GetJson.SUCCESS;
				}catch(Exception e){
					responseCode = GetJson.LOADFAILD;
				}
			}

			return responseCode;	//返回值为返回码
		}

		@Override
		protected void onPostExecute(Integer result) {
			//获取返回码
			switch (result) {
			case GetJson.SUCCESS:
				// Only success swaps the model in, so createMain renders the new article.
				NewsDetail.this.newsDetailmodel = newsDetailmodel;
				createMain();							//加载新闻要放在这里，因为返回值要传递

				break;
			case GetJson.NONEWS:
				Toast.makeText(NewsDetail.this, "没有新闻", Toast.LENGTH_SHORT).show();
				break;
			case GetJson.NOMORENEWS:
				Toast.makeText(NewsDetail.this, "没有更多新闻", Toast.LENGTH_SHORT).show();
				break;
			case GetJson.LOADFAILD:
				Toast.makeText(NewsDetail.this, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			}
			progressLayout.setVisibility(View.GONE);
			if(mNewsBodyFlipper.getChildCount() > 0){	//加载失败时仍是显示着的那一页
				// This also sets NewsID back from the page on screen, because showNext had already
				// changed it to the requested ID.
				setCurrentNews();
			}
		}
	}
	
	private  void showNext(){
		// Example: with a list of 5 and Position 3, sPosition 1 gives 4 < 5, so list[4] can load;
		// at sPosition 2 the check 5 >= 5 stops.
		if(sPosition + Position >= list.size()){
			Toast.makeText(NewsDetail.this, "没有新闻了", Toast.LENGTH_LONG).show();
		}else{
			if(mNewsBodyFlipper.getChildCount() == sPosition){		//如果当前新闻已经是最新加载的
				LoadNewsAsyncTask loadNewsAsyncTask = new LoadNewsAsyncTask();
				NewsID = list.get(sPosition + Position);//获得下一个新闻的id
				loadNewsAsyncTask.execute(NewsID);
			}else{
				// A page already loaded past this one is reused without a new load.
				sPosition ++;
				mNewsBodyFlipper.showNext();
				setCurrentNews();
			}
		}
	}
	
	private void showPrevious(){
		// On the first page, a right swipe brings MainActivity back, reordering an existing
		// instance to the front, and closes this screen.
		if(sPosition <= 1){
			Intent intent = new Intent();
			intent.setClass(NewsDetail.this,MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			finish();
		}else{
			mNewsBodyFlipper.setOutAnimation(this,R.anim.push_right_out);
			sPosition --;
			mNewsBodyFlipper.showPrevious();
			setCurrentNews();
		}	
	}
	
	//翻页后取回显示着的那一页的新闻，收藏、分享和跟帖都用它
	private void setCurrentNews(){
		// Requires every flipper child to carry a NewsDetailmodel tag with a numeric NewsID, as
		// createMain sets.
		View view = mNewsBodyFlipper.getCurrentView();
		newsDetailmodel = (NewsDetailmodel) view.getTag();
		NewsID = Integer.parseInt(newsDetailmodel.NewsID);
		ImageUrl = newsDetailmodel.getImageUrl();
		commentDetail = (TextView) view.findViewById(R.id.newsdetail_commentnum);
	}
	
	// js通信接口
	public class JavascriptInterface {
		private Context context;
		/**
		 * Registered as imagelistner only on API 17 and above, so the injected script reaches it
		 * only on those versions.
		 */
		public JavascriptInterface(Context context) {
			this.context = context;
		}
		public void openImage(String img) {  // 打开图片，但现在为空

		}
	}
	
	//监听
	private class MyWebViewClient extends WebViewClient{  // 安卓上自己处理web网页的工具
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}	
		@Override
		public void onPageFinished(WebView view, String url) { // 页面加载完成时触发的操作
			// JavaScript is turned on at both page start and page finish, before the click script
			// is injected.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			// Runs after every finished page load and injects the click handlers into webViewBody.
			addImageClickListner();  // 添加图片点击事件
		}	
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {  // 页面开始加载时触发的事件
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}	
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}	
	}
	
	//添加图片点击事件
	private void addImageClickListner() {    
		// Runs a javascript: URL in webViewBody that gives every img element an onclick, which
		// passes the image src to imagelistner.openImage.
		webViewBody.loadUrl("javascript:(function(){"+
				"var objs = document.getElementsByTagName(\"img\");"+
				"var imgurl=''; "+ 
				"for(var i=0;i<objs.length;i++) "+ 
				" { "+ 
				"    objs[i].onclick=function() " + 
				"     { "+ 
				"         window.imagelistner.openImage(objs[i].src);"+   
				"     } "+ 
				" }"+ 
				"})()");
	}
	//分享dialog
	private void createDialog(final String newsId){
		// Builds a new share dialog on each tap; the buttons read the current article fields when
		// clicked, not when the dialog opened.
		View layout = getLayoutInflater().inflate(R.layout.fenxiangdl,null);
		Dialog dialog = new Dialog(this,R.style.dialogshare);
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true); 
		dialog.setCancelable(true);
		dialog.show();

		//分享新浪
		ImageButton btnButton = (ImageButton) layout.findViewById(R.id.fx_sinadl);
		btnButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Creates and registers the Weibo API on each tap; onNewIntent later uses this
				// instance to deliver the result.
				mWeiboShare = WeiboShareSDK.createWeiboAPI(NewsDetail.this, "YOUR_WEIBO_APP_KEY");
				mWeiboShare.registerApp();

				TextObject textObject = new TextObject();
				textObject.text = "【分享碎悦新闻："+ newsDetailmodel.getTitle() +"】" + newsDetailmodel.getNewsShortContent() + "http://www.newsportal.example/info.asp?id=" + newsDetailmodel.WebID;	
				ImageObject imageObject = null;	//取不到图片时只分享文字
				// Downloads the share image synchronously from SERVER plus ImageUrl; a null
				// drawable leaves imageObject null, so only text is sent.
				Drawable drawable = loadImageFromUrl(GetJson.SERVER+ImageUrl);
				if(drawable != null){
					imageObject = new ImageObject();
					imageObject.setImageObject(((BitmapDrawable) drawable).getBitmap());
				}
				WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
				weiboMultiMessage.textObject = textObject;
				weiboMultiMessage.imageObject = imageObject;

				SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
				// The current time in milliseconds serves as the request's transaction ID.
				request.transaction = String.valueOf(System.currentTimeMillis());
				request.multiMessage = weiboMultiMessage;
				mWeiboShare.sendRequest(request);
			}
		});
		//qq
		ImageButton qqButton = (ImageButton) layout.findViewById(R.id.fx_qqdl);
		qqButton.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				// Shares as the default QQ type with the title, a summary, an absolute image URL
				// and a target link built from WebID; toasts report the outcome.
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
				QQShare qqShare = new QQShare(NewsDetail.this, mTencent.getQQToken());
				
				Bundle params = new Bundle();
				params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
				params.putString(QQShare.SHARE_TO_QQ_TITLE, newsDetailmodel.getTitle());                 //分享标题
				params.putString(QQShare.SHARE_TO_QQ_SUMMARY,newsDetailmodel.getNewsShortContent());     //内容摘要
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, GetJson.SERVER + ImageUrl); //图片绝对地址
				Log.w("NewsDetail", ImageUrl);
				params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "http://www.newsportal.example/info.asp?id=" + newsDetailmodel.WebID);//跳转链接
				qqShare.shareToQQ(NewsDetail.this, params, new BaseUiListener(){
					protected void doComplete(JSONObject values) {
						Toast.makeText(NewsDetail.this, "分享成功", Toast.LENGTH_LONG).show();	
					}
					@Override
					public void onError(UiError e) {
						Toast.makeText(NewsDetail.this, "分享失败", Toast.LENGTH_LONG).show();
					}
					@Override
					public void onCancel() {
						Toast.makeText(NewsDetail.this, "分享取消", Toast.LENGTH_LONG).show();
					}		
				});
			}
		});
		//微信朋友圈
		pengyouquButton = (ImageButton) layout.findViewById(R.id.fx_wxfrienddl);
		pengyouquButton.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				WXTextObject textObject = new WXTextObject();
				WXImageObject imageObject = new WXImageObject();
				// The text and the description carry the same title-plus-link string;
				// WXSceneTimeline sends the post to the timeline rather than to a chat.
				textObject.text = "//分享碎悦新闻:" + newsDetailmodel.getTitle() + " http://www.newsportal.example/info.asp?id="+ newsDetailmodel.WebID;
				imageObject.imageUrl = ImageUrl;
				Log.w("NewsDetail", ImageUrl);


				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObject;
				msg.description = "//分享碎悦新闻:" + newsDetailmodel.getTitle() + " http://www.newsportal.example/info.asp?id="+ newsDetailmodel.WebID;

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				weixinApi.sendReq(req);
			}
		});
		//微信
		weixinButton = (ImageButton) layout.findViewById(R.id.fx_wxdl);
		weixinButton.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View v) {
				WXTextObject textObject = new WXTextObject();

				textObject.text = "//分享碎悦新闻:" + newsDetailmodel.getTitle() + " http://www.newsportal.example/info.asp?id="+ newsDetailmodel.WebID;

				WXMediaMessage msg = new WXMediaMessage();
				msg.mediaObject = textObject;
				msg.description = "//分享碎悦新闻:" + newsDetailmodel.getTitle() + " http://www.newsportal.example/info.asp?id="+ newsDetailmodel.WebID;

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// No scene is set here, so the request uses the SDK default instead of the
				// timeline scene used above.
				weixinApi.sendReq(req);			
			}
		});
	}

	/**
	 * Called once from initVariable; registering the app ID lets later sendReq calls reach WeChat.
	 */
	private void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		weixinApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将应用的appId注册到微信
		weixinApi.registerApp(APP_ID);
	}
	@Override
	public void onResponse(BaseResponse baseResp) {
		// Receives the Weibo share result; every error code falls to default, so nothing is shown.
		switch (baseResp.errCode) {
		default:
			break;
		}	
	}	
	//分享图片url转换
	public static Drawable loadImageFromUrl(String url){
		// Blocking static download; on a malformed URL or an I/O error, the stream stays null and
		// the stack trace is printed.
		URL m;
		InputStream i = null;
		try {
			m = new URL(url);
			i = (InputStream) m.getContent();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return Drawable.createFromStream(i, "src");
	}	
	//发跟帖的内部类
	private class PostCommentAsyncTask extends AsyncTask<Object, Integer, Integer>{
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected Integer doInBackground(Object... params) {
			PostJson postJson=new PostJson();
			// params are the news ID, the comment text turned into a string, and the integer
			// passed third by the caller.
			return postJson.PostCommentJson(NewsDetail.this, (Integer)params[0], params[1].toString(), (Integer)params[2]);
		}
		@Override
		protected void onPostExecute(Integer result) {
			switch (result) {
			// On success, this restores the idle bar, hides the keyboard, clears the field and
			// raises the count: "12跟帖" strips to "12", parses to 12, adds 1 and becomes "13跟帖".
			case GetJson.SUCCESS:
				replyNormLayout.setVisibility(View.VISIBLE);
				replyCommentLayout.setVisibility(View.GONE);
				InputMethodManager imm  = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				Toast.makeText(NewsDetail.this, "评论成功",Toast.LENGTH_LONG).show();
				commentDetail.setText(Integer.parseInt(commentDetail.getText().toString().replace("跟帖", "")) + 1 + "跟帖");
				editText.setText("");
				break;
			// Only SUCCESS and LOADFAILD get feedback; any other code returns silently.
			case GetJson.LOADFAILD:
				Toast.makeText(NewsDetail.this, "评论失败",Toast.LENGTH_LONG).show();
				break;
			}
		}	
	}
}
