/*
 * Saves one folder through FolderInfo.saveFolder with the workspace's context, on its own thread
 * once the caller starts it.
 */
package com.welrovan.ilauncher.new_.widget;

import com.welrovan.ilauncher.new_.data.FolderInfo;

class PageSaveThread extends Thread
{
  final FolderInfo page;
  final WorkSpace workSpace;

  PageSaveThread(WorkSpace paramWorkSpace, FolderInfo paramFolderInfo)
  {
    workSpace = paramWorkSpace;
    page = paramFolderInfo;
  }

  public void run()
  {
    FolderInfo.saveFolder(workSpace.getContext(), page);
  }
}
