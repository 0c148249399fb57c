/*
 * Builds the settings screen: a font-size button that cycles through three labels kept in the
 * "fontsize" preferences, a cache-size readout, a confirm dialog that empties the cache, files and
 * shared_prefs directories, links to other screens, and the app version. onCreate must look up
 * views in initVariable before initView wires listeners that use them. A left SlidingMenu holds
 * two menu lists whose adapters share highlight state: a click in one list clears the other list's
 * selection, highlights its own row and then navigates. Sizes are whole megabytes from a recursive
 * walk over the same three directories the dialog clears.
 */
package com.project.svjoy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.Httpservice.MenulistAdapt;
import com.example.rewriteClass.px_dp;
import com.slidingmenu.lib.SlidingMenu;

import java.io.File;

public class NewsConfig extends Activity {
	/**
	 * Assigned in initView after the list listeners are registered; those listeners only read it
	 * when clicked, by which time it is set.
	 */
	private SlidingMenu menu;
	private MenulistAdapt menuListAdapter;
	/**
	 * Read by the first list's listener, so both adapters must exist before any tap; initView
	 * builds both before attaching the menu.
	 */
	private MenulistAdapt menuListAdapter2;
	private Button sizeButton;
	private TextView versionTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_main);
		initVariable();
		initView();

	}

	/**
	 * initView uses these fields, so this must run after setContentView and before initView.
	 */
	private void initVariable() {
		sizeButton = (Button) findViewById(R.id.fontsizebtn);
		versionTextView = (TextView) findViewById(R.id.config_version);
	}

	private void initView() {
		// Restores the last chosen label; a missing or empty value leaves the layout's default
		// button text.
		SharedPreferences settings = getSharedPreferences("fontsize", MODE_PRIVATE);
		String tempsString = settings.getString("name", "");
		if (!tempsString.equals("")) {
			sizeButton.setText(tempsString);
		}

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.menu_main, null);

		// 填充菜单列表的数据
		String[] menuspicArray = getResources()
				.getStringArray(R.array.menuspic);
		String[] menusstrArray = getResources().getStringArray(
				R.array.menustextcn);

		menuListAdapter = new MenulistAdapt(inflater.getContext(),
				menusstrArray, menuspicArray);
		// -1 means no row highlighted, because this screen is not an entry of the first list.
		menuListAdapter.setSelectedPosition(-1);

		ListView menulist = (ListView) layout.findViewById(R.id.menu_list);
		menulist.setAdapter(menuListAdapter);

		menulist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Each branch clears the second list's highlight, marks the tapped row and opens
				// the target screen; positions above 2 do nothing.
				switch (position) {
				case 0:

					menuListAdapter2.setSelectedPosition(-1);
					menuListAdapter2.notifyDataSetChanged();

					menuListAdapter.setSelectedPosition(position);
					menuListAdapter.notifyDataSetInvalidated();

					Intent intent = new Intent(NewsConfig.this,
							MainActivity.class);
					startActivity(intent);

					break;
				case 1:

					menuListAdapter2.setSelectedPosition(-1);
					menuListAdapter2.notifyDataSetChanged();

					menuListAdapter.setSelectedPosition(position);
					menuListAdapter.notifyDataSetInvalidated();

					Intent intent3 = new Intent(NewsConfig.this, NewsOrg.class);
					startActivity(intent3);
					break;
				case 2:

					menuListAdapter2.setSelectedPosition(-1);
					menuListAdapter2.notifyDataSetChanged();

					menuListAdapter.setSelectedPosition(position);
					menuListAdapter.notifyDataSetInvalidated();

					Intent intent2 = new Intent(NewsConfig.this,
							NewsShare.class);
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
		// Position 2 of the second list stands for this screen, so it starts highlighted and
		// tapping it only closes the drawer.
		menuListAdapter2.setSelectedPosition(2);
		ListView menulist2 = (ListView) layout.findViewById(R.id.menu_list2);
		menulist2.setAdapter(menuListAdapter2);

		menulist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// 取消MenuSelect的点击状态
					menuListAdapter.setSelectedPosition(-1);
					menuListAdapter.notifyDataSetChanged();

					// 设置当前点击的状态
					menuListAdapter2.setSelectedPosition(position);
					menuListAdapter2.notifyDataSetInvalidated();

					Intent intent = new Intent(NewsConfig.this,
							RegeisterActivity.class);
					startActivity(intent);
					// 跳转到注册界面
					break;
				case 1:

					// 取消MenuSelect的点击状态
					menuListAdapter.setSelectedPosition(-1);
					menuListAdapter.notifyDataSetChanged();

					// 设置当前点击的状态
					menuListAdapter2.setSelectedPosition(position);
					menuListAdapter2.notifyDataSetInvalidated();
					// 跳转到收藏界面
					Intent intent2 = new Intent(NewsConfig.this,
							ShouCang.class);
					startActivity(intent2);
					break;
				case 2:

					// 取消MenuSelect的点击状态
					menuListAdapter.setSelectedPosition(-1);
					menuListAdapter.notifyDataSetChanged();

					// 设置当前点击的状态
					menuListAdapter2.setSelectedPosition(position);
					menuListAdapter2.notifyDataSetInvalidated();
					menu.showContent();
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
		// Drawer width is 230 dp converted to pixels for the current display density.
		menu.setBehindWidth(px_dp.dip2px(this, 230));

		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(layout);

		Button main_menuButton = (Button) findViewById(R.id.config_menubutton);
		main_menuButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				menu.showMenu();

			}
		});

		RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.config_banquanrel);
		relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(NewsConfig.this, BanQuan.class);
				startActivity(intent2);
			}
		});
		RelativeLayout relativeLayout1 = (RelativeLayout) findViewById(R.id.config_tougaorel);
		relativeLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(NewsConfig.this, TouGao.class);
				startActivity(intent2);
			}
		});

		sizeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("fontsize", MODE_PRIVATE);
				String tempsString = settings.getString("name", "");
				// Cycles 中 → 大 → 小 → 中, saving the new label before updating the button. clear()
				// drops every other key in this preferences file, leaving only name. A stored
				// value matching none of the three labels is left unchanged.
				if (!tempsString.equals("")) {
					if (tempsString.equals("中")) {

						SharedPreferences.Editor editor = settings.edit();
						editor.clear();
						editor.putString("name", "大");
						editor.commit();

						sizeButton.setText("大");

					} else if (tempsString.equals("大")) {
						SharedPreferences.Editor editor = settings.edit();
						editor.clear();
						editor.putString("name", "小");
						editor.commit();

						sizeButton.setText("小");
					} else if (tempsString.equals("小")) {

						SharedPreferences.Editor editor = settings.edit();
						editor.clear();
						editor.putString("name", "中");
						editor.commit();

						sizeButton.setText("中");
					}
				} else {
					// With nothing stored yet, the first tap saves 中 but leaves the button text as
					// it is; the next tap moves it to 大.
					SharedPreferences.Editor editor = settings.edit();
					editor.clear();
					editor.putString("name", "中");
					editor.commit();
				}
			}
		});

		TextView tView = (TextView) findViewById(R.id.config_cachesize);
		// cachesize() truncates to whole megabytes, so anything under 1 MB shows as 0m.
		tView.setText(cachesize() + "m");

		RelativeLayout relativeLayout2 = (RelativeLayout) findViewById(R.id.config_cleancacrel);
		relativeLayout2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(NewsConfig.this)
						.setMessage("确认删除吗？")
						.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										
										// Empties the cache dir, then the shared_prefs directory
										// under the fixed data path, then the files dir.
										// Afterwards the label is recomputed from the same three
										// locations.
										staticvar.deleteFilesByDirectory(getCacheDir());
										
										// shared_prefs文件夹需要手动删除
										staticvar.deleteFilesByDirectory(new File("/data/data/"+getPackageName()+"/shared_prefs"));
										
										staticvar.deleteFilesByDirectory(getFilesDir());
										tView.setText(cachesize() + "m");
									}
								}).setNegativeButton("否", new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
				
			}
		});
		
		//获取版本信息
		versionTextView.setText(getVersion());

	}
	
	/**
	 * Sums the bytes of the three directories the dialog clears and divides by 1024 twice using
	 * integer division. For example, 3,500,000 bytes gives 3,500,000 / 1024 = 3417, then 3417 /
	 * 1024 = 3, returned as "3".
	 */
	public String cachesize(){
		long l = getFolderSize(getCacheDir()) + getFolderSize(getFilesDir()) + getFolderSize(new File("/data/data/"+getPackageName()+"/shared_prefs"));
		return String.valueOf(l/1024/1024);
	}
	
	// 递归统计目录下所有文件的大小
	private long getFolderSize(File file) {
		// A plain file contributes its length; File.length() returns 0 for a path that does not
		// exist, so a missing directory adds nothing.
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// listFiles() returns null when the directory cannot be listed, and that case counts as
		// empty.
		if (files != null) {
			for (File child : files) {
				size += getFolderSize(child);
			}
		}
		return size;
	}
	
	/**
	 * Reads this package's versionName from the PackageManager; on any exception it prints the
	 * stack trace and returns a fixed error message.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "读取错误";
		}
	}
	
}
