/*
 * One static conversion, rounded to the nearest pixel for non-negative input.
 */
package com.example.rewriteClass;

import android.content.Context;

//dp与像素的转换
public class px_dp {
	//根据屏幕密度把dp转换为像素
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds: 3 dp at density 1.5 is 4.5, plus 0.5 is 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
