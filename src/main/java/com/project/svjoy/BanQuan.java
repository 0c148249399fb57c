package com.project.svjoy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class BanQuan extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.banquan);
		//-----设置字体
		Typeface myTypeface=Typeface.createFromAsset(getAssets(),"fonts/myfont.ttf");
		TextView tvv1=(TextView) findViewById(R.id.banquan_bottom);
		tvv1.setTypeface(myTypeface);
		TextView tvv2=(TextView) findViewById(R.id.banquan_banquan);
		tvv2.setTypeface(myTypeface);
		
		final Button btnButton=(Button) findViewById(R.id.banquan_menubutton);
		btnButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				Intent intent = new Intent(BanQuan.this,NewsConfig.class);
	            startActivity(intent);
	            // Calling finish() after starting NewsConfig removes this screen from the back
	            // stack, so Back from NewsConfig does not return here.
	            finish();
			}
		});
	}
}
