/*
 * Plain mutable record of a start time and an end time, plus a retry count.
 */
package com.welrovan.ilauncher.new_.utils;

public class TimeInfo {
    public long startTime;
    public long endTime;
    public int retryCount;
}
