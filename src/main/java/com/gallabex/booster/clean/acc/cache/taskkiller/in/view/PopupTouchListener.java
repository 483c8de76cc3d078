/*
 * Touch interceptor for a BasePopupWindow: an ACTION_OUTSIDE event dismisses the owner's popup and
 * is consumed, while every other event returns false so normal handling goes on.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	final BasePopupWindow owner;

	PopupTouchListener(BasePopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consume = false;
		
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			owner.popupWindow.dismiss();
			consume = true;
		}
		
		return consume;
	}
}
