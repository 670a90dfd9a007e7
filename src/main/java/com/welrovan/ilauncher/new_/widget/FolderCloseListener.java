package com.welrovan.ilauncher.new_.widget;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.welrovan.ilauncher.new_.data.FolderInfo;
import com.welrovan.ilauncher.new_.data.LauncherItem;

/**
 * Runs the folder-close cleanup when the close animation ends. targetPage is the page that
 * receives the new folder icon when a plain icon turned into a folder.
 */
class FolderCloseListener implements Animation.AnimationListener {

    final WorkSpace workspace;

    final int targetPage;

    FolderCloseListener(WorkSpace workspace, int targetPage) {
        this.workspace = workspace;
        this.targetPage = targetPage;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The folder view is hidden and the icon detached first, because every branch below
        // reattaches or replaces the icon.
        workspace.folderView.setVisibility(View.INVISIBLE);
        workspace.launcher.detachItem(workspace.folderIcon, false);
        workspace.folderOpened = false;
        workspace.folderAnimating = false;

        if (workspace.folderIcon.isFolder()) {

            // An empty folder view puts the original icon back and calls setClosing(true). Both
            // branches handle it the same way.
            if (workspace.folderView.getItemCount() == 0) {
                workspace.launcher.attachItem(workspace.folderIcon);
                workspace.launcher.setClosing(true);

            } else {
                FolderInfo folderInfo = workspace.folderView.getFolderInfo();
                workspace.folderIcon.setTitle(folderInfo.title);
                workspace.folderIcon.setPreviewIcon(folderInfo.previewIcon);
                for (int i = 0; i < folderInfo.items.size(); i++) {
                }
                workspace.folderIcon.recycleBitmaps();
                // The rebind runs 200 ms later on the workspace handler, after this callback has
                // returned.
                workspace.handler.postDelayed(new FolderRelayoutTask(this, folderInfo), 200);
            }

        } else {
            if (workspace.folderView.getItemCount() == 0) {
                workspace.launcher.attachItem(workspace.folderIcon);
                workspace.launcher.setClosing(true);
            } else {
                FolderInfo folderInfo = workspace.folderView.getFolderInfo();
                LauncherItem originItem = folderInfo.items.get(0);
                // If only the original item is left, the icon stays a plain app: its folderId is
                // reset to -1 and no folder icon is added.
                if (workspace.folderView.getItemCount() <= 1 && originItem == workspace.folderIcon.getOriginItem()) {
                    workspace.folderIcon.appInfo.folderId = -1L;
                    workspace.launcher.setClosing(false);
                } else {
                    for (int i = 0; i < folderInfo.items.size(); i++) {
                        Log.e(WorkSpace.TAG, "closeFolder folder item=" + folderInfo.items.get(i).id + ", folderId=" + folderInfo.items.get(i).folderId);
                    }
                    workspace.handler.postDelayed(new FolderCloseTask(this, folderInfo), 200);

                    // The folder was created from a plain icon: put a folder icon in its place
                    AppIconItem icon = new AppIconItem(workspace.getContext(), folderInfo);
                    workspace.launcher.addItem(icon, targetPage);

                    workspace.launcher.attachItem(workspace.folderIcon);
                    workspace.launcher.setClosing(false);

                }
            }
        }

        // The active page and the dock always take the workspace's editing state together.
        CellContainer cellContainer = workspace.getActivePage();
        if (!workspace.editing) {
            cellContainer.setEditing(false);
            workspace.dock.setEditing(false);
        } else {
            cellContainer.setEditing(true);
            workspace.dock.setEditing(true);
        }

        // folderIcon is cleared only here, because every branch above still reads it.
        workspace.folderIcon = null;
        if (!workspace.editing) {
            cellContainer.postInvalidate();
            workspace.dock.postInvalidate();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
