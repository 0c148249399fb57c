/*
 * Shows a paged news list in an XListView, fetched in the background through GetJson, with a left
 * sliding menu that opens other screens. onCreate sets the layout, then initView wires the list,
 * starts loading page 0 and builds two menu lists whose highlighted rows exclude each other.
 * Pull-to-refresh and load-more each wait two seconds on the main-thread Handler, then start a
 * LoadNewsAsyncTask on the shared thread pool. Each task fills its own list off the UI thread and
 * merges it into list_ImageAndText in onPostExecute; NowPage and that list are shared between the
 * callbacks and the tasks.
 */
package com.project.svjoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.Httpservice.AsyncAdapter;
import com.example.Httpservice.ImageAndText;
import com.example.Httpservice.MenulistAdapt;
import com.example.JsonService.GetJson;
import com.example.Xlistview.XListView;
import com.example.rewriteClass.px_dp;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewsShare extends Activity implements XListView.IXListViewListener {
	/**
	 * Backing list for the adapter; it is changed only on the UI thread, by onPostExecute and the
	 * refresh runnable, and read by the item click handler.
	 */
	private List<ImageAndText> list_ImageAndText=new ArrayList<ImageAndText>();
	/**
	 * Stays null until a task returns FIRSTSUCCESS; onLoadMore passes whether it is still null as
	 * the task's flag argument.
	 */
	private AsyncAdapter adapter;
	private XListView newlist;
	private Handler mHandler;
	private RelativeLayout relativeLayout;
	/**
	 * Page index of the most recent request: refresh resets it to 0 and load-more increments it,
	 * while each task copies it in onPreExecute.
	 */
	private int NowPage=0;
	/**
	 * Static, so every instance of this activity shares one cached pool; executeOnExecutor runs
	 * tasks on it instead of AsyncTask's default serial executor, so several loads may overlap.
	 */
	private static ExecutorService FULL_TASK_EXECUTOR=Executors.newCachedThreadPool();
	private MenulistAdapt menuListAdapter;
	private MenulistAdapt menuListAdapter2;
	private SlidingMenu menu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_main);
		// Must run before initView, because executeOnExecutor calls onPreExecute at once on this
		// thread, and for page 0 that shows relativeLayout, which would still be null otherwise.
		initVariable();
		initView();
	}

	private void initVariable() {
		relativeLayout=(RelativeLayout)this.findViewById(R.id.share_progress);		
	}
	
	private void initView() {
		newlist=(XListView) findViewById(R.id.share_list);
		newlist.setPullLoadEnable(true);
		newlist.setXListViewListener(this);
		mHandler=new Handler();
		
		newlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                    // The code treats position 0 as the list's header row, so tapping the first
                    // news row gives position 1 and index 0; parseInt throws if a news ID is not
                    // numeric.
                    int NewsID=Integer.parseInt(list_ImageAndText.get(position - 1).getNewsID());
                    
                   // Every loaded ID is gathered in list order, so the detail screen gets the
                   // whole sequence plus the tapped row's index, sent as "position".
                   ArrayList<Integer> listint=new ArrayList<Integer>();
                   for(int i=0;i<list_ImageAndText.size();i++)
                   {
                       listint.add(Integer.parseInt(list_ImageAndText.get(i).getNewsID()));
                   }
                   Intent intent = new Intent(NewsShare.this, NewsDetail.class);

                   intent.putExtra("NewsID",NewsID);
                   intent.putIntegerArrayListExtra("list", listint);
                   intent.putExtra("position",position-1);
                   startActivity(intent);
            }
        });
		LoadNewsAsyncTask loadNewsAsyncTask=new LoadNewsAsyncTask();						//加载默认新闻页面
		// The arguments reach doInBackground as params[0..2] and are cast there to Integer,
		// Integer and Boolean, so their order and types must stay as they are; the second one is
		// the page, 0 here.
		loadNewsAsyncTask.executeOnExecutor(FULL_TASK_EXECUTOR,2,0,true);
		
        //菜单界面
        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout=inflater.inflate(R.layout.menu_main, null);

        String [] menuspicArray=getResources().getStringArray(R.array.menuspic);
        String [] menusstrArray=getResources().getStringArray(R.array.menustextcn);

        menuListAdapter=new MenulistAdapt(inflater.getContext(), menusstrArray,menuspicArray);
        // Position 2 is this screen's own entry, so it starts highlighted and its click case only
        // closes the menu.
        menuListAdapter.setSelectedPosition(2);
        ListView menulist=(ListView) layout.findViewById(R.id.menu_list);
        menulist.setAdapter(menuListAdapter);
        menulist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void  onItemClick(AdapterView<?> arg0, View arg1, int position, long id){
                switch (position)
                {
                    case 0:
                        // menuListAdapter2 is assigned further down in initView, but this listener
                        // only runs on a later click, when it is already set. Each case clears the
                        // other list's highlight with -1 so that one row across both lists is
                        // marked.
                        menuListAdapter2.setSelectedPosition(-1);
                        menuListAdapter2.notifyDataSetChanged();
                        menuListAdapter.setSelectedPosition(position);
                        menuListAdapter.notifyDataSetInvalidated();
                        Intent intent=new Intent(NewsShare.this,MainActivity.class);
                        NewsShare.this.startActivity(intent);
                        break;
                    case 1:
                        menuListAdapter2.setSelectedPosition(-1);
                        menuListAdapter2.notifyDataSetChanged();
                        menuListAdapter.setSelectedPosition(position);
                        menuListAdapter.notifyDataSetInvalidated();
                        //1切换到资讯页面
                        Intent intent2=new Intent(NewsShare.this,NewsOrg.class);
                        NewsShare.this.startActivity(intent2);
                        break;
                    case 2:
                        menuListAdapter2.setSelectedPosition(-1);
                        menuListAdapter2.notifyDataSetChanged();
                        menuListAdapter.setSelectedPosition(position);
                        menuListAdapter.notifyDataSetInvalidated();
                        menu.showContent();
                        break;
                }
            }
        });
        String [] menuspicArray2=getResources().getStringArray(R.array.menus2pic);
        String  [] menusstrArray2=getResources().getStringArray(R.array.menus2textcn);
        menuListAdapter2=new MenulistAdapt(inflater.getContext(), menusstrArray2,menuspicArray2);
        menuListAdapter2.setSelectedPosition(-1);
        ListView menulist2=(ListView) layout.findViewById(R.id.menu_list2);
        menulist2.setAdapter(menuListAdapter2);
        menulist2.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void  onItemClick(AdapterView<?> arg0, View arg1, int position, long id){
                switch (position)
                {
                    case 0:
                        // Same exclusive highlighting as the first list, in reverse: this list's
                        // pick clears the first list's selection.
                        menuListAdapter.setSelectedPosition(-1);
                        menuListAdapter.notifyDataSetChanged();
                        menuListAdapter2.setSelectedPosition(position);
                        menuListAdapter2.notifyDataSetInvalidated();
                        Intent intent=new Intent(NewsShare.this,RegeisterActivity.class);
                        NewsShare.this.startActivity(intent);
                        break;
                    case 1:
                        menuListAdapter.setSelectedPosition(-1);
                        menuListAdapter.notifyDataSetChanged();
                        menuListAdapter2.setSelectedPosition(position);
                        menuListAdapter2.notifyDataSetInvalidated();
                        Intent intent2=new Intent(NewsShare.this,ShouCang.class);
                        NewsShare.this.startActivity(intent2);
                        break;
                    case 2:
                        menuListAdapter.setSelectedPosition(-1);
                        menuListAdapter.notifyDataSetChanged();
                        menuListAdapter2.setSelectedPosition(position);
                        menuListAdapter2.notifyDataSetInvalidated();
                        Intent intent3=new Intent(NewsShare.this,NewsConfig.class);
                        NewsShare.this.startActivity(intent3);
                        break;
                    default:
                        break;
                }
            }
        });
        //slidemenu
        menu=new SlidingMenu(this);
        menu.setMode(SlidingMenu.LEFT);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setShadowDrawable(R.drawable.shadow);

        // 设置滑动菜单视图的宽度
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        // Called after setBehindOffsetRes, so the menu's size also depends on the value set here,
        // 230 run through px_dp.dip2px.
        menu.setBehindWidth(px_dp.dip2px(this, 230));
        /**
         * SLIDING_WINDOW will include the Title/ActionBar in the content
         * section of the SlidingMenu, while SLIDING_CONTENT does not.
         */
        menu.attachToActivity(NewsShare.this, SlidingMenu.SLIDING_CONTENT);
        // 为侧滑菜单设置布局
        menu.setMenu(layout);

        //main 中的menu button
        Button main_menuButton=(Button)this.findViewById(R.id.share_menubutton);
        main_menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.showMenu();
            }
        });

	}
	/**
	 * Stops both the refresh and load-more indicators. The callbacks call it right after starting
	 * a task, so the indicators stop before the data arrives.
	 */
	private void onLoad() {
        newlist.stopRefresh();					//刷新停止
        newlist.stopLoadMore();					//更多停止
        newlist.setRefreshTime("刚刚");
    }
    @Override
    public void onRefresh() {
        // Runs on the main thread after 2000 ms. The list is cleared and the adapter notified
        // first so stale rows vanish at once, and NowPage is reset before the task reads it, so
        // the progress overlay shows.
        mHandler.postDelayed(new Runnable() {					//刷新时，新闻列表重新加载
            @Override
            public void run() {
                NowPage=0;
                list_ImageAndText.clear();
                if(adapter!=null)
                {
                    adapter.notifyDataSetChanged();
                }
                LoadNewsAsyncTask loadNewsAsyncTask=new LoadNewsAsyncTask();
                loadNewsAsyncTask.executeOnExecutor(FULL_TASK_EXECUTOR,2,0,true);
                onLoad();
            }
        }, 2000);
    }
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LoadNewsAsyncTask loadNewsAsyncTask=new LoadNewsAsyncTask();					//最多加载
                // NowPage is incremented before the call, so the first load-more requests page 1
                // after the initial page 0; the flag marks an append rather than a fresh load,
                // unless no adapter has been made yet.
                loadNewsAsyncTask.executeOnExecutor(FULL_TASK_EXECUTOR,2,++NowPage,adapter==null);
                onLoad();
            }
        }, 2000);}
	private class LoadNewsAsyncTask extends AsyncTask<Object,Integer,Integer> {
		/**
		 * Only doInBackground adds to this per-task list. It reaches list_ImageAndText in
		 * onPostExecute on the UI thread, so the adapter's list is never changed from the
		 * background.
		 */
		private List<ImageAndText> list_new=new ArrayList<ImageAndText>();//后台线程只往这里加
		/**
		 * Copy of NowPage from when the task started. NowPage can change while the task runs, for
		 * example when load-more increments it, so onPostExecute checks this copy instead.
		 */
		private int page;//开始时的页数
		
		@Override
		protected void onPreExecute() 
		{
			// onPreExecute runs on the UI thread when the task starts. The overlay is shown only
			// for page 0 loads, which means the first load and each refresh.
			page=NowPage;
			if(NowPage==0)
			{
				relativeLayout.setVisibility(View.VISIBLE);
			}
		}


		@Override
		protected Integer doInBackground(Object... params) 
		{
			GetJson getJson=new GetJson();
			// The returned status code picks the branch in onPostExecute; a wrong argument type
			// here would throw ClassCastException in the background thread.
			return getJson.getNewsShortJson(NewsShare.this, (Integer)params[0], (Integer)params[1], (Boolean)params[2], list_new);

		}


		@Override
		protected void onPostExecute(Integer result) 
		{
			// Only result 4 creates and attaches the adapter; result 0 calls notifyDataSetChanged
			// on the existing one, so load-more asks as a first load while there is none.
			list_ImageAndText.addAll(list_new);
			// Rows are merged before the switch, so results that only show a toast still append
			// whatever list_new holds.
			switch (result)
			{
				case GetJson.SUCCESS:
					adapter.notifyDataSetChanged();
					break;
				case GetJson.NONEWS:
					Toast.makeText(NewsShare.this, "没有新闻", Toast.LENGTH_SHORT).show();
					break;
				case GetJson.NOMORENEWS:
					Toast.makeText(NewsShare.this, "没有更多新闻", Toast.LENGTH_SHORT).show();
					break;
				case GetJson.LOADFAILD:
					Toast.makeText(NewsShare.this, "加载失败", Toast.LENGTH_SHORT).show();
					break;
				// Each FIRSTSUCCESS builds a new adapter and replaces the previous one on the
				// list; as the last case it needs no break.
				case GetJson.FIRSTSUCCESS:
					// The adapter wraps list_ImageAndText itself, so later changes show up after
					// the next notify.
					adapter = new AsyncAdapter(NewsShare.this, list_ImageAndText, newlist);
					newlist.setAdapter(adapter);
			}
			// Matches onPreExecute: only a task that started at page 0 showed the overlay, so only
			// such a task hides it, whatever status it got.
			if(page==0)
			{
				relativeLayout.setVisibility(View.GONE);
			}
		
		}

		
	}
	
}
