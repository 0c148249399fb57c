package com.project.svjoy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings, the copyright page and the suggestion form. */
public class SettingsTest extends AppTestBase {
	private String fontSize() {
		// Returns the empty string while no size has been stored.
		return app.getSharedPreferences("fontsize", 0).getString("name", "");
	}

	@Test
	public void settingsCycleTheFontSizeClearTheCacheAndOpenTheirPages() throws Exception {
		NewsConfig config = launch(NewsConfig.class);
		Button size = config.findViewById(R.id.fontsizebtn);
		assertEquals("中", size.getText().toString());
		// The first click stores the size that is already shown instead of moving on, so the
		// preference and the label agree before the cycle starts.
		size.performClick();
		assertEquals("中", fontSize());
		// Three more clicks make a full round back to the starting label.
		String[] cycle = { "大", "小", "中" };
		for (String next : cycle) {
			size.performClick();
			assertEquals(next, fontSize());
			assertEquals(next, size.getText().toString());
		}
		assertEquals("1.0", ((TextView) config.findViewById(R.id.config_version)).getText().toString());

		File cached = new File(app.getCacheDir(), "pictures/big.bin");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// 3 * 1024 * 1024 = 3,145,728 zero bytes, which the relaunched screen reports as "3m".
			out.write(new byte[3 * 1024 * 1024]);
		}
		config = launch(NewsConfig.class);
		assertEquals("3m", ((TextView) config.findViewById(R.id.config_cachesize)).getText().toString());
		config.findViewById(R.id.config_cleancacrel).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认删除吗？", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits for the file to vanish instead of checking at once, so the deletion may finish
		// after the click returns.
		idleUntil(() -> !cached.exists());

		config.findViewById(R.id.config_banquanrel).performClick();
		started(BanQuan.class);
		config.findViewById(R.id.config_tougaorel).performClick();
		started(TouGao.class);
	}

	@Test
	public void copyrightPageUsesTheBundledFontAndGoesBack() {
		BanQuan page = launch(BanQuan.class);
		Typeface font = ((TextView) page.findViewById(R.id.banquan_bottom)).getTypeface();
		assertNotNull(font);
		assertNotSame(Typeface.DEFAULT, font);
		// Both labels must share one Typeface object that is not the platform default.
		assertSame(font, ((TextView) page.findViewById(R.id.banquan_banquan)).getTypeface());
		page.findViewById(R.id.banquan_menubutton).performClick();
		started(NewsConfig.class);
		// The back button both opens settings and finishes this page.
		assertTrue(page.isFinishing());
	}

	@Test
	public void suggestionNeedsContentAndReportsTheServersAnswer() throws Exception {
		TouGao form = launch(TouGao.class);
		Button send = form.findViewById(R.id.tougao_send);
		((EditText) form.findViewById(R.id.tougao_email)).setText("reader@example.com");
		// Only the email is filled in, so the send is refused with a toast.
		send.performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.tougao_content)).setText("希望多一些原创文章");
		send.performClick();
		// The server's answer arrives later, so the test waits for the toast.
		waitForToast("发送成功");
		NewsServer.stop();
		send.performClick();
		waitForToast("发送失败");
	}
}
