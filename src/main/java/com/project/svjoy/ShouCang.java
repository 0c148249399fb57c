/*
 * Shows the user's saved items in one ListView under three tabs, and hosts a left-hand sliding
 * navigation menu. initView first fills list_CollectModel with class-1 news from NewsDAO. Each
 * tab's click handler then clears that same list, refills it from NewsDAO (class 1 or 2) or from
 * CommentDAO, and installs a fresh SimpleAdapter. The classflag field records which kind of rows
 * the list holds, and the row click listener reads it to choose between opening NewsDetail with a
 * news id and opening CommentSC with a comment id. Two MenulistAdapt lists inside the sliding menu
 * share one highlighted entry between them and start other activities.
 */
package com.project.svjoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.Httpservice.MenulistAdapt;
import com.example.mysqllite.CommentDAO;
import com.example.mysqllite.CommentsModel;
import com.example.mysqllite.NewsDAO;
import com.example.mysqllite.ShortNews;
import com.example.rewriteClass.px_dp;
import com.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShouCang extends Activity {
	private static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
	private RelativeLayout relativeLayout;
	private SlidingMenu menu;
	private MenulistAdapt menuListAdapter;
	private MenulistAdapt menuListAdapter2;
	ImageView yuanchuangImageView;
	ImageView fenxiangImageView;
	ImageView commentImageView;
	/**
	 * True only while the list holds comment rows (keys contenttitle, newstitle and CommentID),
	 * and false while it holds news rows (keys title and Nid). The row click listener uses this
	 * flag to pick which key to parse, so each tab handler sets it together with the rows it
	 * loads.
	 */
	private boolean classflag = false;
	private ListView newlist;
	private SimpleAdapter adapter = null;

	private int NowPage = 0;
	/**
	 * Backing data for every adapter this screen installs. The same instance is cleared and
	 * refilled on each tab switch, so the position given to the click listener indexes straight
	 * into it.
	 */
	private List<HashMap<String, String>> list_CollectModel = new ArrayList<HashMap<String, String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoucang_main);
		// initVariable runs first because the tab handlers set up in initView recolour the three
		// indicator ImageViews it looks up.
		initVariable();
		initView();
	}

	private void initVariable() {
		relativeLayout = (RelativeLayout) findViewById(R.id.share_progress);
		yuanchuangImageView = (ImageView) findViewById(R.id.shoucang_imageyuanchuang);
		fenxiangImageView = (ImageView) findViewById(R.id.shoucang_imagefenxiang);
		commentImageView = (ImageView) findViewById(R.id.shoucang_imagecomment);
	}

	private void initView() {
		// 显示新闻列表
		newlist = (ListView) findViewById(R.id.shoucang_list);
		NewsDAO newsDAO  = new NewsDAO(this);
		// Loads every class-1 entry: getCountByClass gives the total, and that total is passed as
		// the number of rows to fetch starting at offset 0.
		int count = newsDAO.getCountByClass(1);
		List<ShortNews> newss = newsDAO.getScrollShortData(0, count, 1);
		// The loop runs to count rather than to newss.size(), so it relies on the fetch returning
		// exactly the counted rows. With a count of 0 the list stays empty.
		for (int i = 0; i < count; i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("title", newss.get(i).getTitle());
			hashMap.put("Nid", String.valueOf(newss.get(i).getNid()));
			list_CollectModel.add(hashMap);
		}
		// Only the title key is bound to the row layout. Nid stays in each map so the click
		// listener can read it back.
		adapter = new SimpleAdapter(this, list_CollectModel,
				R.layout.shoucang_listitem, new String[] { "title" },
				new int[] { R.id.shoucang_newslist_title });
		newlist.setAdapter(adapter);
		newlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(!classflag)
				{
					int NewsID = Integer.parseInt(list_CollectModel
							.get(position).get("Nid"));
	
					// Every saved id is passed in display order. For example, rows with Nid 7, 3
					// and 9 give list [7, 3, 9], and tapping the second row sends NewsID 3 with
					// position 1.
					ArrayList<Integer> listint = new ArrayList<Integer>();
					for (int i = 0; i < list_CollectModel.size(); i++) {
						listint.add(Integer.parseInt(list_CollectModel.get(i)
								.get("Nid")));
					}
					Intent intent = new Intent(ShouCang.this,
							NewsDetail.class);
					intent.putExtra("flag", 1);
					intent.putExtra("NewsID", NewsID);
					intent.putIntegerArrayListExtra("list", listint);
					// This plain ListView has no header row, so the row's own position is its
					// index in "list".
					intent.putExtra("position", position);
					startActivity(intent);
				}
				else
				{
					// Comment rows carry only CommentID as an id, so this branch must run only
					// while classflag is true. Parsing Nid here would find no such key.
					int CommentID = Integer.parseInt(list_CollectModel
							.get(position).get("CommentID"));

					Intent intent = new Intent(ShouCang.this,
							CommentSC.class);
					intent.putExtra("CommentID", CommentID);
					startActivity(intent);
				}
			}
		});
		
		// 菜单栏
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// The menu layout is inflated without a parent because SlidingMenu.setMenu below takes it
		// as the menu view.
		View layout = inflater.inflate(R.layout.menu_main, null);
		String[] menuspicArray = getResources().getStringArray(
				R.array.menuspic);
		String[] menusstrArray = getResources().getStringArray(
				R.array.menustextcn);

		// Each MenulistAdapt pairs a menu's text array with its icon array by index.
		menuListAdapter = new MenulistAdapt(inflater.getContext(),
				menusstrArray, menuspicArray);
		// A value of -1 leaves no entry of the first menu highlighted when the screen opens.
		menuListAdapter.setSelectedPosition(-1);

		ListView menulist = (ListView) layout.findViewById(R.id.menu_list);
		menulist.setAdapter(menuListAdapter);
		menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// Each case moves the single highlight into this list: it clears the second menu's
				// selection, marks the tapped row here, then starts the matching activity.
				switch (position) {
				case 0:
					// menuListAdapter2 is assigned further down in initView, but clicks can only
					// arrive after initView returns, so it is set by then.
					menuListAdapter2.setSelectedPosition(-1);
					menuListAdapter2.notifyDataSetChanged();
					menuListAdapter.setSelectedPosition(position);
					menuListAdapter.notifyDataSetInvalidated();

					Intent intent = new Intent(ShouCang.this,
							MainActivity.class);
					startActivity(intent);
					break;
				case 1:
					menuListAdapter2.setSelectedPosition(-1);
					menuListAdapter2.notifyDataSetChanged();
					menuListAdapter.setSelectedPosition(position);
					menuListAdapter.notifyDataSetInvalidated();

					Intent intent2 = new Intent(ShouCang.this, NewsOrg.class);
					startActivity(intent2);
					break;
				case 2:
					menuListAdapter2.setSelectedPosition(-1);
					menuListAdapter2.notifyDataSetChanged();
					menuListAdapter.setSelectedPosition(position);
					menuListAdapter.notifyDataSetInvalidated();
					Intent intent3 = new Intent(ShouCang.this, NewsShare.class);
					startActivity(intent3);
					break;
				}
			}
		});

		String[] menuspicArray2 = getResources()
				.getStringArray(R.array.menus2pic);
		String[] menusstrArray2 = getResources().getStringArray(
				R.array.menus2textcn);

		menuListAdapter2 = new MenulistAdapt(inflater.getContext(),
				menusstrArray2, menuspicArray2);
		// Entry 1 of the second menu starts highlighted. Tapping it (case 1 below) only closes the
		// sliding menu instead of starting an activity.
		menuListAdapter2.setSelectedPosition(1);

		ListView menulist2 = (ListView) layout.findViewById(R.id.menu_list2);
		menulist2.setAdapter(menuListAdapter2);
		menulist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long id) {
				// This mirrors the first menu: it clears the first menu's highlight before marking
				// the tapped row here.
				switch (position) {
				case 0:
					menuListAdapter.setSelectedPosition(-1);
					menuListAdapter.notifyDataSetChanged();
					menuListAdapter2.setSelectedPosition(position);
					menuListAdapter2.notifyDataSetInvalidated();

					Intent intent = new Intent(ShouCang.this,
							RegeisterActivity.class);
					startActivity(intent);
					break;
				case 1:
					menuListAdapter.setSelectedPosition(-1);
					menuListAdapter.notifyDataSetChanged();
					menuListAdapter2.setSelectedPosition(position);

					menuListAdapter2.notifyDataSetInvalidated();
					// menu is assigned later in initView. As with the adapters, it is set before
					// any click can reach this line.
					menu.showContent();
					break;
				case 2:
					menuListAdapter.setSelectedPosition(-1);
					menuListAdapter.notifyDataSetChanged();
					menuListAdapter2.setSelectedPosition(position);

					menuListAdapter2.notifyDataSetInvalidated();
					Intent intent2 = new Intent(ShouCang.this, NewsConfig.class);
					startActivity(intent2);
					break;
				}
			}
		});

		// 滑动菜单配置
		menu = new SlidingMenu(this);
		// The menu slides in from the left and can be dragged open from anywhere on the content.
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setBehindWidth(px_dp.dip2px(this, 230.0F));
		// SLIDING_CONTENT wraps the content view that setContentView already installed in
		// onCreate, so the menu sits behind it.
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(layout);

		// 主界面菜单按钮
		Button main_menuButton = (Button) findViewById(R.id.shoucang_menubutton);
		main_menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menu.showMenu();
			}
		});

		//各分类标签title
		TextView yuanchuangTextView = (TextView) findViewById(R.id.shoucang_yuanchuang);
		yuanchuangTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tapped tab's indicator gets #6766cc and the other two get #acacdf, so only
				// one indicator stands out at a time.
				yuanchuangImageView.setBackgroundColor(Color
						.parseColor("#6766cc"));
				fenxiangImageView
						.setBackgroundColor(Color.parseColor("#acacdf"));
				commentImageView
						.setBackgroundColor(Color.parseColor("#acacdf"));
				
				NewsDAO newsDAO  = new NewsDAO(ShouCang.this);
				int count = newsDAO.getCountByClass(1);
				List<ShortNews> newss = newsDAO.getScrollShortData(0, count, 1);
				// The list is cleared before refilling so rows left from the previous tab,
				// including comment rows without Nid, don't remain.
				list_CollectModel.clear();
				
				for (int i = 0; i < count; i++) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("title", newss.get(i).getTitle());
					hashMap.put("Nid", String.valueOf(newss.get(i).getNid()));
					list_CollectModel.add(hashMap);
				}
				// A new adapter is set instead of notifying the old one because the comment tab
				// may have switched the list to a different row layout and keys.
				adapter = new SimpleAdapter(ShouCang.this,
						list_CollectModel, R.layout.shoucang_listitem,
						new String[] { "title" }, new int[] { R.id.shoucang_newslist_title });
				newlist.setAdapter(adapter);

				// classflag is reset only after the news rows are in place, so the next row click
				// parses Nid again.
				classflag = false;
			}
		});

		TextView fenxiangTextView = (TextView) findViewById(R.id.shoucang_fenxiang);
		fenxiangTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yuanchuangImageView.setBackgroundColor(Color
						.parseColor("#acacdf"));
				fenxiangImageView.setBackgroundColor(Color.parseColor("#6766cc"));
				commentImageView.setBackgroundColor(Color.parseColor("#acacdf"));
				
				
				NewsDAO newsDAO  = new NewsDAO(ShouCang.this);
				// This is the same rebuild as the first tab, but it queries class 2.
				int count = newsDAO.getCountByClass(2);
				List<ShortNews> newss = newsDAO.getScrollShortData(0, count, 2);
				list_CollectModel.clear();
				
				for (int i = 0; i < count; i++) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("title", newss.get(i).getTitle());
					hashMap.put("Nid", String.valueOf(newss.get(i).getNid()));
					list_CollectModel.add(hashMap);
				}
				adapter = new SimpleAdapter(ShouCang.this,
						list_CollectModel, R.layout.shoucang_listitem,
						new String[] { "title" }, new int[] { R.id.shoucang_newslist_title });
				newlist.setAdapter(adapter);

				classflag = false;
			}
		});

		TextView commentTextView = (TextView) findViewById(R.id.shoucang_comment);
		commentTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				yuanchuangImageView.setBackgroundColor(Color
						.parseColor("#acacdf"));
				fenxiangImageView
						.setBackgroundColor(Color.parseColor("#acacdf"));
				commentImageView
						.setBackgroundColor(Color.parseColor("#6766cc"));
				
				CommentDAO commentDAO = new CommentDAO(ShouCang.this);
				int count = commentDAO.getCount();
				List<CommentsModel> comments = commentDAO.getScrollShortData(0, count);
				list_CollectModel.clear();
				for (int i = 0; i < count; i++) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					// Each CommentsModel exposes its fields as a map. Its CommentsContent,
					// NewsTitle and CommentsID values are copied as strings under the keys the
					// comment layout and the click listener read.
					HashMap<String, Object> tempHashMap =  comments.get(i).getNewsCommentModel();
					hashMap.put("contenttitle", tempHashMap.get("CommentsContent").toString());
					hashMap.put("newstitle", tempHashMap.get("NewsTitle").toString());
					hashMap.put("CommentID", tempHashMap.get("CommentsID").toString());
					list_CollectModel.add(hashMap);
				}
				// This adapter uses the shoucanggentie_list layout and binds both the comment text
				// and its news title.
				adapter = new SimpleAdapter(ShouCang.this,
						list_CollectModel, R.layout.shoucanggentie_list,
						new String[] { "contenttitle","newstitle" }, new int[] { R.id.shoucanggt_commenttitle,R.id.shoucanggt_newstitle });
				newlist.setAdapter(adapter);

				// From here on, row clicks open CommentSC using CommentID.
				classflag = true;
			}
		});
	}
}
