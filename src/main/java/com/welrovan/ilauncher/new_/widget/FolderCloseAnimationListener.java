package com.welrovan.ilauncher.new_.widget;

import android.view.animation.Animation;

class FolderCloseAnimationListener implements Animation.AnimationListener
{
	final FolderLayer folderLayer;

	FolderCloseAnimationListener(FolderLayer folderLayer)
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
		
			// Runs after the close animation. The folder data and pages stay for the workspace's
			// close listener, which may end later; the next open replaces them.
		
		//至此，已经执行完毕closeFolder动画
		folderLayer.animating = false;
	}

}
