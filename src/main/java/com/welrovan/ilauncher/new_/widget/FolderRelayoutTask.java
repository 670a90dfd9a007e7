package com.welrovan.ilauncher.new_.widget;

import com.welrovan.ilauncher.new_.data.FolderInfo;

/**
 * Posted 200 ms after an existing folder closes. It hands the folder info to bindContainerInfo.
 */
class FolderRelayoutTask implements Runnable {
    final FolderCloseListener parent;
    final FolderInfo folder;

    FolderRelayoutTask(FolderCloseListener parent, FolderInfo folder) {
        this.parent = parent;
        this.folder = folder;
    }

    @Override
    public void run() {
        parent.workspace.bindContainerInfo(folder);
    }
}
