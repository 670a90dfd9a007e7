/*
 * Applies a finished update on the Handler's thread. When the message id matches, it shows the
 * title and icon that MarketUpdateTask already stored in appInfo, persists the item and records
 * the check time, so checkUpdate then waits a day.
 */
package com.welrovan.ilauncher.new_.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Date;

import com.welrovan.ilauncher.new_.data.LauncherItem;
import com.welrovan.ilauncher.new_.utils.PrefUtils;

class MarketUpdateHandler extends Handler {
    final MarketItem owner;

    MarketUpdateHandler(MarketItem marketItem) {
        owner = marketItem;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == owner.updateMessageId) {
            owner.setTitle(owner.appInfo.title);
            owner.setIcon(owner.appInfo.icon);
            LauncherItem.saveItem(owner.context, owner.appInfo);
            owner.invalidateBounds();

            // Same key as MarketItem.lastUpdateKey; the value is epoch milliseconds.
            PrefUtils.putString(owner.context, "last_update_market", "" + new Date().getTime());

            Log.i("icon", "UPDATE_MARKET_SUCCESS!!!!");
        }
    }
}
