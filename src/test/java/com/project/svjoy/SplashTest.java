/*
 * Checks the two splash screens. launchApp first proves that the launcher intent targets
 * LoadingPage, and every test but the last starts through it. With the server up, each page waits
 * for its background to arrive, has it compared with an expected colour, and finishes itself
 * before the next screen is opened. With the server down, the bundled picture shows at once. A
 * left swipe skips straight to MainActivity, and the Back test turns System.exit into an exception
 * so it can be observed.
 */
package com.project.svjoy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

/** The two splash screens. */
public class SplashTest extends AppTestBase {
	private LoadingPage launchApp() {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoadingPage.class.getName(), launcher.getComponent().getClassName());
		return launch(LoadingPage.class, launcher);
	}

	@Test
	public void splashShowsServerPicturesThenOpensTheNextScreens() throws Exception {
		LoadingPage page = launchApp();
		LinearLayout background = page.findViewById(R.id.loadpagelin);
		// The background arrives later, so the test waits until it is set.
		idleUntil(() -> background.getBackground() != null);
		assertTrue(alike(0x3949AB, colour(background.getBackground())));
		idleUntil(() -> page.isFinishing());
		LoadingPage2 page2 = open(LoadingPage2.class);
		LinearLayout background2 = page2.findViewById(R.id.loadpagelin);
		idleUntil(() -> background2.getBackground() != null);
		assertTrue(alike(0x00897B, colour(background2.getBackground())));
		idleUntil(() -> page2.isFinishing());
		open(MainActivity.class);
	}

	@Test
	public void serverDownShowsTheBundledPicture() throws Exception {
		NewsServer.stop();
		LoadingPage page = launchApp();
		// No wait here: the bundled picture must already be in place right after launch.
		assertTrue(alike(0x6766CC, colour(((LinearLayout) page.findViewById(R.id.loadpagelin)).getBackground())));
	}

	@Test
	public void leftSwipeSkipsToMainActivityAndStopsTheTimers() throws Exception {
		LoadingPage page = launchApp();
		// A mostly horizontal drag from x 300 to x 20 that drifts only 30 px vertically.
		swipe(page.getWindow().getDecorView(), 300, 200, 20, 230);
		started(MainActivity.class);
		assertTrue(page.isFinishing());
		LoadingPage2 page2 = launch(LoadingPage2.class);
		swipe(page2.getWindow().getDecorView(), 300, 200, 20, 230);
		started(MainActivity.class);
		assertTrue(page2.isFinishing());
		Thread.sleep(2500);
		// After 2.5 seconds of real time, no timer may have started a further screen.
		assertNull("a timer started another screen", shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void backWarnsOnceThenExits() {
		LoadingPage2 page = launch(LoadingPage2.class);
		// The first Back is consumed and only shows a warning toast.
		assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再次按一次退出碎悦", ShadowToast.getTextOfLatestToast());
		assertFalse(page.isFinishing());
		SecurityManager before = System.getSecurityManager();
		// checkExit throws, so System.exit(0) becomes a SecurityException instead of ending the
		// test process. The empty checkPermission lets every other check pass, including the reset
		// in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			fail("the second Back exits");
		} catch (SecurityException e) {
			// The message carries the exit status, 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(before);
		}
		// The page was finished before the exit was attempted.
		assertTrue(page.isFinishing());
	}
}
