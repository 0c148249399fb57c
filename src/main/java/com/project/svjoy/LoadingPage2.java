/*
 * Second splash screen, run after LoadingPage with the same layout and gestures. The map from
 * getLoadingPic only decides which source is used: when it is non-null, a fixed path under SERVER
 * is loaded instead of any URL in the map, and when it is null the bundled loading drawable is
 * shown. After 2 s a one-shot Timer opens MainActivity, and a left swipe gets there sooner by
 * cancelling it. Back works as in LoadingPage: the first press warns and the second exits.
 */
package com.project.svjoy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.Httpservice.AsyncImageLoader;
import com.example.JsonService.GetJson;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 第二个加载页面
 */

public class LoadingPage2 extends Activity {
	
	private float x_temp01; //记录开始触摸点的X位置   
	private float y_temp01; //记录开始触摸点的Y位置  
	/**
	 * Never reset, so after one Back press the next one exits at any time.
	 */
	private Boolean exitflag=false;//判断是否再次按返回键退出
	private LinearLayout linearLayout;//闪屏背景容器
	private Timer timer;//闪屏计时器
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.loadingpage);
		linearLayout=(LinearLayout)this.findViewById(R.id.loadpagelin);
		
		GetJson getJson=new GetJson();//调用后台数据服务类
		//-----获取闪屏图片地址，如果获取失败将会显示本地图片資源
		HashMap<String,String> stringHashMap=getJson.getLoadingPic(this);
		if(stringHashMap!=null){
			AsyncImageLoader asyncImageLoader= new AsyncImageLoader();
			// The callback sets the background only once the download finishes, so until then the
			// layout's own background shows.
			asyncImageLoader.loadDrawable(
					GetJson.SERVER+"/ckfinder/userfiles/images/16dd.jpg"
					, new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable, String imageUrl){
					linearLayout.setBackground(imageDrawable);
				}
			});
		}
		else{
			//-----如果没有获取到闪屏图片地址，则获取项目默认的图片资源
			Drawable drawable=getResources().getDrawable(R.drawable.loading);
			linearLayout.setBackground(drawable);
		}

		//------暂停 2秒转入下一个页面
		timer = new Timer();
        TimerTask task = new TimerTask(){
            // Runs on the Timer's thread after 2000 ms. finish() drops the splash from the back
            // stack, so Back from MainActivity does not return here.
            public void run(){                  
                Intent intent = new Intent(LoadingPage2.this,MainActivity.class);
                startActivity(intent);
                finish();
            }
        };
        timer.schedule(task, 2000);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction())   
        {   
			case MotionEvent.ACTION_DOWN:   
				x_temp01 = event.getX();   
				y_temp01 = event.getY();
				break;   
			case MotionEvent.ACTION_UP:   
				float x_temp02 = event.getX() -x_temp01;
				float y_temp02 = event.getY() -y_temp01;
				// A left swipe over 240 px with under 200 px vertical drift skips the wait and
				// opens MainActivity.
				if(x_temp02<-240&&Math.abs(y_temp02)<200){
					// Cancelling first keeps the pending task from opening a second MainActivity
					// after this one.
					timer.cancel();
					Intent intent = new Intent(LoadingPage2.this,MainActivity.class);
					this.startActivity(intent);
					this.finish();
				}
				else if(x_temp02>180&&Math.abs(y_temp02)<200){
				}   
				break;   
			default:   
				break;   
		}
		// The screen has no view that takes touches, so every event of the gesture, ACTION_UP
		// included, reaches this handler whatever it returns.
		return false;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(exitflag){
				this.finish();
				// System.exit(0) ends the whole process, not just this activity.
				System.exit(0);
			}
			else {
				Toast.makeText(this, "再次按一次退出碎悦", Toast.LENGTH_LONG).show();
				exitflag=true;
			}
		} else 
			return super.onKeyDown(keyCode, event);
		// Returning true marks Back as handled, so the system's default finish does not run on the
		// first press.
		return true;
	}
}
