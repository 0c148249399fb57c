/*
 * Stand-in for the outside TasksCompletedView (a round progress view). The app only declares a
 * field of this type, so this is a plain View that a layout can inflate.
 */
package com.snailws.taskscompleted.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TasksCompletedView extends View {
	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
