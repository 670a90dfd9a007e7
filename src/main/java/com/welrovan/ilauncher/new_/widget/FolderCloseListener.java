package com.welrovan.ilauncher.new_.widget;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;

import com.welrovan.ilauncher.new_.data.FolderInfo;
import com.welrovan.ilauncher.new_.data.LauncherItem;

/**
 * Runs the folder-close cleanup when the close animation ends. position is the cell that
 * receives the new folder icon when a plain icon turned into a folder.
 */
class FolderCloseListener implements Animation.AnimationListener {

    final WorkSpace workspace;

    final int position;

    FolderCloseListener(WorkSpace workspace, int position) {
        this.workspace = workspace;
        this.position = position;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The folder view is hidden and the icon detached first, because every branch below
        // reattaches or replaces the icon.
        workspace.folderLayer.setVisibility(View.INVISIBLE);
        workspace.sourcePage.beginDrag(workspace.pendingItem, false);
        workspace.folderOpen = false;
        workspace.transitioning = false;

        if (workspace.pendingItem.isWidget()) {

            // An empty folder view puts the original icon back and calls restoreLayout. Both
            // branches handle it the same way.
            if (workspace.folderLayer.getItemCount() == 0) {
                workspace.sourcePage.removeItem(workspace.pendingItem);
                workspace.sourcePage.restoreLayout(true);

            } else {
                FolderInfo folderInfo = workspace.folderLayer.getFolderInfo();
                workspace.pendingItem.setTitle(folderInfo.title);
                workspace.pendingItem.setIcon(folderInfo.icon);
                for (int i = 0; i < folderInfo.items.size(); i++) {
                }
                workspace.pendingItem.recycleBitmaps();
                // The rebind runs 200 ms later on the workspace handler, after this callback has
                // returned.
                workspace.handler.postDelayed(new FolderCloseTask(this, folderInfo), 200);
            }

        } else {
            if (workspace.folderLayer.getItemCount() == 0) {
                workspace.sourcePage.removeItem(workspace.pendingItem);
                workspace.sourcePage.restoreLayout(true);
            } else {
                FolderInfo folderInfo = workspace.folderLayer.getFolderInfo();
                LauncherItem originItem = folderInfo.items.get(0);
                // If only the original item is left, the icon stays a plain app: its folderId is
                // reset to -1 and no folder icon is added.
                if (workspace.folderLayer.getItemCount() <= 1 && originItem == workspace.pendingItem.getAppInfo()) {
                    workspace.pendingItem.appInfo.folderId = -1L;
                    workspace.sourcePage.restoreLayout(false);
                } else {
                    for (int i = 0; i < folderInfo.items.size(); i++) {
                        Log.e(WorkSpace.TAG, "closeFolder folder item=" + folderInfo.items.get(i).title + ", folderId=" + folderInfo.items.get(i).folderId);
                    }
                    workspace.handler.postDelayed(new FolderCloseTask(this, folderInfo), 200);

                    // The folder was created from a plain icon: put a folder icon in its place
                    AppIconItem icon = new AppIconItem(workspace.getContext(), folderInfo);
                    workspace.sourcePage.addItemAt(icon, position);

                    workspace.sourcePage.removeItem(workspace.pendingItem);
                    workspace.sourcePage.restoreLayout(false);

                }
            }
        }

        // The active page and the dock always take the workspace's editing state together.
        CellContainer cellContainer = workspace.getActivePage();
        if (!workspace.editMode) {
            cellContainer.setShakingMode(false);
            workspace.bottomBar.setShakingMode(false);
        } else {
            cellContainer.setShakingMode(true);
            workspace.bottomBar.setShakingMode(true);
        }

        // pendingItem is cleared only here, because every branch above still reads it.
        workspace.pendingItem = null;
        workspace.saveInBackground();
        if (!workspace.editMode) {
            cellContainer.postInvalidate();
            workspace.bottomBar.postInvalidate();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
