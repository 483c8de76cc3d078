/*
 * Base screen for the storage tabs. It builds the shared layout, slide menu, options popup, delete
 * controls and ad banner, and leaves list setup and deletion to subclasses through abstract hooks.
 * onCreate is final and calls those hooks in a fixed order. Checked rows are counted in a static
 * counter that enables the delete button, and selection events arrive through the listener
 * registered in onCreate. It also computes storage percentages, sends a broadcast on every stop,
 * and switches tabs by starting another activity and finishing itself.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.gallabex.booster.clean.acc.cache.taskkiller.ProgressThread;
import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.TaskKillListener;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.UninstallActivity;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.AdLoader;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.PrefUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.core.prefs.SdCardUtil;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.BasicPopupMenu;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.CircularProgressView;
import com.gallabex.booster.clean.acc.cache.taskkiller.in.view.StateDrawableFactory;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.FileSizes;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class SDTabFunctionActivity extends Activity implements TaskKillListener {
	TextView activityNameView;
	/**
	 * Built in onCreate with a fixed custom action, sent from onStop and cleared in onDestroy.
	 */
	private Intent broadcastIntent = null;

	protected CircularProgressView progressView;

	protected TextView statusText;
	protected ProgressThread progressThread;
	/**
	 * Byte size of the items on screen, set by subclasses or their tasks and used as the numerator
	 * in computePercent calls.
	 */
	protected long totalSize = 0;
	Button deleteButton;
	protected AtomicBoolean loadingFlag = new AtomicBoolean(true);
	AdView adView;

	LinearLayout slideMenu;
	/**
	 * True while the slide menu is shown; onClickOpenMenu chooses open or close from it.
	 */
	boolean menuOpen = false;
	/**
	 * The toggle button, captured by onClickOpenMenu; openSlideMenu and closeSlideMenu need it to
	 * be set first.
	 */
	View menuToggleView;

	private BasicPopupMenu optionsPopup;

	/**
	 * Called for a tap on a row's text, which is selection type 0.
	 */
	protected abstract void onItemClicked(int position);

	protected abstract void setupViews(Bundle savedInstanceState);

	protected abstract void registerCallback(TaskKillListener listener);

	protected abstract void setupListeners();

	protected abstract void initData();

	protected abstract void loadLayout();

	protected abstract void deleteChecked();

	protected abstract void updateSelectAll(boolean checked);

	/**
	 * Static, so one count is shared by every instance of every subclass; it goes up on each check
	 * event and down on each uncheck event.
	 */
	protected static AtomicInteger activeCount = new AtomicInteger(0);

	/**
	 * Setup order is: the layout and basic views, setupViews, initData, the status text, slide
	 * menu and progress view, then loadLayout, setupListeners, listener registration, the options
	 * popup and the ad banner.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		activityNameView = (TextView) findViewById(R.id.tv_activity_name);

		broadcastIntent = new Intent();
		broadcastIntent.setAction("com.rrs.boost.cleaner.background");

		deleteButton = (Button) this.findViewById(R.id.btn_delete);

		// statusText and progressView are still unassigned during setupViews and initData, so
		// those hooks must not use them.
		setupViews(savedInstanceState);
		initData();

		statusText = (TextView) findViewById(R.id.text_view);

		slideMenu = (LinearLayout) this.findViewById(R.id.left_slider_menu);

		deleteButton.setBackgroundDrawable(StateDrawableFactory
				.createButtonDrawable(deleteButton));

		progressView = (CircularProgressView) findViewById(R.id.progressBar1);
		loadLayout();
		setupListeners();

		// Registers this activity as the listener, so onSelectionChanged receives the subclass's
		// selection events.
		registerCallback(this);
		initOptionsPopup();

		View adHolder = findViewById(R.id.bottom_pannel_holder);

		adView = (AdView) findViewById(R.id.adView);

		// With ads on, the SDK is initialised with the id from resources and a banner is
		// requested. With ads off, the banner is hidden and its holder is pinned to the bottom of
		// the parent.
		if (AdLoader.isAdEnabled(this)) {
			MobileAds.initialize(this.getApplicationContext(), getString(R.string.ad_id));
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		} else {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) adHolder
					.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			adView.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a popup holding one inflated view; the settings and store handlers dismiss it after
	 * acting.
	 */
	public void initOptionsPopup() {
		View popupView = LayoutInflater.from(this).inflate(
				R.layout.ad_view_layout, null);

		optionsPopup = new BasicPopupMenu(this, 1);
		optionsPopup.addItem(popupView);
	}

	private int getScreenWidth() {
		Display display = getWindowManager().getDefaultDisplay();
		return display.getWidth();
	}

	/**
	 * Sets clickability on each direct child, so hidden menu entries cannot be tapped.
	 */
	private void setMenuItemsClickable(boolean clickable) {
		int count = slideMenu.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = slideMenu.getChildAt(i);
			view.setClickable(clickable);
		}
	}

	public void ensureSlideMenu() {
		if (slideMenu == null) {
			slideMenu = (LinearLayout) this.findViewById(R.id.left_slider_menu);
		}
	}

	public void openSlideMenu() {
		menuToggleView.setSelected(true);
		ensureSlideMenu();
		int screenWidth = getScreenWidth();
		// The menu takes five sixths of the screen width: a 1080 px screen gives 900 px.
		int menuWidth = (int) (2.5 * screenWidth / 3);
		slideMenu.getLayoutParams().width = menuWidth;
		setMenuItemsClickable(true);
		// The slide-in runs only when the menu is not yet visible; the width and clickability are
		// set either way.
		if (slideMenu.getVisibility() != View.VISIBLE) {

			Log.d("Eproduct tab", "Slide show");

			// Slides in from the left over 500 ms, starting one menu width away, and stays at the
			// end position; the translucent view behind it is shown too.
			TranslateAnimation animation = new TranslateAnimation(
					-slideMenu.getWidth(), 0, 0, 0);
			animation.setDuration(500);
			animation.setFillAfter(true);
			slideMenu.startAnimation(animation);
			slideMenu.setVisibility(View.VISIBLE);

			this.findViewById(R.id.full_translucent_view).setVisibility(
					View.VISIBLE);

			menuOpen = true;
		}
	}

	public void closeSlideMenu() {
		menuToggleView.setSelected(false);
		ensureSlideMenu();
		// Slides the menu out and hides the translucent cover only when the menu is showing.
		if (slideMenu.getVisibility() == View.VISIBLE) {

			Log.d("Eproduct tab", "Slide hide");
			TranslateAnimation animation = new TranslateAnimation(0, -slideMenu
					.getWidth(), 0, 0);
			animation.setDuration(500);
			animation.setFillAfter(true);
			slideMenu.startAnimation(animation);
			slideMenu.setVisibility(View.GONE);

			this.findViewById(R.id.full_translucent_view).setVisibility(
					View.GONE);
			menuOpen = false;
		}
		// Zero width and unclickable children are applied on every call, even when the menu was
		// already hidden.
		slideMenu.getLayoutParams().width = 0;
		setMenuItemsClickable(false);
	}

	/**
	 * Stores the tapped view before toggling, because open and close mark it as selected or
	 * unselected.
	 */
	public void onClickOpenMenu(View v) {
		menuToggleView = v;

		if (!menuOpen) {
			openSlideMenu();
		} else {
			closeSlideMenu();
		}
	}

	public void onClickOut(View v) {
		closeSlideMenu();
	}

	public void onClickOthersApp(View v) {
		openMarketSearch("exampledev");
		optionsPopup.dismiss();
	}

	public void onClickSettings(View v) {
		Intent intent = new Intent(this.getApplicationContext(),
				SettingsActivity.class);
		this.startActivity(intent);
		optionsPopup.dismiss();
	}

	private void openMarketSearch(String query) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Uses the market scheme, so a store app must handle the intent.
		intent.setData(Uri.parse("market://search?q=" + query));

		this.startActivity(intent);
	}

	public void onClickOption(View v) {
		if (optionsPopup != null) {
			optionsPopup.show(v);
		}
	}

	protected void setDeleteButtonEnabled(boolean enabled) {
		if (enabled) {
			deleteButton.setTextColor(Color.WHITE);
			deleteButton.setEnabled(true);
		} else {
			deleteButton.setTextColor(Color.GRAY);
			deleteButton.setEnabled(false);
		}
	}

	@Override
	public void onSelectionChanged(boolean isChecked, String uid,
			int selectionType, int position) {
		// Selection type 0 marks a tap on the row text rather than a check change.
		if (selectionType == 0) {
			onItemClicked(position);

		} else {
			// The counter moves one step per event. Check two rows to reach 2 and uncheck one to
			// get 1; delete stays enabled until the count returns to 0.
			int currentActiveCount = isChecked ? activeCount.incrementAndGet()
					: activeCount.decrementAndGet();
			if (currentActiveCount > 0) {
				setDeleteButtonEnabled(true);
			} else {
				setDeleteButtonEnabled(false);
			}
			updateSelectAll(isChecked);
		}
	}

	/**
	 * Back first closes an open slide menu instead of leaving the screen.
	 */
	@Override
	public void onBackPressed() {
		ensureSlideMenu();
		if (slideMenu.getVisibility() == View.VISIBLE) {
			closeSlideMenu();
		} else
			super.onBackPressed();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Sent on every stop, including when a tab switch finishes this activity.
		this.sendBroadcast(broadcastIntent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		broadcastIntent = null;
	}

	// Left slide menu methods

	public void onClickPhoneButton(View v) {

		// Unlike the tab handlers below, this does not close the slide menu first.
		Intent intent = new Intent(this.getApplicationContext(),
				UninstallActivity.class);
		this.startActivity(intent);
		finish();
	}

	/**
	 * Each tab handler closes the menu, starts the target screen and finishes this one, so back
	 * does not return here.
	 */
	public void onClickAll(View view) {
		closeSlideMenu();
		Intent intent = new Intent(this.getApplicationContext(),
				MainActivity.class);
		this.startActivity(intent);
		finish();
	}

	public void onClickVideo(View view) {
		closeSlideMenu();
		Intent intent = new Intent(this.getApplicationContext(),
				AllVideoActivity.class);
		this.startActivity(intent);
		finish();
	}

	public void onClickOthers(View view) {
		closeSlideMenu();
		Intent intent = new Intent(this.getApplicationContext(),
				OthersFileActivity.class);
		this.startActivity(intent);
		finish();
	}

	public void onClickAudio(View view) {
		closeSlideMenu();
		Intent intent = new Intent(this.getApplicationContext(),
				AllAudioActivity.class);
		this.startActivity(intent);
		finish();
	}

	public void onClickImage(View view) {
		closeSlideMenu();
		Intent intent = new Intent(this.getApplicationContext(),
				AllImageMainActivity.class);
		this.startActivity(intent);
		finish();
	}

	public void onClickJunk(View view) {
		closeSlideMenu();
		Intent intent = new Intent(this.getApplicationContext(),
				JunkMainActivity.class);
		this.startActivity(intent);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Id 3 is a plain loading dialog. Id 4 asks the user to confirm permanent deletion, and
		// its yes and no listeners hold this activity.
		case 3:
			ProgressDialog loadingDialog = new ProgressDialog(this);
			loadingDialog.setMessage(getString(R.string.loading_progress));
			dialog = loadingDialog;
			break;
		case 4:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.alert_dlg))
					.setMessage(getString(R.string.delete_file_permanant))
					.setPositiveButton(getString(R.string.yes),
							new DeleteConfirmListener(this))
					.setNegativeButton(getString(R.string.no),
							new CancelClickListener(this));
			dialog = builder.create();
			break;

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Created at construction, before onCreate runs, and handed to each ProgressThread for
	 * progress updates.
	 */
	final Handler uiHandler = new ProgressHandler(this);

	/**
	 * Returns the second argument as a percentage of the first: 300 MB of 6000 MB gives 5.0. With
	 * a zero first argument the float division gives infinity, or NaN when both are zero, without
	 * throwing.
	 */
	protected float computePercent(long totalSizeInBytes,
			long allocateSizeInBytes) {
		float inPercent;
		Log.d("sz", "totalSizeInBytes = " + totalSizeInBytes
				+ " allocateSizeInBytes = " + allocateSizeInBytes);
		inPercent = allocateSizeInBytes * 100f / totalSizeInBytes;
		// The comparison also matches negative zero and stores positive zero in its place.
		if (inPercent == 0f) {
			inPercent = 0;
		}
		return inPercent;
	}

	/**
	 * Sums the used bytes of primary external storage. When an external card is available, it also
	 * adds the saved "sd_path" volume, and the inequality check keeps the primary volume from
	 * being counted twice.
	 */
	protected long getStorageUsedSize() {
		long usedSize = 0;
		if (SdCardUtil.isExternalSdAvailable(this)) {
			String thePath = PrefUtil.getString(this,
					"sd_path", "value_not_found");

			String path = Environment.getExternalStorageDirectory()
					.getPath();

			if (thePath != null && path != null
					&& !thePath.equals(path)) {
				usedSize += FileSizes.getUsedSize(new File(thePath));
			}
		}
		usedSize += FileSizes.getUsedSize(Environment
				.getExternalStorageDirectory());
		return usedSize;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the banner even when ads are off, because the view still exists while hidden.
		adView.resume();
	}
}
