package com.welrovan.ilauncher.new_.widget;

import com.welrovan.ilauncher.new_.data.FolderInfo;

/**
 * Posted 200 ms after a folder closes. It hands the folder info to bindContainerInfo.
 */
class FolderCloseTask implements Runnable {
    final FolderCloseListener parent;
    final FolderInfo folder;

    FolderCloseTask(FolderCloseListener parent, FolderInfo folder) {
        this.parent = parent;
        this.folder = folder;
    }

    @Override
    public void run() {
        parent.workspace.bindContainerInfo(folder);

    }
}
