/*
 * Launches MainActivity and checks its XGallery. Each server picture is shown with transparent
 * rounded corners, the caption and the two indicator images follow the selection, and a tap opens
 * that picture's news. With the server stopped, the gallery still holds three grey placeholders,
 * and tapping one starts nothing.
 */
package com.project.svjoy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.XGallery.XGallery;

import org.junit.Test;

/** The picture gallery of MainActivity. */
public class GalleryTest extends AppTestBase {
	private static Bitmap picture(XGallery gallery, int position) {
		ImageView view = (ImageView) gallery.getAdapter().getView(position, null, gallery);
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static void assertRounded(Bitmap bitmap, int colour) {
		// Shifting the pixel right by 24 leaves only its alpha. A value of 0 means the corner is
		// fully transparent, as rounding leaves it.
		assertEquals("corner", 0, bitmap.getPixel(0, 0) >>> 24);
		// Masking with 0xFFFFFF drops the alpha, so only the centre pixel's RGB is compared, and
		// that comparison is loose, through alike.
		assertTrue("middle", alike(colour, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF));
	}

	@Test
	public void galleryShowsTheServerPicturesAndOpensTheirNews() throws Exception {
		MainActivity main = launch(MainActivity.class);
		XGallery gallery = main.findViewById(R.id.main_gallery);
		TextView description = main.findViewById(R.id.main_picdes);
		idleUntil(() -> gallery.getAdapter() != null);
		assertRounded(picture(gallery, 0), 0xE53935);
		assertRounded(picture(gallery, 1), 0x43A047);
		assertRounded(picture(gallery, 2), 0x1E88E5);
		// The caption is updated asynchronously, so the test idles until it shows the first
		// picture's text.
		idleUntil(() -> description.getText().toString().startsWith("头条图片1"));

		gallery.setSelection(1);
		idleUntil(() -> description.getText().toString().equals("头条图片2：原创评论：慢生活的意义"));
		// Selecting item 1 gives the second indicator the 0x6766CC background and turns the first
		// to 0xDDDDDD.
		assertEquals(0x6766CC, colour(((ImageView) main.findViewById(R.id.main_image2)).getBackground()));
		assertEquals(0xDDDDDD, colour(((ImageView) main.findViewById(R.id.main_image1)).getBackground()));

		gallery.performItemClick(null, 1, 1);
		Intent intent = started(NewsDetail.class);
		assertEquals(11, intent.getIntExtra("NewsID", -1));
		// Gallery position 1 opens news 11, yet the position extra is 0.
		assertEquals("its index in the list passed on", 0, intent.getIntExtra("position", -1));
	}

	@Test
	public void serverDownShowsPlaceholdersThatOpenNothing() throws Exception {
		NewsServer.stop();
		MainActivity main = launch(MainActivity.class);
		XGallery gallery = main.findViewById(R.id.main_gallery);
		assertEquals(3, gallery.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertRounded(picture(gallery, i), 0xC8C8C8);
		}
		gallery.performItemClick(null, 0, 0);
		// The placeholder tap queued no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
