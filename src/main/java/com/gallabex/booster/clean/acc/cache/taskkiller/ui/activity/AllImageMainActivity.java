/*
 * Image screen of the shared media list, with an image adapter, type code 3, the images MediaStore
 * table and its path column. A tapped row opens ViewImageActivity with the file path, instead of
 * the base class's generic view intent. Choosing the image menu entry while already here only
 * closes the slide menu.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter.BaseListAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter.ImageAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.ui.util.MediaItem;

public class AllImageMainActivity extends CommonMediaActivity {


    @Override
    protected BaseListAdapter createAdapter(Context context) {
        return new ImageAdapter(context);
    }

    @Override
    protected int getMediaType() {
        return 3;
    }


    @Override
    public void onClickImage(View v) {
        closeSlideMenu();
    }


    @Override
    protected void setupListeners() {
        // Only sets the screen title; no listeners are attached.
        activityNameView.setText(R.string.activity_name_image);
    }


    @Override
    protected void onItemClicked(int position) {
        // A tapped image opens in the app's own viewer.
        MediaItem item = (MediaItem) adapter.getItem(position);
        // With a null item the tap does nothing; otherwise the path goes in the "filepath" extra.
        if (item != null) {
            Intent intent = new Intent(this, ViewImageActivity.class);
            intent.putExtra("filepath", item.path);
            startActivity(intent);
        }
    }


    @Override
    protected Uri getContentUri() {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    @Override
    protected String getDataColumn() {
        return MediaStore.Images.Media.DATA;
    }


    @Override
    protected void releaseHolder() {
        super.releaseHolder();

        progressThread = null;
    }

}
