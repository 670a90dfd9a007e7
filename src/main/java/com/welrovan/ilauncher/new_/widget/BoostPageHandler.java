/*
 * Runs the boost animation as a message loop that reads and writes BoostPageView fields directly.
 * Message 1 lowers progress toward zero and message 2 raises it toward targetProgress. Each step
 * re-posts itself every owner.padding ms until the scroller finishes. Messages 3 and 4 mark the
 * end of the first scroll and of the background memory clean, and together they start the rising
 * scroll.
 */
package com.welrovan.ilauncher.new_.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.welrovan.ilauncher.new_.R;
import com.welrovan.ilauncher.new_.PopBoostActivity;

class BoostPageHandler extends Handler {

    final BoostPageView owner;

    BoostPageHandler(BoostPageView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                if (owner.listener.isEditing()) {
                }
                // Nothing happens once running is false, so a delayed step still queued after the
                // run ends is dropped.
                if (owner.running) {
                    if (!owner.scroller.isFinished()) {
                        if (owner.scroller.computeScrollOffset()) {
                            if (!owner.listener.isEditing()) {
                                int currX = owner.scroller.getCurrX();
                                // Example: startProgress 60, scrollDistance 100 and currX 25 give
                                // 60 - 60*25/100 = 45, and currX 100 gives 0. scrollDistance must
                                // not be zero.
                                owner.progress = owner.startProgress - (owner.startProgress * currX / owner.scrollDistance);
                                owner.needsRedraw = true;
                                owner.container.postInvalidate();
                            }
                            // The loop keeps posting while editing; only the progress update is
                            // skipped.
                            owner.handler.sendEmptyMessageDelayed(1, owner.padding);
                        }
                    } else {
                        // Reports the end of the falling scroll to the counter in case 3.
                        owner.handler.sendEmptyMessage(3);
                    }
                }
                break;

            case 2:
                if (owner.running) {
                    if (!owner.scroller.isFinished()) {
                        if (owner.scroller.computeScrollOffset()) {
                            if (!owner.listener.isEditing()) {
                                int currX = owner.scroller.getCurrX();
                                // Example: targetProgress 40 and currX 50 of 100 give 40*50/100 =
                                // 20.
                                owner.progress = owner.targetProgress * currX / owner.scrollDistance;
                                owner.needsRedraw = true;
                                owner.container.postInvalidate();
                            }
                            owner.handler.sendEmptyMessageDelayed(2, owner.padding);
                        }
                    } else {
                        owner.running = false;
                        // A positive utilHelper.size fills result_hint_format; zero or less shows
                        // perfect_boost_memory instead.
                        String releasedMen = owner.utilHelper.size > 0 ? String.format(owner.context.getResources().getString(R.string.result_hint_format), owner.utilHelper.size) : owner.context.getResources().getString(R.string.perfect_boost_memory);
                        Intent intent = new Intent(owner.context, PopBoostActivity.class);
                        intent.putExtra("releasedMen", releasedMen);
                        owner.context.startActivity(intent);
                        // Progress ends exactly at targetProgress, whatever the last step set.
                        owner.progress = owner.targetProgress;
                        owner.cachedLabel = null;
                        owner.title = owner.context.getResources().getString(R.string.usage_of_memory);
                        owner.resetState();
                        owner.container.postInvalidate();
                    }
                }
                break;

            case 3:
            case 4:
                // Both the scroll end and the finished data load are needed before moving on
                owner.lastFrame++;
                if (owner.lastFrame >= 2) {
                    owner.scrollToTarget();
                    owner.lastFrame = 0;
                }
                break;
        }
    }
}
