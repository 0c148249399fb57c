/*
 * Checks the two-list side menu on all six screens that have one. TEXTS, SCREENS and BUTTONS are
 * parallel 2 x 3 tables indexed [list][row]: a row's label, the screen it opens, and the id of the
 * menu button on that screen. checkMenu launches one screen and opens its menu. It then checks
 * every row's label, icon and background, and checks that the screen's own row just closes the
 * menu while other rows start their screens. A separate test opens and closes the menu by swiping,
 * and checks that a swipe on the gallery is ignored.
 */
package com.project.svjoy;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/** The side menu of the six screens that have one. */
public class SideMenuTest extends AppTestBase {
	private static final String[][] TEXTS = { { "首页", "原创", "分享" }, { "登录", "收藏", "设置" } };
	private static final Class<?>[][] SCREENS = { { MainActivity.class, NewsOrg.class, NewsShare.class },
			{ RegeisterActivity.class, ShouCang.class, NewsConfig.class } };
	/**
	 * Declared as int[] BUTTONS[], which is the same as int[][].
	 */
	private static final int[] BUTTONS[] = { { R.id.main_menubutton, R.id.org_menubutton, R.id.share_menubutton },
			{ R.id.login_menubutton, R.id.shoucang_menubutton, R.id.config_menubutton } };

	@SuppressWarnings("unchecked")
	private void checkMenu(int ownList, int ownRow) {
		// The cast is unchecked because SCREENS holds Class<?>.
		Activity screen = launch((Class<? extends Activity>) SCREENS[ownList][ownRow]);
		ListView[] lists = { screen.findViewById(R.id.menu_list), screen.findViewById(R.id.menu_list2) };
		View button = screen.findViewById(BUTTONS[ownList][ownRow]);
		assertFalse(lists[0].isShown());
		button.performClick();
		assertTrue(lists[0].isShown() && lists[1].isShown());
		for (int l = 0; l < 2; l++) {
			for (int i = 0; i < 3; i++) {
				View row = lists[l].getAdapter().getView(i, null, lists[l]);
				assertEquals(TEXTS[l][i], ((TextView) row.findViewById(R.id.menu_title)).getText().toString());
				assertNotNull(((ImageView) row.findViewById(R.id.menu_pic)).getDrawable());
				boolean own = l == ownList && i == ownRow;
				// Only the row for the launched screen is highlighted: for NewsOrg, list 0 row 1
				// must be 0xB3B3E6 and the other five rows 0xF7F7F7.
				assertEquals(screen + " row " + TEXTS[l][i], own ? 0xB3B3E6 : 0xF7F7F7, colour(row.getBackground()));
			}
		}
		// Position and id are both the row index.
		lists[ownList].performItemClick(null, ownRow, ownRow);
		assertFalse("its own row closes the menu", lists[0].isShown());
		// The menu is reopened because the click on its own row closed it.
		button.performClick();
		// Wraps around: ownRow 2 gives row 0.
		int other = (ownRow + 1) % 3;
		lists[ownList].performItemClick(null, other, other);
		started((Class<? extends Activity>) SCREENS[ownList][other]);
		// The row at the same index in the other list, so for NewsOrg this opens ShouCang.
		lists[1 - ownList].performItemClick(null, ownRow, ownRow);
		started((Class<? extends Activity>) SCREENS[1 - ownList][ownRow]);
	}

	@Test
	public void eachScreensMenuShowsItsRowsAndOpensTheirScreens() {
		// Runs checkMenu for all six screens.
		for (int l = 0; l < 2; l++) {
			for (int i = 0; i < 3; i++) {
				checkMenu(l, i);
			}
		}
	}

	@Test
	public void swipeOpensAndClosesTheMenuButNotOnTheGallery() throws Exception {
		MainActivity main = launch(MainActivity.class);
		View decor = main.getWindow().getDecorView();
		View menu = main.findViewById(R.id.menu_list);
		View gallery = main.findViewById(R.id.main_gallery);
		int[] at = new int[2];
		gallery.getLocationOnScreen(at);
		// Screen coordinates of the gallery's vertical middle, so the swipe starts on it.
		float galleryY = at[1] + gallery.getHeight() / 2f;
		swipe(decor, 20, galleryY, 250, galleryY);
		assertFalse(menu.isShown());
		// A point 40 px above the bottom of the window, where a swipe from left to right is
		// expected to open the menu.
		float listY = decor.getHeight() - 40;
		swipe(decor, 20, listY, 250, listY);
		assertTrue(menu.isShown());
		// A swipe from right to left closes it again.
		swipe(decor, 280, listY, 40, listY);
		assertFalse(menu.isShown());
	}
}
