/*
 * Turns message code 4, which WeatherWidget passes as its update code, into updateWeather on this
 * handler's thread. Other codes do nothing.
 */
package com.welrovan.ilauncher.new_.widget;

import android.os.Handler;
import android.os.Message;

class WeatherHandler extends Handler
{
  final WeatherWidget widget;

  WeatherHandler(WeatherWidget widget)
  {
    this.widget = widget;
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 4:
      this.widget.updateWeather();
      break;
    default:
      break;
    }
  }
}
