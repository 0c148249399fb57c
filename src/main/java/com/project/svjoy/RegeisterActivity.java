/*
 * Builds an Android login and registration screen with a sliding side menu, account login through
 * the Weibo, QQ and WeChat SDKs, and dialogs for registering or logging in to the app's own
 * account. The shared "user_file" preferences hold the login state: a non-empty "name" means
 * someone is logged in, and every successful login writes it. On logout the value is emptied. Each
 * path that changes the state also switches the linf and lint panels and sets dlusername.
 * Registration and account login run as AsyncTasks whose onPostExecute updates the UI on the main
 * thread.
 */
package com.project.svjoy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Httpservice.MenulistAdapt;
import com.example.JsonService.GetJson;
import com.example.JsonService.PostJson;
import com.example.rewriteClass.px_dp;
import com.login.sina.Constants;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.RequestListener;
import com.slidingmenu.lib.SlidingMenu;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields are filled in onCreate. They are then changed by click listeners, SDK
 * callbacks and the two AsyncTasks, all of which run on the main thread except doInBackground.
 */
public class RegeisterActivity extends Activity 
{
	/**
	 * linf is shown while logged out and lint while logged in. Every login or logout path sets one
	 * to VISIBLE and the other to GONE.
	 */
	private LinearLayout linf;
	private LinearLayout lint;
	private TextView dlusername;
	private SlidingMenu menu;
	/**
	 * Adapters for the two lists in the side menu. Selecting an item in one list clears the
	 * highlight in the other, so at most one item is highlighted across both.
	 */
	private MenulistAdapt menuListAdapter,menuListAdapter2;
	private EditText usernameEditText;
	private Dialog zcdialog;
	private Dialog dldialog;
	/**
	 * Holds the view most recently inflated by createDialog or createSydlDialog. Click listeners
	 * in both dialogs look up their views through this field at click time, not when the dialog is
	 * built.
	 */
	private View layout;
	
	private Tencent mTencent;//QQ登录	
	private SsoHandler mSsoHandler;//新浪微博登录
	
	private WeiboAuth mWeiboAuth;
	/**
	 * Set by AuthListener.onComplete from the bundle the Weibo SDK returns.
	 */
	Oauth2AccessToken mAccessToken;
	private String uidString;
	
	/**
	 * Passed to both createWXAPI and registerApp in regToWx.
	 */
	private static final String weixinAPP_ID = "YOUR_WEIXIN_APP_ID";
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_main);
		
		// initVariable must run first, because initView's listeners and its restore of the stored
		// name use dlusername, linf, lint and the WeChat api object.
		initVariable();
		initView();
	}
	
	private void initVariable()
	{
		linf= (LinearLayout)findViewById(R.id.login_linf);
		lint= (LinearLayout)findViewById(R.id.login_lint);
		dlusername= (TextView)findViewById(R.id.login_inusername);
		
		//初始化微信参数
		regToWx();
	}
	
	private void initView() 
	{
		TextView regbutton= (TextView)findViewById(R.id.login_regbtn);
		regbutton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				createDialog();
			}
		});
		
		//菜单1
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// This local layout shadows the field of the same name. It becomes the sliding menu's
		// view, while the field is used only by the dialogs.
		View layout = inflater.inflate(R.layout.menu_main, null);
		String[] menuspicArray=getResources().getStringArray(R.array.menuspic);
		String[] menusstrArray=getResources().getStringArray(R.array.menustextcn);
		menuListAdapter=new MenulistAdapt(inflater.getContext(), menusstrArray, menuspicArray);
		// Position -1 leaves the first list with no highlight. The second list starts with item 0
		// selected, which is the entry for this screen.
		menuListAdapter.setSelectedPosition(-1);
		ListView menulist = (ListView)layout.findViewById(R.id.menu_list);
		menulist.setAdapter(menuListAdapter);
		menulist.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id)
			{
				// Each case clears the other list's highlight, highlights the tapped item, then
				// opens the matching activity. menuListAdapter2 is assigned further down in
				// initView, before any click can arrive. Positions above 2 are ignored.
				switch(position)
				{
					case 0:
						menuListAdapter2.setSelectedPosition(-1);
						menuListAdapter2.notifyDataSetChanged();
						menuListAdapter.setSelectedPosition(position);
						menuListAdapter.notifyDataSetInvalidated();
						Intent intent0= new Intent(RegeisterActivity.this, MainActivity.class);
						startActivity(intent0);
						break;
					case 1:
						menuListAdapter2.setSelectedPosition(-1);
						menuListAdapter2.notifyDataSetChanged();
						menuListAdapter.setSelectedPosition(position);
						menuListAdapter.notifyDataSetInvalidated();
						Intent intent1= new Intent(RegeisterActivity.this, NewsOrg.class);
						startActivity(intent1);
						break;
					case 2:
						menuListAdapter2.setSelectedPosition(-1);
						menuListAdapter2.notifyDataSetChanged();
						menuListAdapter.setSelectedPosition(position);
						menuListAdapter.notifyDataSetInvalidated();
						Intent intent2= new Intent(RegeisterActivity.this, NewsShare.class);
						startActivity(intent2);
						break;
					default:
						break;
				}
			}});
			
		//菜单2
		String[] menuspicArray2=getResources().getStringArray(R.array.menus2pic);
		String[] menusstrArray2=getResources().getStringArray(R.array.menus2textcn);
		menuListAdapter2=new MenulistAdapt(inflater.getContext(), menusstrArray2, menuspicArray2);
		menuListAdapter2.setSelectedPosition(0);
		ListView menulist2 = (ListView)layout.findViewById(R.id.menu_list2);
		menulist2.setAdapter(menuListAdapter2);
		menulist2.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) 
			{
				switch(position)
				{
					case 0:
						menuListAdapter.setSelectedPosition(-1);
						menuListAdapter.notifyDataSetChanged();
						menuListAdapter2.setSelectedPosition(position);
						menuListAdapter2.notifyDataSetInvalidated();
						// Item 0 stands for this activity, so tapping it only slides the menu
						// closed instead of starting anything.
						menu.showContent();
						break;
					case 1:
						menuListAdapter.setSelectedPosition(-1);
						menuListAdapter.notifyDataSetChanged();
						menuListAdapter2.setSelectedPosition(position);
						menuListAdapter2.notifyDataSetInvalidated();
						Intent intent1= new Intent(RegeisterActivity.this,ShouCang.class);
						startActivity(intent1);
						break;
					case 2:
						menuListAdapter.setSelectedPosition(-1);
						menuListAdapter.notifyDataSetChanged();
						menuListAdapter2.setSelectedPosition(position);
						menuListAdapter2.notifyDataSetInvalidated();
						Intent intent3= new Intent(RegeisterActivity.this,NewsConfig.class);
						startActivity(intent3);
						break;
					default:
						break;
				}
			}
			
		});
		
		//滑动初始化
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setBehindWidth(px_dp.dip2px(this, 230));
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(layout);
		
		Button menuButton= (Button)findViewById(R.id.login_menubutton);
		menuButton.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				menu.showMenu();
			}
		});
		
		Button zxButton= (Button)findViewById(R.id.login_zhuxiao);
		zxButton.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				SharedPreferences settings = getSharedPreferences("user_file", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				// clear() drops every stored key. Writing "" for name then makes the restore check
				// at the end of initView treat the user as logged out on the next start.
				editor.clear();
				editor.putString("name","");
				editor.commit();
				linf.setVisibility(View.VISIBLE);
				lint.setVisibility(View.GONE);			
			}
		});
		
		ImageButton sydlButton= (ImageButton)findViewById(R.id.login_svjoydl);
		sydlButton.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				createSydlDialog();
			}
		});
		
		ImageButton sinadlButton= (ImageButton)findViewById(R.id.login_sinadl);
		sinadlButton.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0)
			{
				//新浪微博授权
				mWeiboAuth = new WeiboAuth(RegeisterActivity.this, "YOUR_WEIBO_APP_KEY", Constants.REDIRECT_URL, Constants.SCOPE);
				mWeiboAuth.authorize(new AuthListener(), 1);
				
				mSsoHandler = new SsoHandler(RegeisterActivity.this, mWeiboAuth);
				mSsoHandler.authorize(new AuthListener());
				return;
			}
		});	
		
		ImageButton qqdlButton= (ImageButton)findViewById(R.id.login_qqdl);
		qqdlButton.setOnClickListener(new OnClickListener()
		{		
			@Override
			public void onClick(View arg0) 
			{
				//QQ登录
				mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
				
				IUiListener listener =new BaseUiListener(){
					@Override
					protected void doComplete(Object values) {
						//注意返回的是JSONObject类型，根据Values的值进行判断
						JSONObject object=(JSONObject)values;
						
						try 
						{
							// getString throws JSONException when "openid" is absent. In that case
							// the catch only prints the stack trace, and neither the preferences
							// nor the panels change.
							String retCode = object.getString("openid");//只是在QQ返回json中拿够这个字段用来判定是否成功登录，没有其他意义
							SharedPreferences settings = getSharedPreferences("user_file", MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							// clear() before writing means a QQ login replaces every stored key
							// with only the fixed display name.
							editor.clear();
							editor.putString("name","QQ用户");
							editor.commit();
							dlusername.setText("QQ用户");
							linf.setVisibility(View.GONE);
							lint.setVisibility(View.VISIBLE);
							Toast.makeText(RegeisterActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
							Log.w("zjj",retCode);
						} catch (JSONException e) {
							e.printStackTrace();
						}						
					}
				};
				// The returned code is only logged. The login state changes only in doComplete.
				int retCode = mTencent.login(RegeisterActivity.this, "all", listener);
				Log.w("li", String.valueOf(retCode));				
			}
		});
		
		ImageButton wxdlButton= (ImageButton)findViewById(R.id.login_wxdl);
		wxdlButton.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View arg0) 
			{
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "post_timeline";
				req.state = "none";
				// The request goes through the api object created in regToWx, so that call must
				// have run before this button is tapped.
				api.sendReq(req);
				//微信返回状态和信息
				Toast.makeText(RegeisterActivity.this, "已登录", Toast.LENGTH_LONG).show();			
			}
		});
		
		//获取用户信息
		SharedPreferences settings = getSharedPreferences("user_file", MODE_PRIVATE);
		// A non-empty stored name restores the logged-in view. An empty or missing name leaves
		// both panels as the layout declares them.
		String tempsString = settings.getString("name", "");
		if(!tempsString.equals(""))
		{
			dlusername.setText(tempsString);
			linf.setVisibility(View.GONE);
			lint.setVisibility(View.VISIBLE);
		}
	}
	
	//函数功能:注册框
	private void createDialog()
	{
		Button regButton;
		
		// Every call inflates a new layout and a new dialog, overwriting the layout and zcdialog
		// fields. onPostExecute dismisses whatever zcdialog holds at that moment.
		layout = getLayoutInflater().inflate(R.layout.reg_main, null);
		zcdialog= new Dialog(this, R.style.dialog);
		
		TextView xieyiTextView= (TextView)layout.findViewById(R.id.reg_xieyi);
		xieyiTextView.setOnClickListener(new OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				LinearLayout temp;
				// Swaps the registration form for the agreement panel. xieyireturn below reverses
				// the swap.
				temp=(LinearLayout)layout.findViewById(R.id.reg_mainrel);
				temp.setVisibility(View.GONE);
				temp=(LinearLayout)layout.findViewById(R.id.reg_xieyirel);
				temp.setVisibility(View.VISIBLE);
			}
		});

		//最新协议返回
		Button xieyireturn= (Button)layout.findViewById(R.id.xieyi_return);
		xieyireturn.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				LinearLayout temp;
				temp=(LinearLayout)layout.findViewById(R.id.reg_mainrel);
				temp.setVisibility(View.VISIBLE);
				temp=(LinearLayout)layout.findViewById(R.id.reg_xieyirel);
				temp.setVisibility(View.GONE);
			}
		});

		//注册
		regButton=(Button)layout.findViewById(R.id.reg_regbutton);
		regButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				EditText passwordEditText,cPasswordEditText,emailEditText;
				
				// usernameEditText is a field shared with the login dialog; the task keeps the name
				// it sends and stores that one.
				usernameEditText=(EditText)layout.findViewById(R.id.reg_username);
				passwordEditText=(EditText)layout.findViewById(R.id.reg_password);
				emailEditText= (EditText)layout.findViewById(R.id.reg_email);
				cPasswordEditText= (EditText)layout.findViewById(R.id.reg_confirmpassword);

				// Checks run in order and only the first failure shows a toast. First comes any
				// empty field, then a password length outside 6 to 14 inclusive, then a
				// confirmation mismatch, then the email pattern. For example, the password "abc12"
				// (length 5) gets the length toast even when the confirmation matches.
				if(usernameEditText.getText().length()==0 || passwordEditText.getText().length()==0 || emailEditText.getText().length()==0 || cPasswordEditText.getText().length()==0)
				{
					Toast.makeText(RegeisterActivity.this, "注册信息不能为空", Toast.LENGTH_LONG).show();
				}
				else if(passwordEditText.getText().toString().length()<6 || passwordEditText.getText().toString().length()>14)
				{
					Toast.makeText(RegeisterActivity.this, "密码长度错误", Toast.LENGTH_LONG).show();
				}
				else if (passwordEditText.getText().toString().equals(cPasswordEditText.getText().toString()) == false)
				{
					Toast.makeText(RegeisterActivity.this, "两次密码输入不相同", Toast.LENGTH_LONG).show();		
				}
				else if(emailEditText.getText().toString() .matches("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9\\-])+\\.)+([a-zA-Z0-9]{2,4})+$")==false)
				{
					Toast.makeText(RegeisterActivity.this, "邮箱地址错误", Toast.LENGTH_LONG).show();
				}
				else
				{
					PostUserAsyncTask postUser= new PostUserAsyncTask();
					// The order is username, password, email, matching params[0] to params[2] in
					// doInBackground.
					postUser.execute(new Object[]{usernameEditText.getText().toString(),passwordEditText.getText().toString(),emailEditText.getText().toString()});
				}
			}
		});
		
		zcdialog.setContentView(layout);
		zcdialog.show();
	}
	
	//函数功能:登录框
	private void createSydlDialog()
	{
		Button dlButton;
		
		// Overwrites the same layout field that the registration dialog uses, along with dldialog.
		layout = getLayoutInflater().inflate(R.layout.logindialog, null);
		dldialog= new Dialog(this, R.style.dialog);

		//登录
		dlButton=(Button)layout.findViewById(R.id.logindlg_dlbutton);
		dlButton.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				EditText passwordEditText;
				usernameEditText=(EditText)layout.findViewById(R.id.logindlg_username);
				passwordEditText=(EditText)layout.findViewById(R.id.logindlg_password);

				// Applies the same empty and 6 to 14 length checks as registration, with no
				// confirmation or email check.
				if(usernameEditText.getText().length()==0 || passwordEditText.getText().length()==0 )
				{
					Toast.makeText(RegeisterActivity.this, "登录信息不能为空", Toast.LENGTH_LONG).show();		
				}
				else if(passwordEditText.getText().toString().length()<6 || passwordEditText.getText().toString().length()>14 )
				{
					Toast.makeText(RegeisterActivity.this, "密码长度错误", Toast.LENGTH_LONG).show();				
				}
				else
				{
					GetUserAsyncTask getUser= new GetUserAsyncTask();
					// The order is username then password, matching params[0] and params[1] in
					// doInBackground.
					getUser.execute(new Object[]{usernameEditText.getText().toString(),passwordEditText.getText().toString()});
				}
			}
		});
		
		dldialog.setContentView(layout);
		dldialog.show();
	}
	
	//微信SDK初始化
	private void regToWx()
	{
		// Keeps the instance in api for the WeChat button's sendReq call.
		this.api = WXAPIFactory.createWXAPI(this, weixinAPP_ID);
		//通过WXAPIFactory工厂，获取IWXAPI的实例  
		// 将该app注册到微信  
		api.registerApp(weixinAPP_ID); 
	}
	
	/**
	 * Parses the token and uid from the returned bundle. Only a non-null token whose session is
	 * valid writes the preferences and switches the panels. A null bundle, an invalid token, a
	 * cancel or an exception leaves the state unchanged and shows no message.
	 */
	class AuthListener implements WeiboAuthListener {
		 
	    @Override
	    public void onComplete(Bundle values) {
	        if (values != null) {
	            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
	            uidString = values.getString("uid");//用于获取用户信息 
	            if (mAccessToken != null && mAccessToken.isSessionValid()) {
	                SharedPreferences settings = getSharedPreferences("user_file", MODE_PRIVATE);
	                SharedPreferences.Editor editor = settings.edit();
	                editor.clear();
	                editor.putString("name","新浪微博用户");
	                editor.commit();
	                dlusername.setText("新浪微博用户");
	                linf.setVisibility(View.GONE);
	                lint.setVisibility(View.VISIBLE);
	                
	                Toast.makeText(RegeisterActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
	            }
	        }
	    }
	 
	    @Override
	    public void onCancel() {
	
	    }
	 
	    @Override
	    public void onWeiboException(WeiboException arg0) {
	 
	    }
	}
	
	/**
	 * Every callback here is empty, so any request given this listener discards its result.
	 */
	class requestListener implements RequestListener
	{
		@Override
		public void onComplete(String arg0) {
		}		
		@Override
		public void onComplete4binary(ByteArrayOutputStream arg0) {
			
		}
		@Override
		public void onIOException(IOException arg0) {
			
		}
		@Override
		public void onError(WeiboException arg0) {
			
		}
	}
	
	/**
	 * Sends username, password and email through PostJson.PostUserJson off the main thread. The
	 * returned code is compared with the GetJson constants in onPostExecute.
	 */
	private class PostUserAsyncTask extends AsyncTask<Object, Integer, Integer>
    {
		private String UserName;//发出的用户名，输入框可能已被另一个对话框换掉
    	@Override
    	protected void onPreExecute()
    	{
    		
    	}

		@Override
		protected Integer doInBackground(Object... params)
		{
			PostJson postJson= new PostJson();
			UserName=params[0].toString();
			return postJson.PostUserJson(RegeisterActivity.this, params[0].toString(), params[1].toString(), params[2].toString());
		}
    	
		@Override
    	protected void onPostExecute(Integer result)
    	{
    		// Switching on the boxed Integer unboxes it, so a null result would throw
    		// NullPointerException. Codes that match no case show nothing and leave the dialog
    		// open.
    		switch(result)
    		{
	    		case GetJson.SUCCESS:
	    			Toast.makeText(RegeisterActivity.this, "注册成功", Toast.LENGTH_LONG).show();
					
					SharedPreferences settings = getSharedPreferences("user_file", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// Unlike the login task, this path does not call clear(), so other stored keys
					// are kept and only name is overwritten.
					editor.putString("name", UserName);// value to store
					editor.commit();
					dlusername.setText(UserName);
					zcdialog.dismiss();
					linf.setVisibility(View.GONE);
					lint.setVisibility(View.VISIBLE);
	    			break;
	    		case GetJson.LOADFAILD:
	    			Toast.makeText(RegeisterActivity.this, "注册失败", Toast.LENGTH_LONG).show();
	    			break;
	    		case 5:
					Toast.makeText(RegeisterActivity.this, "用户已存在", Toast.LENGTH_LONG).show();
					break;
    		}
    	}
    }
	
	/**
	 * Checks the username and password through GetJson.getUser off the main thread, then applies
	 * the result on the main thread.
	 */
	private class GetUserAsyncTask extends AsyncTask<Object, Integer, Integer>
    {
		private String UserName;//发出的用户名，输入框可能已被另一个对话框换掉
    	@Override
    	protected void onPreExecute()
    	{
    		
    	}

		@Override
		protected Integer doInBackground(Object... params)
		{
			GetJson getJson= new GetJson();
			UserName=params[0].toString();
			return getJson.getUser(RegeisterActivity.this, params[0].toString(), params[1].toString());
		}
    	
		@Override
    	protected void onPostExecute(Integer result)
    	{
    		switch(result)
    		{
	    		case GetJson.SUCCESS:
					SharedPreferences settings = getSharedPreferences("user_file", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					// clear() then name means a successful login replaces all stored keys. The
					// label is read back from settings after commit, which gives UserName.
					editor.clear();
					editor.putString("name", UserName);// value to store
					editor.commit();
	    			dlusername.setText(settings.getString("name", ""));
					// Dismisses whichever login dialog dldialog refers to at this point, which is
					// the most recently created one.
					dldialog.dismiss();
					linf.setVisibility(View.GONE);
					lint.setVisibility(View.VISIBLE);
	    			Toast.makeText(RegeisterActivity.this, "登录成功", Toast.LENGTH_LONG).show();
	    			break;
	    		case GetJson.LOADFAILD:
	    			Toast.makeText(RegeisterActivity.this, "登录失败", Toast.LENGTH_LONG).show();
	    			break;
    		}
    	}
    }
}
