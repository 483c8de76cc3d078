/*
 * Video screen of the shared media list, with a VideoListAdapter, type code 2, the video
 * MediaStore table and its path column. Row taps keep the base class's view intent chosen by MIME
 * type, and choosing the video menu entry here only closes the slide menu.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.ui.activity;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter.BaseListAdapter;
import com.gallabex.booster.clean.acc.cache.taskkiller.ex.adapter.VideoListAdapter;

public class AllVideoActivity extends CommonMediaActivity {


    @Override
    protected BaseListAdapter createAdapter(Context context) {
        return new VideoListAdapter(context);
    }

    @Override
    protected int getMediaType() {
        // 2 is video; audio is 1 and image is 3.
        return 2;
    }

    @Override
    public void onClickVideo(View v) {
        closeSlideMenu();
    }

    @Override
    protected void setupListeners() {
        activityNameView.setText(R.string.activity_name_video);
    }

    @Override
    protected Uri getContentUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }


    @Override
    protected String getDataColumn() {
        return MediaStore.Video.Media.DATA;
    }


}
