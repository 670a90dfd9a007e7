/*
 * Saves every item on the workspace pages and bottom bar on a worker thread, then posts message
 * code 8 to the workspace handler. A widget item is saved as a folder: each child gets the
 * folder's id and has its current page and position recorded as stored before it is saved, and
 * then the folder is saved. Any other item saves its app info.
 */
package com.welrovan.ilauncher.new_.widget;

import java.util.ArrayList;
import java.util.Iterator;

import com.welrovan.ilauncher.new_.data.FolderInfo;
import com.welrovan.ilauncher.new_.data.LauncherItem;

class ItemSaveThread extends Thread
{
  final WorkSpace workSpace;

  ItemSaveThread(WorkSpace workSpace)
  {
    this.workSpace = workSpace;
  }

  public void run()
  {
    ArrayList items = new ArrayList();
    items.addAll(workSpace.pageContainer.getItemList());
    items.addAll(workSpace.bottomBar.getItemList());
    Iterator iterator = items.iterator();
     while (true)
    {
       if (!iterator.hasNext())
      {
        workSpace.handler.sendEmptyMessage(8);
        return;
      }
      // Every element of both lists must be an AppIconItem. Otherwise the cast throws
      // ClassCastException, the thread ends and code 8 is never sent.
      AppIconItem item = (AppIconItem)iterator.next();
      if (item.isWidget())
      {
        FolderInfo folder = item.getWidgetInfo();
        for (int i = 0; i < folder.items.size(); i++)
        {
          LauncherItem child = folder.items.get(i);
          child.folderId = folder.folderId;
          child.storedPage = child.page;
          child.storedPosition = child.position;
          LauncherItem.saveItem(workSpace.getContext(), child);
        }
        folder.initialPage = folder.page;
        folder.initialPosition = folder.position;
        FolderInfo.saveFolder(workSpace.getContext(), folder);
        continue;
      }
      LauncherItem info = item.getAppInfo();
      LauncherItem.saveItem(workSpace.getContext(), info);
      info.storedPage = info.page;
      info.storedPosition = info.position;
    }
  }
}
