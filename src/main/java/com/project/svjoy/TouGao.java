/*
 * Lets the user submit text with an optional email and phone number through PostJson on a
 * background thread. onCreate wires a back button that opens NewsConfig and finishes this screen.
 * It also wires a send button that checks only the content field before starting
 * PostSuggestionAsyncTask with the three strings in email, phone, content order. The task posts in
 * doInBackground and reports the returned status code in a toast on the UI thread.
 */
package com.project.svjoy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.JsonService.GetJson;
import com.example.JsonService.PostJson;

/**
 * 投稿
 */
public class TouGao extends Activity {
	private EditText emailedit, phoneedit, contentedit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tougao);
		emailedit = (EditText) findViewById(R.id.tougao_email);
		phoneedit = (EditText) findViewById(R.id.tougao_phone);
		contentedit = (EditText) findViewById(R.id.tougao_content);
		// The custom font is loaded from assets/fonts/myfont.ttf and applied only to the title
		// view.
		Typeface myTypeface = Typeface.createFromAsset(getAssets(),
				"fonts/myfont.ttf");
		TextView tvv = (TextView) findViewById(R.id.tougao_tougao);
		tvv.setTypeface(myTypeface);
		Button btnButton = (Button) findViewById(R.id.tougao_menubutton);
		btnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TouGao.this, NewsConfig.class);
				startActivity(intent);
				// finish removes this screen from the back stack, so going back from NewsConfig
				// does not return here.
				TouGao.this.finish();
			}
		});

		Button sendButton = (Button) findViewById(R.id.tougao_send);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the content field is required. Empty email or phone strings are still sent
				// as they are.
				if (!contentedit.getText().toString().equals("")) {
					PostSuggestionAsyncTask postSuggestionAsyncTask = new PostSuggestionAsyncTask();
					postSuggestionAsyncTask
							.execute(emailedit.getText().toString(), phoneedit
									.getText().toString(), contentedit.getText()
									.toString());
				} else {
					Toast.makeText(TouGao.this, "内容不能为空",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Params arrive as Object and are turned back into strings with toString, so their order must
	 * match the execute call: email, phone, content.
	 */
	private class PostSuggestionAsyncTask extends
			AsyncTask<Object, Integer, Integer> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Integer doInBackground(Object... params) {
			PostJson postJson = new PostJson();
			// The post runs off the UI thread here, and its int status becomes the task result
			// handed to onPostExecute.
			return postJson.PostSuggestionJson(TouGao.this,
					params[0].toString(),
					params[1].toString(),
					params[2].toString());
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Any result other than SUCCESS or LOADFAILD shows no toast.
			switch (result) {
			case GetJson.SUCCESS:
				Toast.makeText(TouGao.this, "发送成功",
						Toast.LENGTH_LONG).show();
				break;
			case GetJson.LOADFAILD:
				Toast.makeText(TouGao.this, "发送失败",
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	}
}
