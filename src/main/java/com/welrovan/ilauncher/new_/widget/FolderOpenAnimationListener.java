/*
 * When the folder open animation ends, it reapplies shaking mode if the layer is in it,
 * deactivates the focused page, shows the page indicator and clears the animating flag.
 */
package com.welrovan.ilauncher.new_.widget;

import android.view.View;
import android.view.animation.Animation;

class FolderOpenAnimationListener implements Animation.AnimationListener
{
	final FolderLayer folderLayer;

	FolderOpenAnimationListener(FolderLayer folderLayer)
	{
		this.folderLayer = folderLayer;
	}

	@Override
	public void onAnimationStart(Animation p_sAnimation)
	{
	}

	@Override
	public void onAnimationRepeat(Animation p_sAnimation)
	{
	}

	@Override
	public void onAnimationEnd(Animation p_sAnimation)
	{
		if (folderLayer.shakingMode)
		{
			folderLayer.setShakingMode(true);
		}

		folderLayer.pageContainer.getFocusPage().setActive(false);
		folderLayer.pageIndicator.setVisibility(View.VISIBLE);
		folderLayer.animating = false;
	}
}
