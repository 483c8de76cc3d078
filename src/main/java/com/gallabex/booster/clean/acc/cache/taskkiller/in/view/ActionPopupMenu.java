/*
 * Shows ActionItem rows in a popup anchored to a view, with an arrow pointing at the anchor.
 * addItem inflates one row per item and binds a click listener holding its index. show measures
 * the content, picks a side and an x position, points the visible arrow and sets the animation.
 * The item listener and the dismissed flag are package fields shared with the click listener, so a
 * pick is reported once and not again as a plain close.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.in.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

import java.util.ArrayList;
import java.util.List;

public class ActionPopupMenu extends BasePopupWindow implements
        PopupWindow.OnDismissListener {

    private final int layoutType;
    private final LayoutInflater inflater;
    /**
     * Kept in step with the row views; a row's position in this list equals the index given to its
     * click listener.
     */
    private final List items = new ArrayList();
    private MenuDismissListener dismissListener;
    private View rootView;
    private ImageView arrowUp;
    private ImageView arrowDown;
    private ViewGroup trackContainer;
    private ScrollView scrollView;
    private boolean flag = false;
    /**
     * Cached from the first show and reused afterwards, so rows added after that do not widen the
     * placement math.
     */
    private int popupWidth = 0;
    private int animationType;
    /**
     * Set true by an item click before it closes the menu; show resets it.
     */
    boolean dismissed;
    ActionItemSelectListener itemListener;
    private int itemIndex;
    private int itemCount;

    public ActionPopupMenu(Context context, int layoutType) {
        super(context);
        this.layoutType = layoutType;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a nonzero layoutType inflates the layout; addItem and show rely on the views found
        // there.
        if (this.layoutType != 0) {
            inflateLayout(R.layout.popup_vertical);
        }

        // animationType is private and set only here, so applyAnimationStyle always takes the Left
        // animation pair.
        animationType = 1;
        itemCount = 0;
    }

    public ActionItem getItem(int index) {
        return (ActionItem) items.get(index);
    }

    private void inflateLayout(int i) {
        rootView = inflater.inflate(i, null);
        trackContainer = (ViewGroup) rootView
                .findViewById(R.id.tracks);
        arrowDown = (ImageView) rootView.findViewById(R.id.arrow_down);
        arrowUp = (ImageView) rootView.findViewById(R.id.arrow_up);
        scrollView = (ScrollView) rootView
                .findViewById(R.id.scroller);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(rootView);

    }

    public void setItemListener(ActionItemSelectListener listener) {
        itemListener = listener;
    }

    public void addItem(ActionItem action) {
        items.add(action);

        String title = action.getTitle();
        Drawable icon = action.getIcon();

        View itemView = inflater.inflate(R.layout.action_item_vertical,
                null);

        ImageView imgIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
        TextView txtTitle = (TextView) itemView.findViewById(R.id.tv_title);

        if (icon != null) {
            imgIcon.setImageDrawable(icon);
        } else {
            imgIcon.setVisibility(View.GONE);
        }

        if (title != null) {
            txtTitle.setText(title);
        } else {
            txtTitle.setVisibility(View.GONE);
        }

        // Captured before itemCount is incremented, so the first row gets index 0, matching its
        // place in items.
        final int index = itemCount;
        final int actionId = action.getActionId();

        itemView.setOnClickListener(new ActionItemClickListener(this, index,
                actionId));

        itemView.setFocusable(true);
        itemView.setClickable(true);

        trackContainer.addView(itemView, itemIndex);

        itemCount++;
        itemIndex++;

    }

    public void show(View anchor) {
        // Throws IllegalStateException if no content view was set, which is the case when
        // layoutType was 0.
        this.prepareWindow();
        dismissed = false;

        int[] location = new int[2];

        anchor.getLocationOnScreen(location);

        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());

        rootView.measure(-2,
                -2);

        int rootHeight = rootView.getMeasuredHeight();

        if (popupWidth == 0) {
            popupWidth = rootView.getMeasuredWidth();
        }

        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        int xPos = 0;

        int arrowPos = 0;

        // The popup would run past the right edge, so it is pinned 10 px from that edge. Example:
        // screen 1080, popupWidth 400, anchor left 800 and width 100 give xPos 670 and arrowPos
        // 850 - 670 = 180.
        if (anchorRect.left + popupWidth > screenWidth) {

            xPos = anchorRect.left - (popupWidth - anchor.getWidth());
            xPos = screenWidth - 10 - popupWidth;

            arrowPos = anchorRect.centerX() - xPos;

        } else {

            // If the anchor is wider than the popup, the popup is centred under it; otherwise it
            // starts at the anchor's left edge. In both cases the arrow sits at the anchor's
            // centre relative to xPos.
            if (anchor.getWidth() > popupWidth) {
                xPos = anchorRect.centerX() - (popupWidth / 2);
            } else {
                xPos = anchorRect.left;
            }

            arrowPos = anchorRect.centerX() - xPos;

        }

        int dyTop = anchorRect.top;
        int dyBottom = screenHeight - anchorRect.bottom;

        // The popup goes on whichever side of the anchor has more room; a tie puts it below.
        boolean onTop = dyTop > dyBottom;

        int yPos;
        if (onTop) {
            // When the content is too tall for the space above, the scroll area's height is cut to
            // that space minus the anchor height and the window is placed 15 px from the top.
            if (rootHeight > dyTop) {
                ViewGroup.LayoutParams l = scrollView.getLayoutParams();
                l.height = dyTop - anchor.getHeight();
                yPos = 15;
            } else {
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            // Below the anchor, the top edge meets the anchor bottom; if the content is taller
            // than the space left, the scroll area is cut to exactly that space.
            yPos = anchorRect.bottom;

            if (rootHeight > dyBottom) {
                ViewGroup.LayoutParams l = scrollView.getLayoutParams();
                l.height = dyBottom;
            }
        }

        // Above the anchor the arrow must point down; below it, up.
        int id = onTop ? R.id.arrow_down : R.id.arrow_up;

        updateArrows(id, arrowPos);
        applyAnimationStyle(screenWidth, anchorRect.centerX(), onTop);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, yPos);
    }

    /**
     * Shows the arrow matching the id and centres it on position by shifting its left margin by
     * half of arrowUp's width. The other arrow becomes INVISIBLE, so it still keeps its layout
     * space.
     */
    private void updateArrows(int flag, int position) {
        View showArrow = (flag == R.id.arrow_up) ? arrowUp : arrowDown;
        View hideArrow = (flag == R.id.arrow_up) ? arrowDown : arrowUp;

        int arrowWidth = arrowUp.getMeasuredWidth();

        showArrow.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrow
                .getLayoutParams();

        param.leftMargin = position - arrowWidth / 2;

        hideArrow.setVisibility(View.INVISIBLE);

    }

    private void applyAnimationStyle(int screenWidth, int xPos,
                                     boolean onTop) {
        // xPos here is the anchor's centre x, so arrowPos is that centre minus half an arrow
        // width.
        int arrowPos = xPos - arrowUp.getMeasuredWidth() / 2;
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
            // Case 5 splits the screen into quarters: with width 1080, an arrowPos up to 270 picks
            // Left, 271 to 809 picks Center, and 810 or more picks Right.
            case 5:
                if (arrowPos <= screenWidth / 4) {
                    animStyle = onTop ? R.style.Animations_PopUpMenu_Left
                            : R.style.Animations_PopDownMenu_Left;
                } else if (arrowPos > screenWidth / 4
                        && arrowPos < screenWidth / 4 * 3) {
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

    public void setDismissListener(MenuDismissListener listener) {
        // Registers this menu as the PopupWindow's dismiss listener through the base overload,
        // which takes a different parameter type, then stores the menu-level listener it forwards
        // to.
        setDismissListener(this);
        this.dismissListener = listener;
    }

    @Override
    public void onDismiss() {
        // Fires only when the popup closed some way other than an item click, such as an outside
        // touch.
        if (!dismissed) {
            if (dismissListener != null) {
                dismissListener.onMenuDismiss();
            }
        }
    }

}
