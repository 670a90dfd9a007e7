package com.welrovan.ilauncher.new_.widget;

import java.util.ArrayList;
import java.util.Iterator;

import com.welrovan.ilauncher.new_.data.FolderInfo;
import com.welrovan.ilauncher.new_.data.LauncherItem;

class ItemSaveThread extends Thread
{
  final WorkSpace workSpace;

  ItemSaveThread(WorkSpace paramWorkSpace)
  {
    workSpace = paramWorkSpace;
  }

  public void run()
  {
    // Items from the pages and the bottom bar are copied into a new list before iterating. Every
    // element must be an AppIconItem or the cast throws.
    ArrayList localArrayList = new ArrayList();
    localArrayList.addAll(workSpace.pageContainer.getItemList());
    localArrayList.addAll(workSpace.bottomBar.getItemList());
    Iterator localIterator = localArrayList.iterator();
     while (true)
    {
       if (!localIterator.hasNext())
      {
        // Posts message 8 through the workspace handler once every item is saved.
        workSpace.handler.sendEmptyMessage(8);
        return;
      }
      AppIconItem localAppIconItem = (AppIconItem)localIterator.next();
      // Widget children are tied to their folder and record their page and position as stored
      // values before each is saved, and then the folder itself is saved.
      if (localAppIconItem.isWidget())
      {
        FolderInfo localFolderInfo = localAppIconItem.getWidgetInfo();
        for (int i = 0; i < localFolderInfo.items.size(); i++)
        {
          LauncherItem localAppInfo = (LauncherItem)localFolderInfo.items.get(i);
          localAppInfo.folderId = localFolderInfo.folderId;
          localAppInfo.storedPage = localAppInfo.page;
          localAppInfo.storedPosition = localAppInfo.position;
          LauncherItem.saveItem(workSpace.getContext(), localAppInfo);
        }
        localFolderInfo.initialPage = localFolderInfo.page;
        localFolderInfo.initialPosition = localFolderInfo.position;
        FolderInfo.saveFolder(workSpace.getContext(), localFolderInfo);
        continue;
      }
      LauncherItem k = localAppIconItem.getAppInfo();
      LauncherItem.saveItem(workSpace.getContext(), k);
      k.storedPage = k.page;
      k.storedPosition = k.position;
    }
  }
}
