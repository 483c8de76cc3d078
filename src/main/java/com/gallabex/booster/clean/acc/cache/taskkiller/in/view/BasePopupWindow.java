/*
 * Wraps one PopupWindow for the menus built on it. The constructor installs a PopupTouchListener
 * and takes the WindowManager that subclasses use for screen size. setContentView records the
 * view, and prepareWindow, called at the start of each show, configures the window. setContentView
 * must come before prepareWindow, which throws otherwise.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class BasePopupWindow {
	protected Context context;
	protected PopupWindow popupWindow;
	protected Drawable background = null;
	protected View contentView;
	protected WindowManager windowManager;
	
	
	public BasePopupWindow(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(context);
		popupWindow.setTouchInterceptor(new PopupTouchListener(this));
		
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	protected void onDismiss() {
		
	}
	
	protected void prepareWindow() {
		if (contentView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}
		
		// A null background falls back to an empty BitmapDrawable, so a background drawable is
		// always set.
		if (background == null) {
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		} else {
			popupWindow.setBackgroundDrawable(background);
		}
		
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// Outside-touchable lets the window receive the ACTION_OUTSIDE events that the touch
		// listener dismisses on.
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.setContentView(contentView);
	}
	
	public void setContentView(View root) {
		contentView = root;
		popupWindow.setContentView(root);
	}
	
	public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
		popupWindow.setOnDismissListener(dismissListener);
	}
	
	public void dismiss() {
		popupWindow.dismiss();
	}
}
