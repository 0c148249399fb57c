/*
 * Shows a paged news list with pull-to-refresh and load-more, plus the same two-list sliding menu
 * used on the other screens. Each load runs LoadNewsAsyncTask on a shared cached thread pool: the
 * background step fills a task-private list through GetJson, and onPostExecute, on the UI thread,
 * appends it to list_ImageAndText and reacts to the result code. NowPage tracks the last requested
 * page; refresh resets it to 0 and clears the list, while load-more increments it. Item taps open
 * NewsDetail with the tapped ID and all loaded IDs.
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

public class NewsOrg extends Activity implements XListView.IXListViewListener {
	private XListView newlist;
	private AsyncAdapter adapter;
	/**
	 * Backing data for the adapter; it is changed only on the UI thread, in onPostExecute and the
	 * refresh runnable, never by the background step.
	 */
	private List<ImageAndText> list_ImageAndText = new ArrayList<ImageAndText>();
	private SlidingMenu menu;
	private Handler mHandler;
	private RelativeLayout relativeLayout;
	/**
	 * Page index of the latest request. 0 is the first page and also decides whether the loading
	 * overlay is shown.
	 */
	private int NowPage = 0;
	private MenulistAdapt menuListAdapter;
	private MenulistAdapt menuListAdapter2;

	/**
	 * Static, so one pool is shared by every instance of this activity; tasks run in parallel
	 * instead of queueing as they would on AsyncTask's default serial executor.
	 */
	private static ExecutorService FULL_TASK_EXECUTOR = Executors
			.newCachedThreadPool();

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.org_main);
		initVariable();
		initView();

	}

	private void initVariable() {
		relativeLayout = (RelativeLayout) findViewById(R.id.org_progress);
	}

	private void initView() {
		newlist = (XListView) findViewById(R.id.org_list);
		newlist.setPullLoadEnable(true);
		newlist.setXListViewListener(this);

		mHandler = new Handler();

		newlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions are one ahead of list_ImageAndText, so row position 3 maps to
				// item 2. IDs are stored as strings and parsed here; a non-numeric ID throws
				// NumberFormatException.
				int NewsID = Integer.parseInt(list_ImageAndText
						.get(position - 1).getNewsID());
				
				// Passes every loaded ID and the tapped index so NewsDetail can move to
				// neighbouring stories.
				ArrayList<Integer> listint =  new ArrayList<>();
				for (int i=0;i<list_ImageAndText.size();i++) {
					listint.add(Integer.parseInt(list_ImageAndText.get(i).getNewsID()));
				}
				// 传入NewID
				Intent intent = new Intent(NewsOrg.this, NewsDetail.class);
				intent.putExtra("NewsID", NewsID);
				intent.putIntegerArrayListExtra("list", listint);
				intent.putExtra("position", position-1);
				startActivity(intent);

			}

		});
		LoadNewsAsyncTask loadNewsAsyncTask = new LoadNewsAsyncTask();
		loadNewsAsyncTask.executeOnExecutor(FULL_TASK_EXECUTOR, 1, 0, true);// 第一个是选取的公众号
																			// 第二个为分页数
																			// 第三位是否刷新

		// 设置菜单栏

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.menu_main, null);

		// 填充菜单列表的数据
		String[] menuspicArray = getResources()
				.getStringArray(R.array.menuspic);
		String[] menusstrArray = getResources().getStringArray(
				R.array.menustextcn);

		menuListAdapter = new MenulistAdapt(inflater.getContext(),
				menusstrArray, menuspicArray);
		// Position 1 of the first list stands for this screen, so it starts highlighted and
		// tapping it only closes the drawer.
		menuListAdapter.setSelectedPosition(1);

		ListView menulist = (ListView) layout.findViewById(R.id.menu_list);
		menulist.setAdapter(menuListAdapter);

		menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				switch (position) {
				case 0:

					menuListAdapter2.setSelectedPosition(-1);
					menuListAdapter2.notifyDataSetChanged();

					menuListAdapter.setSelectedPosition(position);
					menuListAdapter.notifyDataSetInvalidated();
					// 回到主页
					Intent intent = new Intent(NewsOrg.this, MainActivity.class);
					startActivity(intent);
					break;
				case 1:

					menuListAdapter2.setSelectedPosition(-1);
					menuListAdapter2.notifyDataSetChanged();

					menuListAdapter.setSelectedPosition(position);
					menuListAdapter.notifyDataSetInvalidated();

					menu.showContent();
					break;
				case 2:

					menuListAdapter2.setSelectedPosition(-1);
					menuListAdapter2.notifyDataSetChanged();

					menuListAdapter.setSelectedPosition(position);
					menuListAdapter.notifyDataSetInvalidated();

					Intent intent2 = new Intent(NewsOrg.this, NewsShare.class);
					startActivity(intent2);// 分享界面

					break;
				default:
					break;
				}

			}
		});

		// 填充menu2列表
		String[] menuspicArray2 = getResources().getStringArray(
				R.array.menus2pic);
		String[] menusstrArray2 = getResources().getStringArray(
				R.array.menus2textcn);

		menuListAdapter2 = new MenulistAdapt(inflater.getContext(),
				menusstrArray2, menuspicArray2);
		// -1 means no row highlighted, since this screen is not an entry of the second list.
		menuListAdapter2.setSelectedPosition(-1);
		ListView menulist2 = (ListView) layout.findViewById(R.id.menu_list2);
		menulist2.setAdapter(menuListAdapter2);

		menulist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				switch (position) {
				case 0:
					// 取消MenuSelect的点击状态
					menuListAdapter.setSelectedPosition(-1);
					menuListAdapter.notifyDataSetChanged();

					// 设置当前点击的状态
					menuListAdapter2.setSelectedPosition(position);
					menuListAdapter2.notifyDataSetInvalidated();
					Intent intent = new Intent(NewsOrg.this,
							RegeisterActivity.class);
					startActivity(intent);
					break;
				case 1:
					// 取消MenuSelect的点击状态
					menuListAdapter.setSelectedPosition(-1);
					menuListAdapter.notifyDataSetChanged();

					// 设置当前点击的状态
					menuListAdapter2.setSelectedPosition(position);
					menuListAdapter2.notifyDataSetInvalidated();

					Intent intent2 = new Intent(NewsOrg.this, ShouCang.class);
					startActivity(intent2);
					break;
				case 2:
					// 取消MenuSelect的点击状态
					menuListAdapter.setSelectedPosition(-1);
					menuListAdapter.notifyDataSetChanged();

					// 设置当前点击的状态
					menuListAdapter2.setSelectedPosition(position);
					menuListAdapter2.notifyDataSetInvalidated();

					Intent intent3 = new Intent(NewsOrg.this,
							NewsConfig.class);
					startActivity(intent3);
					break;
				default:
					break;
				}
			}
		});

		// 初始化SlidingMenu
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setBehindWidth(px_dp.dip2px(this, 230));

		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(layout);

		Button main_menuButton = (Button) findViewById(R.id.org_menubutton);
		main_menuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.showMenu();

			}
		});

	}

	private class LoadNewsAsyncTask extends
			AsyncTask<Object, Integer, Integer> {
		private List<ImageAndText> list_new = new ArrayList<ImageAndText>();// 后台线程只往这里加
		private int page;// 开始时的页数

		@Override
		protected void onPreExecute() {

			// NowPage is captured here because onLoadMore can increment it before this task
			// finishes; only the task that showed the overlay later hides it.
			page = NowPage;
			if (NowPage == 0) {
				
				relativeLayout.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Integer doInBackground(Object... params) {
			// Arguments come from the varargs in the order (source, page, refresh flag) used by
			// every caller; a value of the wrong type in any slot throws ClassCastException.
			GetJson getJson = new GetJson();
			return getJson.getNewsShortJson(NewsOrg.this,
					(Integer) params[0], (Integer) params[1],
					(Boolean) params[2], list_new);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Result codes: 0 data changed, 1 no news, 2 no more news, 3 load failed, 4 first
			// data. Case 0 uses adapter, which only case 4 creates, so load-more asks as a first
			// load while there is none. Other values only hide the overlay.
			list_ImageAndText.addAll(list_new);
			switch (result) {
			case GetJson.SUCCESS:// 执行成功
				adapter.notifyDataSetChanged();
				break;
			case GetJson.NONEWS:
				Toast.makeText(NewsOrg.this, "没有新闻", Toast.LENGTH_SHORT)
						.show();
				break;

			case GetJson.NOMORENEWS:
				Toast.makeText(NewsOrg.this, "没有更多新闻", Toast.LENGTH_SHORT)
						.show();
				break;
			case GetJson.LOADFAILD:
				Toast.makeText(NewsOrg.this, "加载失败", Toast.LENGTH_SHORT)
						.show();
				break;
			case GetJson.FIRSTSUCCESS:
				adapter = new AsyncAdapter(NewsOrg.this,
						list_ImageAndText, newlist);
				newlist.setAdapter(adapter);
				break;
			}

			// Mirrors onPreExecute: only a task that started at page 0 hides the overlay.
			if (page == 0) {
				relativeLayout.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Stops both the refresh header and the load-more footer. Callers run it right after starting
	 * a task, so the spinners stop before the data arrives.
	 */
	private void onLoad() {
		newlist.stopRefresh();
		newlist.stopLoadMore();
		newlist.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms on the main-thread handler before resetting, so the refresh header stays
		// visible for at least two seconds.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				NowPage = 0;
				// Clearing and notifying before the new load removes stale rows at once; adapter
				// is still null if no first-page result has arrived yet.
				list_ImageAndText.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				LoadNewsAsyncTask loadNewsAsyncTask = new LoadNewsAsyncTask();
				loadNewsAsyncTask.executeOnExecutor(FULL_TASK_EXECUTOR, 1, 0,
						true);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {

				LoadNewsAsyncTask loadNewsAsyncTask = new LoadNewsAsyncTask();
				// Pre-increment, so from NowPage 0 the first load-more requests page 1, then 2,
				// and so on. NowPage advances even when the request fails or reports no more news.
				loadNewsAsyncTask.executeOnExecutor(FULL_TASK_EXECUTOR, 1, ++NowPage,
						adapter == null);
				onLoad();
			}
		}, 2000);
	}

}
