/*
 * Steps a DragingLayer's scroll animation: while the layer is scrolling, each message 3 advances
 * the scroller, moves the content and posts another 3 after 20 ms. Once the scroller has finished,
 * it ends scrolling and hands the dragged view to the drop listener.
 */
package com.welrovan.ilauncher.new_.widget;

import android.os.Handler;
import android.os.Message;

/*处理拖动到屏幕边缘的情况*/

class DragingHandler extends Handler
{

    final DragingLayer layer;

    DragingHandler(DragingLayer dragingLayer)
    {
        // The no-argument Handler binds to the Looper of the thread that constructs it.
        super();
        layer = dragingLayer;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch (message.what)
        {
            case 3:
                if (layer.scrolling)
                {
                    if (!layer.scroller.isFinished())
                    {
                        if (layer.scroller.computeScrollOffset())
                        {
                            int currentX = layer.scroller.getCurrX();
                            layer.scrollContentTo(currentX);//此处时单向滚动，只是X方向，所以Y方向不需要
                        }
                        layer.invalidate();
                        // refresh screen during animating
                        layer.handler.removeMessages(3);
                        layer.handler.sendEmptyMessageDelayed(3,
                                20L);
                    }
                    else
                    {
                        // Cleared before the drop so a late message 3 does nothing; draggedView is
                        // released afterwards.
                        layer.scrolling = false;
                        layer.dropListener.dropItem(layer.draggedView);
                        layer.draggedView = null;
                    }
                }
                break;
        }
    }

}
