/*
 * Applies uninstall-screen updates on its looper thread by message.what: 100 refreshes the adapter
 * from appModel and updates the empty message, and 102 sets the status text from a String obj. 104
 * shows the uninstall empty text, and 2 dismisses the progress dialog. Other codes are ignored.
 */
package com.gallabex.booster.clean.acc.cache.taskkiller.core;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.gallabex.booster.clean.acc.cache.taskkiller.R;

class UninstallHandler extends Handler
{
    final UninstallActivity activity;

     UninstallHandler(UninstallActivity uninstallactivity)
    {
        activity = uninstallactivity;
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
		default:
			break;
		case 100:
			activity.adapter.setItems(activity.appModel.snapshot());
			activity.adapter.notifyDataSetChanged();
			activity.showEmptyMessage();
			break;
		case 102:
			// message.obj must be a String, or this cast throws.
			activity.statusText.setText((String) message.obj);
			break;
		case 104:
			TextView textView = (TextView) activity
					.findViewById(R.id.empty_view);
			textView.setText(R.string.text_empty_list_uninstall);
			this.activity.gridView.setEmptyView(textView);
			break;

        case 2:
            // The null check and the reset make a repeated message 2 a no-op.
            if ((null != this.activity.progressDialog))
            {
                this.activity.progressDialog.dismiss();
                this.activity.progressDialog = null;
            }
            break;
        }
    }
}
