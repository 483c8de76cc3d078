/*
 * Gives the same anchored placement as ActionPopupMenu, but its rows are caller-supplied views and
 * no arrow is drawn. show measures the content, caches its width, places the window on the roomier
 * side of the anchor and sets an animation before showing. prepareWindow needs a content view, so
 * layoutType must be nonzero.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import java.util.ArrayList;
import java.util.List;

public class BasicPopupMenu extends BasePopupWindow implements PopupWindow.OnDismissListener {

	private final int layoutType;
	private final LayoutInflater inflater;
	private final List items = new ArrayList();
	private DismissListener dismissListener;
	private View rootView;
	private ViewGroup trackContainer;
	private ScrollView scrollView;
	private boolean flag = false;
	/**
	 * Cached on the first show; views added later do not change it.
	 */
	private int popupWidth = 0;
	private int animationType;
	private boolean dismissed;
	private int itemIndex;
	private int itemCount;
	public BasicPopupMenu(Context context, int layoutType) {
		super(context);
		this.layoutType = layoutType;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only a nonzero layoutType inflates the content; addItem and show need trackContainer and
		// scrollView from it.
		if (this.layoutType != 0)
			inflateLayout(R.layout.ad_popup_vertical);

		// animationType is private and set only here, so show always uses the Right animation
		// pair.
		animationType = 2;
		itemCount = 0;
	}

	private void inflateLayout(int i) {
		rootView = inflater.inflate(i, null);
		trackContainer = (ViewGroup) rootView
				.findViewById(R.id.tracks);
		scrollView = (ScrollView) rootView
				.findViewById(R.id.scroller);
		rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(rootView);
	}

	public void addItem(View view) {
		// Views are inserted at itemIndex, which grows by one per call, so they appear in the
		// order added.
		trackContainer.addView(view, itemIndex);
		itemCount++;
		itemIndex++;

	}

	public void show(View anchor) {
		this.prepareWindow();
		dismissed = false;

		int[] location = new int[2];

		anchor.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		rootView.measure(
				-2, -2);

		int rootHeight = rootView.getMeasuredHeight();

		if (popupWidth == 0) {
			popupWidth = rootView.getMeasuredWidth();
		}

		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		int screenHeight = windowManager.getDefaultDisplay().getHeight();

		int xPos = 0;

		int arrowPos = 0;

		// On right overflow, the popup's right edge is placed 10 px past the anchor's right edge,
		// then xPos is clamped at 0. Example: anchor left 800, width 100, popupWidth 400 and
		// screen 1080 give 800 - 300 + 10 = 510.
		if (anchorRect.left + popupWidth > screenWidth) {

			xPos = anchorRect.left - (popupWidth - anchor.getWidth()) + 10;
			xPos = (xPos < 0) ? 0 : xPos;

			arrowPos = anchorRect.centerX() - xPos;

		} else {

			// Otherwise a wider anchor centres the popup on it; if not, both left edges line up.
			if (anchor.getWidth() > popupWidth) {
				xPos = anchorRect.centerX() - (popupWidth / 2);
			} else {
				xPos = anchorRect.left;
			}

			arrowPos = anchorRect.centerX() - xPos;

		}

		int dyTop = anchorRect.top;
		int dyBottom = screenHeight - anchorRect.bottom;

		// Ties go below. Above the anchor, a popup that is too tall has its scroll area cut to the
		// space above minus the anchor height and is put 15 px from the top.
		boolean onTop = dyTop > dyBottom;

		int yPos;
		if (onTop) {
			if (rootHeight > dyTop) {
				yPos = 15;
				ViewGroup.LayoutParams l = scrollView.getLayoutParams();
				l.height = dyTop - anchor.getHeight();
			} else {
				yPos = anchorRect.top - rootHeight;
			}
		} else {
			// Below the anchor, the top edge meets the anchor bottom, and the scroll area is cut
			// to the remaining space only when the content is taller than that space.
			yPos = anchorRect.bottom;

			if (rootHeight > dyBottom) {
				ViewGroup.LayoutParams l = scrollView.getLayoutParams();
				l.height = dyBottom;
			}
		}

		applyAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
		popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
	}

	private void applyAnimationStyle(int screenWidth, int xPos,
									 boolean onTop) {
		// Case 5 compares half of the anchor's centre x with screen quarters; for example, centre
		// 600 gives 300, which picks Center on a 1080-wide screen.
		int halfX = xPos / 2;
		int animStyle;
		switch (animationType) {
			case 1:
				animStyle = onTop ? R.style.Animations_PopUpMenu_Left
						: R.style.Animations_PopDownMenu_Left;
				break;
			case 2:
				animStyle = onTop ? R.style.Animations_PopUpMenu_Right
						: R.style.Animations_PopDownMenu_Right;
				break;
			case 3:
				animStyle = onTop ? R.style.Animations_PopUpMenu_Center
						: R.style.Animations_PopDownMenu_Center;
				break;
			case 4:
				animStyle = onTop ? R.style.Animations_PopUpMenu_Reflect
						: R.style.Animations_PopDownMenu_Reflect;
				break;
			case 5:
				if (halfX <= screenWidth / 4) {
					animStyle = onTop ? R.style.Animations_PopUpMenu_Left
							: R.style.Animations_PopDownMenu_Left;
				} else if (halfX > screenWidth / 4
						&& halfX < screenWidth / 4 * 3) {
					animStyle = onTop ? R.style.Animations_PopUpMenu_Center
							: R.style.Animations_PopDownMenu_Center;
				} else {
					animStyle = onTop ? R.style.Animations_PopUpMenu_Right
							: R.style.Animations_PopDownMenu_Right;
				}
				break;

			default:
				return;
		}

		popupWindow.setAnimationStyle(animStyle);
	}

	@Override
	public void onDismiss() {
		// Calls the DismissListener only while dismissed is false and a listener is set.
		if (!dismissed) {
			if (dismissListener != null) {
				dismissListener.onDismissed();
			}
		}
	}

}
