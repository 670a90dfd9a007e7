/*
 * Calls advanceAnimation every 3 ms until it returns false, then sends the graph's handler an
 * empty message whose what is step, which adds the labels.
 */
package com.welrovan.ilauncher.new_.widget;

class GraphRunnable implements Runnable
{
	final LineGraphicView graphView;
	
	GraphRunnable(LineGraphicView graphView)
	{
		this.graphView = graphView;
	}
	
	@Override
	public void run()
	{
		while (graphView.advanceAnimation())
        {
            try
            {
                Thread.sleep(3L);
            }
            catch (InterruptedException interruptedexception)
            {
            	interruptedexception.printStackTrace();
            }
        }
        graphView.handler.sendEmptyMessage(graphView.step);		
	}

}
