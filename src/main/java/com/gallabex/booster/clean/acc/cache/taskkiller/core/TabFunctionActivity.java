/*
 * Serves as the base for the tool screens. A final onCreate lays out the shared frame and calls
 * the subclass hooks in a fixed order, and the final onResume, onStop and onDestroy call
 * onResumeLoad, onStopLoad and onRelease. Subclasses fill the shared adapter, and row checks
 * arrive through onSelectionChanged, which keeps the static selectedCount in step with the action
 * button and the select-all view. A left slide menu switches between screens by starting the
 * target and finishing the current one. The class also holds the ad banner, an options popup, the
 * loading dialog with id 1 and the dialog ids that MoveActivity uses.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.TaskKillListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.ProgressThread;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity.MainActivity;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity.SettingsActivity;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.ApplicationManager;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.adapter.AppListAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.AdLoader;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.BasicPopupMenu;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.CircularProgressView;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.StateDrawableFactory;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class TabFunctionActivity extends Activity implements TaskKillListener {
	protected CircularProgressView progressView;
	protected TextView statusText;
	Button actionButton;
	protected AppListAdapter adapter;
	/**
	 * Starts true so a subclass's first onResumeLoad loads its list; subclasses clear it after
	 * each resume and set it again when the app goes to the background.
	 */
	protected AtomicBoolean loadPending = new AtomicBoolean(true);
	private Intent broadcastIntent = null;
	private BasicPopupMenu adPanel;
	LinearLayout slideMenu;
	TextView titleText;
	protected ProgressThread progressThread;
	AdView adView;
	final Handler handler = new ProgressHandler(this);

	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);
		// This intent is sent on every onStop and dropped in onDestroy.
		broadcastIntent = new Intent();
		broadcastIntent.setAction("com.rrs.boost.cleaner.background");
		titleText = (TextView) findViewById(R.id.tv_activity_name);
		// initView runs before statusText, actionButton and slideMenu are looked up, so titleText
		// is the only one of these frame views assigned at that point.
		initView(savedInstanceState);
		onPreInit();
		statusText = (TextView) findViewById(R.id.text_view1);
		actionButton = (Button) findViewById(R.id.btn_operation);
		slideMenu = (LinearLayout) findViewById(R.id.left_slider_menu);
		actionButton.setBackgroundDrawable(StateDrawableFactory
				.createButtonDrawable(actionButton));
		actionButton.setTextColor(Color.GRAY);
		// The button starts disabled and grey; setActionEnabled turns it white and clickable once
		// a row is selected.
		actionButton.setEnabled(false);

		// The subclass sets its label after the base style is applied, so the label is not
		// overwritten.
		styleActionButton(actionButton);
		onPrepare();
		onPostInit();
		initAdPanel();
		View bottom_ad = findViewById(R.id.bottom_pannel_holder);
		adView = (AdView) findViewById(R.id.adView);

		// When ads are off, the banner is hidden and the bottom panel is pinned to the parent's
		// bottom to take its place.
		if (AdLoader.isAdEnabled(this)) {
			MobileAds.initialize(getApplicationContext(),
					getString(R.string.ad_id));
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

		} else {

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottom_ad
					.getLayoutParams();
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adView.setVisibility(View.GONE);
		}
	}

	
	protected abstract void initView(Bundle savedInstanceState);

	protected abstract void onPreInit();

	protected abstract void onPostInit();

	protected abstract void onPrepare();

	
	abstract void styleActionButton(Button actionButton);

	
	public void initAdPanel() {

		View popView = LayoutInflater.from(this).inflate(
				R.layout.ad_view_layout, null);
		adPanel = new BasicPopupMenu(this, 1);
		adPanel.addItem(popView);
	}

	
	public void onClickOthersApp(View view) {
		openMarket("exampledev");
		adPanel.dismiss();
	}

	
	public void onClickSettings(View view) {
		startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
		adPanel.dismiss();
	}

	
	private void openMarket(String value) {

		 // Opens a store search for the given query through a market: URI.
		 Uri uri = Uri.parse("market://search?q=" + value);

		 
		 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		 startActivity(intent);
	}
	
	@Override
	protected final void onResume() {
		super.onResume();
		adView.resume();
		onResumeLoad();
	}

	
	protected abstract void onResumeLoad();

	
	@Override
	protected final void onStop() {
		super.onStop();
		onStopLoad();
		// Sent after the subclass hook on every stop, including when this screen is only switching
		// to another one.
		sendBroadcast(broadcastIntent);
		
	}

	
	protected abstract void onStopLoad();

	
	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Subclass cleanup runs after the platform's onDestroy.
		onRelease();
		broadcastIntent = null;
	}

	
	protected abstract void onRelease();

	
	public void onUninstallClick(View view) {
		hideMenu();
		startActivity(new Intent(getApplicationContext(),
				UninstallActivity.class));
		// Each navigation entry starts its screen and finishes this one, so the current screen is
		// not left underneath the new one.
		finish();
	}
	
	public void onCacheClick(View view) {
		hideMenu();
		startActivity(new Intent(getApplicationContext(),
				CacheActivity.class));
		finish();
	}
	public void onHistoryClick(View view) {
		hideMenu();
		startActivity(new Intent(getApplicationContext(),
				HistoryActivity.class));
		finish();
	}
	public void onMoveAppClick(View view) {
		hideMenu();
		startActivity(new Intent(getApplicationContext(), MoveActivity.class));
		finish();
	}
	public void onClearPhoneLogClick(View view) {
		hideMenu();
		startActivity(new Intent(getApplicationContext(),
				LogActivity.class));
		finish();
	}
	
	
	public void onKillAppClick(View view) {
		hideMenu();
		startActivity(new Intent(getApplicationContext(),
				TaskKillActivity.class));
		finish();
	}

	
	/**
	 * This is the action button's fixed entry point; subclasses put their work in performAction.
	 */
	public final void performOperation(View view) {
		performAction();
	}

	
	protected abstract void performAction();

	private int getScreenWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		int displayWidth = display.getWidth();
		return displayWidth;
	}

	
	private void setMenuClickable(boolean clickable) {
		for (int i = 0, length = slideMenu.getChildCount(); i < length; i++) {
			View view = slideMenu.getChildAt(i);
			// Turning child clicks off while the drawer is hidden keeps the collapsed drawer from
			// catching taps.
			view.setClickable(clickable);
		}

	}

	
	public void ensureSlideMenu() {
		if (slideMenu == null) {
			slideMenu = (LinearLayout) findViewById(R.id.left_slider_menu);
		}
	}

	View menuAnchor;
	boolean menuOpen = false;

	
	public void showMenu() {
		// menuAnchor is set by onClickOpenMenu, and both showMenu and hideMenu use it, so the
		// first open has to go through that method.
		menuAnchor.setSelected(true);
		ensureSlideMenu();
		ViewGroup.LayoutParams params = slideMenu.getLayoutParams();
		// The drawer takes five sixths of the screen width; for example, 1080 px gives 1080 * 2.5
		// / 3 = 900.
		params.width = (int) ((double) getScreenWidth() * 2.5 / 3.0);
		setMenuClickable(true);
		if (slideMenu.getVisibility() != View.VISIBLE) {
			Log.d("Eproduct tab", "Slide show");

			TranslateAnimation mShowAction = new TranslateAnimation(
					-slideMenu.getWidth(), 0.0f, 0.0f, 0.0f);
			mShowAction.setDuration(500);
			mShowAction.setFillAfter(true);
			slideMenu.startAnimation(mShowAction);
			slideMenu.setVisibility(View.VISIBLE);

			findViewById(R.id.full_translucent_view).setVisibility(
					View.VISIBLE);
			menuOpen = true;
		}
	}

	
	public void hideMenu() {
		menuAnchor.setSelected(false);
		ensureSlideMenu();
		if (slideMenu.getVisibility() == View.VISIBLE) {
			Log.d("Eproduct tab", "Slide hide");

			TranslateAnimation mHiddenAction = new TranslateAnimation(0.0f,
					-slideMenu.getWidth(), 0.0f, 0.0f);
			mHiddenAction.setDuration(500);
			mHiddenAction.setFillAfter(true);
			slideMenu.startAnimation(mHiddenAction);
			slideMenu.setVisibility(View.GONE);

			findViewById(R.id.full_translucent_view)
					.setVisibility(View.GONE);
			menuOpen = false;
		}

		// Width and clickability are reset even when the drawer was already hidden.
		ViewGroup.LayoutParams params = slideMenu.getLayoutParams();
		params.width = 0;

		setMenuClickable(false);

	}

	
	public void onClickOpenMenu(View view) {
		menuAnchor = view;
		// menuOpen tracks the drawer state so that a single button both opens and closes it.
		if (!menuOpen) {
			showMenu();
		} else {
			hideMenu();
		}
	}

	
	public void onClickOut(View view) {
		hideMenu();
	}

	
	public void selectAll(View view) {
		Log.d("select problem", "selected all = " + adapter.getCount());
		// With an empty list the tap does nothing and select-all keeps its state.
		if (adapter.getCount() > 0) {
			// Toggles the view, then makes the count, the button and every row follow the new
			// state; for example, with 5 rows a check gives selectedCount 5 and an enabled button.
			view.setSelected(!view.isSelected());

			if (adapter != null) {
				if (view.isSelected()) {
					selectedCount = adapter.getCount();

					setActionEnabled(true);
				} else {
					setActionEnabled(false);
					selectedCount = 0;

				}
				adapter.selectAll(view.isSelected());
			}
		}
	}

	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case 1:
			ProgressDialog pd = new ProgressDialog(this);
			dialog = pd;
			// The dialog is kept so that hideLoading can dismiss it.
			loadingDialog = pd;
			pd.setMessage(getString(R.string.loading_progress));
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	
	@Override
	public void onSelectionChanged(boolean checked, String name,
			int selectionType, int position) {
		boolean isSelectAll;
		if (checked) {
			// The count changes by one per call, so each check and uncheck must arrive exactly
			// once; updateCount rebuilds the count from the rows.
			selectedCount++;
		} else {
			selectedCount--;
		}
		setActionEnabled(selectedCount > 0);
		Log.d("select problem", "selected count = " + selectedCount);
		Log.d("select problem", "adapter count = " + adapter.getCount());

		// Select-all lights only when every row is checked; for example, with 3 rows, checking the
		// third gives 3 == 3.
		isSelectAll = adapter.getCount() != selectedCount ? false : true;
		setSelectAllChecked(isSelectAll);

	}

	
	/**
	 * Static, so the count is shared by all screens; each subclass resets it in initView.
	 */
	protected static int selectedCount = 0;
	/**
	 * Stays null if the reflective lookup fails; the failure is only logged.
	 */
	protected static Method packageSizeMethod;

	static {
		// Runs once, when the class is loaded.
		initPackageSizeMethod();
	}

	// Looks up the hidden PackageManager.getPackageSizeInfo API by reflection.
	private static void initPackageSizeMethod() {
		try {

			packageSizeMethod = PackageManager.class.getMethod(
					"getPackageSizeInfo", new Class[] { String.class,
							IPackageStatsObserver.class });

		} catch (Exception e) {
			Log.e(ApplicationManager.class.getName(), e.getLocalizedMessage(), e);
		}
	}

	
	private void setSelectAllChecked(boolean isSelectedAll) {

		View selectAll = findViewById(R.id.select_all);
		selectAll.setSelected(isSelectedAll);

	}

	
	protected void clearSelectAll() {
		findViewById(R.id.select_all).setSelected(false);
	}

	
	public void onClickSdButton(View view) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	
	/**
	 * Ids 4 and 5 are used for MoveActivity's dialogs and stay apart from the loading dialog's id
	 * 1.
	 */
	protected static final int DIALOG_MOVE_NO_SD_CARD = 4;
	protected static final int DIALOG_MOVE_NO_SPACE = 5;


	
	protected void showEmptyMessage() {
		// Sets the text only when the adapter is empty; otherwise the status text is left
		// unchanged.
		if (adapter.getCount() == 0)
			statusText.setText(R.string.no_application);
	}

	
	/**
	 * Shows the loading dialog (id 1) while a list loads; hiding is harmless when none shows.
	 */
	void showLoading() {
		showDialog(1);
	}

	private Dialog loadingDialog;

	void hideLoading() {
		if (loadingDialog != null) loadingDialog.dismiss();
		// removeDialog drops the cached dialog, so the next showDialog(1) builds a fresh one
		// through onCreateDialog.
		removeDialog(1);
	}

	/**
	 * Recounts the selected rows and sets the action button and select-all to match.
	 */
	void updateCount() {
		// Recounts from the rows. For example, 4 rows with 2 selected enables the button and
		// leaves select-all off; with no rows the count stays 0 and select-all is off.
		selectedCount = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getAppInfo(i).selected)
				selectedCount++;
		}
		setActionEnabled(selectedCount > 0);
		setSelectAllChecked(selectedCount > 0 && selectedCount == adapter.getCount());
	}

	protected void resetProgress() {
		// The null check is needed because progressView is only set by subclasses in initView.
		if (progressView != null) progressView.setProgress(0, 0.0f);
	}

	
	protected void setActionEnabled(boolean enabled) {
		if (enabled) {

			actionButton.setEnabled(true);
			actionButton.setTextColor(Color.WHITE);
		} else {

			actionButton.setEnabled(false);
			actionButton.setTextColor(Color.GRAY);
		}
	}

	
	public void onClickOption(View view) {
		// The popup is created in initAdPanel during onCreate.
		if (adPanel != null) adPanel.show(view);
	}

	
	@Override
	public void onBackPressed() {
		ensureSlideMenu();
		// Back first closes an open drawer; only the next press leaves the screen.
		if (slideMenu.getVisibility() == View.VISIBLE) {
			hideMenu();
		} else
			super.onBackPressed();

	}
}
