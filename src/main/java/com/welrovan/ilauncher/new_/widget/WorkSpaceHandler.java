/*
 * Runs the workspace's timed work on this handler's thread, chosen by message code: leaving edit
 * mode and saving, turning a held press into a drag, paging while a dragged item touches a screen
 * edge, blinking a hovered item before opening a folder, moving shake frames on, and idle
 * refreshes. The shake and idle messages send themselves again, and the hover message does so
 * until its tick limit. All the state read and written lives on WorkSpace.
 */
package com.welrovan.ilauncher.new_.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welrovan.ilauncher.new_.LaucherApplication;

class WorkSpaceHandler extends Handler
{
  final WorkSpace workSpace;

  WorkSpaceHandler(WorkSpace workSpace)
  {
    this.workSpace = workSpace;
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case WorkSpace.MSG_CHECK_CLOSE:
      // Shaking stops on all three containers before the background save starts.
      workSpace.pageContainer.setShakingMode(false);
      workSpace.bottomBar.setShakingMode(false);
      workSpace.folderLayer.setShakingMode(false);
      workSpace.saveInBackground();
      break;
    case WorkSpace.MSG_CHECK_SCROLL:
      // A held press becomes a drag only if the finger hasn't moved and an item is still selected.
      if ((workSpace.dragMoved) || (workSpace.selectedItem == null))
        break;
      workSpace.enterEditMode();
      workSpace.dragLayer.invalidate();
      workSpace.startDraggingSelected();
      break;
    case WorkSpace.MSG_CHECK_CHANGE_PAGE:
      Log.e(WorkSpace.TAG, "handleMessage  MSG_CHECK_CHANGE_PAGE");
      if (workSpace.draggingItem == null)
        break;
      // Touching the left edge (0 or less) pages back, and touching the right edge (at or past the
      // workspace width) pages forward. Before scrolling, the active page's layout is restored and
      // any insert preview is taken off the page being left.
      if (workSpace.draggingItem.getHitRect().left <= 0)
      {
        CellContainer page = workSpace.getActivePage();
        page.restoreLayout(true);
        if (workSpace.insertPreviewItem != null)
        {
          page.removeItem(workSpace.insertPreviewItem);
          workSpace.insertPreviewItem = null;
        }
        if (workSpace.folderOpen)
          workSpace.folderLayer.pageContainer.scrollToPrevPage();
        else
          workSpace.pageContainer.scrollToPrevPage();
      }
      else if (workSpace.draggingItem.getHitRect().right >= workSpace.getWidth())
      {
        CellContainer page = workSpace.getActivePage();
        page.restoreLayout(true);
        if (workSpace.insertPreviewItem != null)
        {
          page.removeItem(workSpace.insertPreviewItem);
          workSpace.insertPreviewItem = null;
        }
        if (workSpace.folderOpen)
          workSpace.folderLayer.pageContainer.scrollToNextPage();
        else
        {
          // Past the last page a new empty page is made to drop on.
          if (workSpace.pageContainer.getFocusIndex() == workSpace.pageContainer.getTotalPages() - 1)
            workSpace.addNewPage();
          workSpace.pageContainer.scrollToNextPage();
        }
      }
      // Paging cancels a pending hover: its timer is dropped, and the highlight and selection are
      // cleared.
      if ((workSpace.hoverItem != null) && (workSpace.hoverItem.isHighlighted()))
      {
        workSpace.handler.removeMessages(WorkSpace.MSG_CHECK_HOVER);
        workSpace.pendingPageChange = false;
        workSpace.hoverItem.setHighlighted(false);
        workSpace.draggingItem.setSelected(false);
      }
      // Set after every edge check that had a dragged item, even when neither edge was reached.
      workSpace.canChangePage = true;
      break;
    case WorkSpace.MSG_CHECK_HOVER:
      // Each tick toggles focus to blink the hover item. After pageTurnDelay ticks spaced
      // dragHoldDelay apart, openFolder is called on it. Removing pending 5s first keeps only
      // one timer queued.
      if (workSpace.hoverItem == null)
        break;
      workSpace.hoverItem.setFocused(!workSpace.hoverItem.isFocused());
      workSpace.dragHoldTicks = (1 + workSpace.dragHoldTicks);
      workSpace.pendingPageChange = true;
      workSpace.handler.removeMessages(WorkSpace.MSG_CHECK_HOVER);
      // For example, with dragHoldTicks at 0 and pageTurnDelay at 3, ticks 1 and 2 send the
      // message again and tick 3 opens the folder. The counter isn't reset in this handler.
      if (workSpace.dragHoldTicks < workSpace.pageTurnDelay)
      {
        workSpace.handler.sendEmptyMessageDelayed(WorkSpace.MSG_CHECK_HOVER, workSpace.dragHoldDelay);
        break;
      }
      workSpace.openFolder(workSpace.hoverItem);
      workSpace.hoverItem.setHighlighted(false);
      if (workSpace.draggingItem != null)
        workSpace.draggingItem.setSelected(false);
      workSpace.pendingPageChange = false;
      break;
    case WorkSpace.MSG_SHAKE:
      // Removing pending messages first keeps a single shake timer. Once editMode is false, this
      // message draws one last frame and sends no new one.
      workSpace.handler.removeMessages(WorkSpace.MSG_SHAKE);
      if (workSpace.folderOpen)
      {
        workSpace.folderLayer.pageContainer.updateShakeFrame();
      }
      else
      {
        workSpace.pageContainer.updateShakeFrame();
        // Counts up only for shake ticks on the workspace pages, not while a folder is open.
        workSpace.pendingPageIndex = (1 + workSpace.pendingPageIndex);
        workSpace.bottomBar.updateShakeFrame();
      }
      if (workSpace.editMode)
        workSpace.handler.sendEmptyMessageDelayed(WorkSpace.MSG_SHAKE, WorkSpace.SHAKE_DELAY);
      break;
    case WorkSpace.MSG_IDLE:
      // Refreshes only while nothing is being edited, dragged, animated or changing view. The
      // message is always sent again, so the loop keeps running every IDLE_DELAY.
      if ((!workSpace.editMode) && (!workSpace.dragLayer.isAnimating()) && (!workSpace.itemDragging) && (!workSpace.transitioning))
      {
        if (workSpace.boostItem != null)
          workSpace.boostItem.startCountdown();
        if (workSpace.dateItem != null)
          workSpace.dateItem.refreshDate();
        if (workSpace.clockItem != null)
          workSpace.clockItem.tick();
      }
      workSpace.handler.removeMessages(WorkSpace.MSG_IDLE);
      workSpace.handler.sendEmptyMessageDelayed(WorkSpace.MSG_IDLE, WorkSpace.IDLE_DELAY);
      break;
    case 8:
      // ItemSaveThread posts this code to workSpace.handler after saving all items. Here it clears
      // the application's enabled flag if it is set.
      if (LaucherApplication.getInstance().isEnabled())
        LaucherApplication.getInstance().setEnabled(Boolean.valueOf(false));
      break;
    default:
      break;
    }
  }
}
