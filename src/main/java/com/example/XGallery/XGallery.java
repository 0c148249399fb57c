/*
 * Adds no behaviour to the platform Gallery; the three constructors forward to the matching super
 * constructors so layouts can inflate it.
 */
package com.example.XGallery;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

//主页图片画廊
@SuppressWarnings("deprecation")
public class XGallery extends Gallery {
	public XGallery(Context context) {
		super(context);
	}

	public XGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
