package com.project.svjoy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.Httpservice.ImageAndText;
import com.example.Xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, the way Android would (README: the start command; not
 * one of the tests). It starts the news server replacement, resolves the launcher activity from the
 * manifest, lets each screen's own timers fire and launches each activity the app starts, until
 * MainActivity has loaded its news; it prints what the screens show and saves a screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStarter {
	@Test
	public void start() throws Exception {
		NewsServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity activity = null;
			// Follows each started activity from the launcher until one has news_list.
			while (intent != null) {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Activity.class);
				activity = Robolectric.buildActivity(screen, intent).setup().get();
				System.out.println("screen: " + screen.getSimpleName());
				if (activity.findViewById(R.id.news_list) != null) {
					break;
				}
				Intent[] next = new Intent[1];
				// A one-element array lets the lambda hand back the intent, since lambdas capture
				// only effectively final locals. Waits while the screen's own timers run.
				NewsServer.idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
				intent = next[0];
			}
			XListView list = activity.findViewById(R.id.news_list);
			TextView picdes = activity.findViewById(R.id.main_picdes);
			// Waits for both the news page and the gallery description.
			NewsServer.idleUntil(() -> list.getAdapter() != null && picdes.getText().length() > 0);
			ListAdapter rows = list.getAdapter();
			for (int i = 0; i < rows.getCount(); i++) {
				if (rows.getItem(i) instanceof Integer) {
					// AsyncAdapter's item is its row index; the header and footer are not rows
					System.out.println("news: " + ((TextView) rows.getView(i, null, list)
							.findViewById(R.id.newslist_title)).getText());
				}
			}
			System.out.println("gallery: " + picdes.getText());
			View decor = activity.getWindow().getDecorView();
			// Native graphics mode makes draw produce real pixels; the size is the laid-out
			// window.
			Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(shot));
			// Relative to the working directory; target/ must exist, or FileOutputStream throws.
			File png = new File("target/MainActivity.png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + png.getAbsolutePath());
		} finally {
			// Stops the server even when a step fails.
			NewsServer.stop();
		}
	}
}
