package com.welrovan.ilauncher.new_.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Runs weather replies for one widget; message 4 calls updateWeather.
 */
class WeatherHandler extends Handler
{
  final WeatherWidget widget;

  WeatherHandler(WeatherWidget paramWeatherWidget)
  {
    this.widget = paramWeatherWidget;
  }

  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    switch (paramMessage.what)
    {
    case 4:
      this.widget.updateWeather();
      break;
    default:
      break;
    }
  }
}
