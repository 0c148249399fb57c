/*
 * Builds a news home screen with three parts: a pull-to-refresh news list filled by background
 * JSON loads, a three-image gallery header with indicator images and captions, and a left sliding
 * menu whose two lists open other activities. onCreate calls initVariable and then initView.
 * initView starts the first page load on a shared thread pool and fills the gallery with either
 * three downloaded images or placeholder resources. LoadNewsAsyncTask gathers rows in its own list
 * and merges them into list_ImageAndText on the main thread, where the list adapter is created or
 * notified. XListView's refresh and load-more callbacks reset or advance NowPage and start another
 * load.
 */
package com.project.svjoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.Httpservice.AsyncAdapter;
import com.example.Httpservice.AsyncImageLoader;
import com.example.Httpservice.ImageAndText;
import com.example.Httpservice.MenulistAdapt;
import com.example.JsonService.GetJson;
import com.example.XGallery.XGallery;
import com.example.Xlistview.XListView;
import com.example.rewriteClass.px_dp;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registered as the XListView listener in initView, so pull-down and pull-up gestures on the news
 * list call onRefresh and onLoadMore.
 */
public class MainActivity extends Activity implements XListView.IXListViewListener{
	private AsyncAdapter adapter;
	private SlidingMenu menu;
	private MenulistAdapt menuListAdapter,menuListAdapter2;
	private RelativeLayout relativeLayout;
	private XGallery gallery;
	private HashMap<String, String> hashMap;
	private ImageView imageView1,imageView2,imageView3;   
	private XListView newlist;
	private Handler mHandler;
	/**
	 * Rows shown by the news list and read by its click handler; it is changed only on the main
	 * thread, by addAll in onPostExecute and by clear in the posted refresh task.
	 */
	private List<ImageAndText> list_ImageAndText=new ArrayList<ImageAndText>();
	private AsyncImageLoader asyncImageLoader;
	/**
	 * NowPage is the page the next load asks for; page 0 counts as a first page and shows the
	 * progress overlay.
	 */
	private  int NowPage=0,itemIndex=0;
    private Drawable cachedImage1,cachedImage2,cachedImage3;
    private TextView PicDes;
    /**
     * Set by a first back press and cleared by every navigation action, so only two back presses
     * with nothing in between exit.
     */
    private  Boolean exitflag=false;
    /**
     * Counts finished header image downloads; the third callback to arrive installs the gallery
     * adapter.
     */
    private int flagnum=0;
    /**
     * Tells ImageAdapter whether to draw the downloaded drawables (true) or the placeholder
     * resources (false).
     */
    private boolean intflag=false;
    /**
     * A cached pool adds threads as needed, so overlapping loads run in parallel instead of
     * queuing on AsyncTask's default serial executor; being static, it is shared by every instance
     * of this activity.
     */
    private static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();//创建线程池
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Order matters: initView starts a load whose onPreExecute runs at once on this thread and
		// uses relativeLayout, so initVariable must set it first.
		initVariable();
		initView();
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	private void initVariable() {
		// Overlay shown while a page-0 load runs and hidden when that load finishes.
		relativeLayout=(RelativeLayout) findViewById(R.id.progressBarRel);
		exitflag=false;
		PicDes=(TextView)findViewById(R.id.main_picdes);
	}
	private void initView(){
		//初始化新闻列表
		newlist=(XListView)findViewById(R.id.news_list);
		newlist.setPullLoadEnable(true);
		newlist.setXListViewListener(this);
		mHandler = new Handler();
		newlist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions are one ahead of list indexes, so a tap at position 3 opens item
				// 2 of list_ImageAndText; a non-numeric ID throws NumberFormatException.
				int NewsID=Integer.parseInt(list_ImageAndText.get(position-1).getNewsID());
				ArrayList<Integer> listint=new ArrayList<Integer>();
				// Every loaded ID is passed on together with the tapped index, which gives
				// NewsDetail the whole sequence and the starting point.
				for (int i = 0; i < list_ImageAndText.size(); i++) {
					listint.add(Integer.parseInt(list_ImageAndText.get(i).getNewsID()));
				}
				exitflag=false;
				Intent intent=new Intent(MainActivity.this, NewsDetail.class);
				intent.putExtra("flag", 0);
				intent.putExtra("NewsID", NewsID); 
				intent.putIntegerArrayListExtra("list",listint);
				intent.putExtra("position", position-1);
				startActivity(intent);
			}
		});
		// Starts page 0 as a first load; a first-success result creates the list adapter.
		LoadNewsAsyncTask loadNewsAsyncTask=new LoadNewsAsyncTask();
		//调用线程池执行异步http请求
		loadNewsAsyncTask.executeOnExecutor(FULL_TASK_EXECUTOR, 0,0,true);
		
		gallery=(XGallery)findViewById(R.id.main_gallery);
		GetJson getJson=new GetJson();
		// Runs on the main thread before any image is fetched; a null map selects placeholder
		// mode, and the gallery then has no captions or clicks.
		hashMap=getJson.getMainPic(this);
		if (hashMap!=null) {
			asyncImageLoader=new AsyncImageLoader();
			// Set before the downloads start, so every adapter built from their callbacks draws
			// the cached drawables.
			intflag=true;
			 // The three callbacks can arrive in any order; if they come for images 2, 3 and 1,
			 // the one for image 1 brings flagnum to 3 and sets the adapter, by which point all
			 // three drawables are stored.
			 asyncImageLoader.loadDrawable(GetJson.SERVER+hashMap.get("PicUrl1"), new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						flagnum++;
						cachedImage1 =imageDrawable;
						if (flagnum==3) {
							gallery.setAdapter(new ImageAdapter(MainActivity.this)); 
						}
						
					}
				});
			 asyncImageLoader.loadDrawable(GetJson.SERVER+hashMap.get("PicUrl2"), new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						flagnum++;
						cachedImage2 =imageDrawable;
						if (flagnum==3) {
							gallery.setAdapter(new ImageAdapter(MainActivity.this)); 
						}
						
					}
				});
			 asyncImageLoader.loadDrawable(GetJson.SERVER+hashMap.get("PicUrl3"), new AsyncImageLoader.ImageCallback() {
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl) {
						flagnum++;
						cachedImage3 =imageDrawable;
						if (flagnum==3) {
							gallery.setAdapter(new ImageAdapter(MainActivity.this)); 
						}
						
					}
				});
			
		}else {
			intflag=false;
			// With no map, the placeholder adapter is set at once instead of waiting for
			// downloads.
			gallery.setAdapter(new ImageAdapter(this)); 
		}
	   
		imageView1=(ImageView)findViewById(R.id.main_image1);
		imageView2=(ImageView)findViewById(R.id.main_image2);
		imageView3=(ImageView)findViewById(R.id.main_image3);
	    gallery.setSpacing(0);    
	    gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {  
	        
	        // Highlights the indicator for the selected position, resets the other two, and shows
	        // caption key "NewsDes" plus position+1, so position 1 reads "NewsDes2".
	        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {  
	            switch (position) {
				case 0:
					imageView1.setBackground(getResources().getDrawable(R.drawable.main_picselect1));
					if (hashMap!=null) {
						PicDes.setText(hashMap.get("NewsDes"+(position+1)));
					}
		            imageView2.setBackground(getResources().getDrawable(R.drawable.main_picbottom2));
					imageView3.setBackground(getResources().getDrawable(R.drawable.main_picbottom3));
					break;
				case 1:
					imageView1.setBackground(getResources().getDrawable(R.drawable.main_picbottom1));
					imageView2.setBackground(getResources().getDrawable(R.drawable.main_picselect2));
					if (hashMap!=null) {
						PicDes.setText(hashMap.get("NewsDes"+(position+1)));
					}
					imageView3.setBackground(getResources().getDrawable(R.drawable.main_picbottom3));
					break;
				case 2:
					imageView1.setBackground(getResources().getDrawable(R.drawable.main_picbottom1));
		            imageView2.setBackground(getResources().getDrawable(R.drawable.main_picbottom2));
					imageView3.setBackground(getResources().getDrawable(R.drawable.main_picselect3));
					if (hashMap!=null) {
						PicDes.setText(hashMap.get("NewsDes"+(position+1)));
					}
					break;
				default:
					break;
				}
	        } 
	        public void onNothingSelected(AdapterView<?> parent) {  
	        }  
	    });	
	    gallery.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    		exitflag=false;
	    		// placeholder images carry no news to open
	    		if (hashMap==null) {
	    			return;
	    		}
	    		Intent intent=new Intent(MainActivity.this, NewsDetail.class);
	    		intent.putExtra("flag", 0);
	    		// The ID comes from key "NewsID" plus position+1, so position 0 reads "NewsID1".
	    		// The list passed on holds only this one ID, at index 0.
	    		intent.putExtra("NewsID",Integer.parseInt(hashMap.get("NewsID"+(position+1))));
	    		ArrayList<Integer> listint=new ArrayList<Integer>();
	    		listint.add(Integer.parseInt(hashMap.get("NewsID"+(position+1))));
	    		intent.putIntegerArrayListExtra("list", listint);
	    		intent.putExtra("position", 0);
	    		startActivity(intent);
	    	}
	    });
		// Inflated with no parent; it becomes the sliding menu's content through setMenu further
		// down.
		LayoutInflater inflater = (LayoutInflater) getSystemService( LAYOUT_INFLATER_SERVICE );
		View layout = inflater.inflate(R.layout.menu_main, null);
		String[] menuspicArray=getResources().getStringArray(R.array.menuspic);
		String[] menusstrArray=getResources().getStringArray(R.array.menustextcn);
		menuListAdapter=new MenulistAdapt(inflater.getContext(), menusstrArray, menuspicArray);
		// The first list starts with item 0, the current screen, highlighted; the second starts
		// with -1, so nothing is highlighted there.
		menuListAdapter.setSelectedPosition(0);
		ListView menulist=(ListView)layout.findViewById(R.id.menu_list);
	    menulist.setAdapter(menuListAdapter);
	    menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
	    		// Each click clears the other list's selection, so at most one item is highlighted
	    		// across both menus. menuListAdapter2 is assigned further down in initView, which
	    		// is fine because clicks arrive only after initView has finished.
	    		switch (position) {
				case 0:
					menuListAdapter2.setSelectedPosition(-1);
		    		menuListAdapter2.notifyDataSetChanged();
		    		menuListAdapter.setSelectedPosition(position);
		    		menuListAdapter.notifyDataSetInvalidated();
		    		exitflag=false;
					// Item 0 is this screen, so it only closes the menu and opens no activity.
					menu.showContent();
					break;
				case 1:
					menuListAdapter2.setSelectedPosition(-1);
		    		menuListAdapter2.notifyDataSetChanged();
		    		menuListAdapter.setSelectedPosition(position);
		    		menuListAdapter.notifyDataSetChanged();
		    		exitflag=false;
					Intent intent=new Intent(MainActivity.this, NewsOrg.class);   
					startActivity(intent);
					break;	
				case 2:
					menuListAdapter2.setSelectedPosition(-1);
		    		menuListAdapter2.notifyDataSetChanged();
		    		menuListAdapter.setSelectedPosition(position);
		    		menuListAdapter.notifyDataSetInvalidated();
		    		exitflag=false;
					 intent=new Intent(MainActivity.this, NewsShare.class);   
					startActivity(intent);
					break;
				default:
					break;
				}
			}
	    });
	    String[] menuspicArray2=getResources().getStringArray(R.array.menus2pic);
		String[] menusstrArray2=getResources().getStringArray(R.array.menus2textcn);
		menuListAdapter2=new MenulistAdapt(inflater.getContext(), menusstrArray2, menuspicArray2);
		menuListAdapter2.setSelectedPosition(-1);
		ListView menulist2=(ListView)layout.findViewById(R.id.menu_list2);
	    menulist2.setAdapter(menuListAdapter2);
	    menulist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    	@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
	    		// Each item here opens an activity and takes over the highlight from the first
	    		// list.
	    		switch (position) {
				case 0:
					menuListAdapter.setSelectedPosition(-1);
		    		menuListAdapter.notifyDataSetInvalidated();
		    		menuListAdapter2.setSelectedPosition(position);
		    		menuListAdapter2.notifyDataSetChanged();
		    		exitflag=false;
					Intent intent=new Intent(MainActivity.this, RegeisterActivity.class);   
					startActivity(intent);
					break;
				case 1:
					menuListAdapter.setSelectedPosition(-1);
		    		menuListAdapter.notifyDataSetInvalidated();
		    		menuListAdapter2.setSelectedPosition(position);
		    		menuListAdapter2.notifyDataSetInvalidated();
		    		exitflag=false;
					intent=new Intent(MainActivity.this, ShouCang.class);   
					startActivity(intent);
					break;
					
				case 2:
					menuListAdapter.setSelectedPosition(-1);
		    		menuListAdapter.notifyDataSetInvalidated();
		    		menuListAdapter2.setSelectedPosition(position);
		    		menuListAdapter2.notifyDataSetInvalidated();
		    		exitflag=false;
					intent=new Intent(MainActivity.this, NewsConfig.class);   
					startActivity(intent);
					break;
				default:
					break;
				}
			}
	    });
	    
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// The menu width is a fixed 230 dp converted to pixels for the current screen density.
		menu.setBehindWidth(px_dp.dip2px(this, 230.0F));
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// Swipes on the gallery scroll its images instead of opening the menu, which otherwise
		// answers touches anywhere on the screen.
		menu.addIgnoredView(gallery);
		menu.setMenu(layout);
		Button main_menuButton=(Button)findViewById(R.id.main_menubutton);
		main_menuButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				menu.showMenu();
			}
		});
	}
	
	/**
	 * The params are (Integer, Integer page, Boolean) and are handed straight to getNewsShortJson,
	 * which fills this task's own list; the rows join list_ImageAndText on the main thread.
	 */
	private class LoadNewsAsyncTask extends AsyncTask<Object, Integer, Integer> {
		private List<ImageAndText> list_new=new ArrayList<ImageAndText>();//后台线程只往这里加
		private int page;//开始时的页数
        @Override
        protected void onPreExecute() {
        	// Keeps the page this task started with, because NowPage can change before
        	// onPostExecute runs; only a task that showed the overlay hides it.
        	page=NowPage;
        	if (NowPage==0) {
        		relativeLayout.setVisibility(View.VISIBLE);
			}
        }   
        @Override
        protected Integer doInBackground(Object... params) { 
        	GetJson getJson=new GetJson();
        	// Runs on a pool thread: the call fills only list_new, and its returned status code
        	// chooses the branch in onPostExecute.
        	return getJson.getNewsShortJson(MainActivity.this, (Integer)params[0], (Integer)params[1], (Boolean)params[2],list_new);
        }
     
        @Override
        protected void onPostExecute(Integer result) {
        	// Merges before the switch, so the adapter created or notified below already sees the
        	// new rows.
        	list_ImageAndText.addAll(list_new);
        	switch (result) {
			case GetJson.SUCCESS:
				// Reached only after a case-4 result has created the adapter: load-more asks as a
				// first load while there is none.
				adapter.notifyDataSetChanged();
				itemIndex+=3;
				break;
			case GetJson.NONEWS:
				Toast.makeText(MainActivity.this, "没有新闻", Toast.LENGTH_SHORT).show();
				break;
			case GetJson.NOMORENEWS:
				Toast.makeText(MainActivity.this, "没有更多新闻", Toast.LENGTH_SHORT).show();
				break;
			case GetJson.LOADFAILD: 
				Toast.makeText(MainActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			case GetJson.FIRSTSUCCESS:
				// Created once, on a first-success result; later successes only notify it.
				adapter=new AsyncAdapter(MainActivity.this, list_ImageAndText, newlist);
				newlist.setAdapter(adapter);
				itemIndex=1;
				break;
			default:
				break;
			}
        	// Matches onPreExecute: only a page-0 task hides the overlay it showed.
        	if (page==0) {
        		relativeLayout.setVisibility(View.GONE);
			}
        }
    }
	/**
	 * Serves three gallery cells. Each getView call builds a new ImageView with 10 dp top padding
	 * and corners rounded to radius 15 through AsyncAdapter.toRoundCorner.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context gallycontext;
		/**
		 * The same placeholder resource three times; its length also sets the cell count in both
		 * modes.
		 */
		private Integer[] imagesId = {
	            R.drawable.addback, R.drawable.addback,
	            R.drawable.addback
	        };
		public ImageAdapter(Context c) {
			this.gallycontext = c;
		}
	 	
		public int getCount() {
			return imagesId.length;
		}
		public Object getItem(int position) {
			// Decodes a new bitmap from the resource on every call.
			return BitmapFactory.decodeResource( gallycontext.getResources(), imagesId[position]); 
		}
		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(gallycontext);
			imageView.setPadding(0, px_dp.dip2px(gallycontext, 10.0F), 0, 0);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			try{			
				// In download mode the cached drawable for the position is cast to BitmapDrawable;
				// if the cast or decode throws, the catch leaves the ImageView with no image and
				// it is still returned.
				if (intflag==false) {
					Bitmap bitmap= AsyncAdapter.toRoundCorner(BitmapFactory.decodeResource(gallycontext.getResources(), imagesId[position]),15);//使返回的图片为圆角图片          
					imageView.setImageBitmap(bitmap);
				}else {
					switch (position) {
					case 0:
						BitmapDrawable bd1=(BitmapDrawable)cachedImage1;
						Bitmap bitmap1= AsyncAdapter.toRoundCorner(bd1.getBitmap(),15); 
						imageView.setImageBitmap(bitmap1);
						break;
					case 1:
						BitmapDrawable bd2=(BitmapDrawable)cachedImage2;
						Bitmap bitmap2= AsyncAdapter.toRoundCorner(bd2.getBitmap(),15); 
						imageView.setImageBitmap(bitmap2);
						break;
					case 2:
						BitmapDrawable bd3=(BitmapDrawable)cachedImage3;
						Bitmap bitmap3= AsyncAdapter.toRoundCorner(bd3.getBitmap(),15); 
						imageView.setImageBitmap(bitmap3);
						break;
					default:
						break;
					}
					
				}
				
				}catch (Exception e) {
				}
			return imageView;
		}

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for BACK consumes the key, so the default finish never runs. The first
		// press shows a toast and sets exitflag, and the second finishes and ends the process.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (exitflag) {
				finish();
				System.exit(0);
			}else {
				Toast.makeText(this, "再次按一次退出碎悦", Toast.LENGTH_LONG).show();
				exitflag=true;
			}
			
			
		} 
		else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**
	 * Stops both the refresh and the load-more indicators, whichever one is active. It runs right
	 * after a load starts, so the indicator stops before the data arrives.
	 */
	private void onLoad() {
		newlist.stopRefresh();
		newlist.stopLoadMore();
		newlist.setRefreshTime("刚刚");
	}
	@Override
	public void onRefresh() {
		// After a 2000 ms delay it resets to page 0 and empties the rows, notifying the adapter if
		// one exists so the list clears. It then reloads as a first load, which shows the overlay
		// again.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				NowPage=0;
				list_ImageAndText.clear();
				if (adapter!=null) {
					adapter.notifyDataSetChanged();
				}
				LoadNewsAsyncTask loadNewsAsyncTask=new LoadNewsAsyncTask();
				//调用线程池执行异步http请求
				loadNewsAsyncTask.executeOnExecutor(FULL_TASK_EXECUTOR, 0,0,true);
				onLoad();
			}
		}, 2000);
		
	}
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				LoadNewsAsyncTask loadNewsAsyncTask=new LoadNewsAsyncTask();
				//调用线程池执行异步http请求
				loadNewsAsyncTask.executeOnExecutor(FULL_TASK_EXECUTOR,0,++NowPage,adapter==null);
				onLoad();
			}
		}, 2000);
		
	}
	
}
