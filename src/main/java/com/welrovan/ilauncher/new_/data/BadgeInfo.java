package com.welrovan.ilauncher.new_.data;

/**
 * The unread count of one package, handed to the launcher with message 2.
 */
public class BadgeInfo {
    public String packageName;
    public int count;

    public BadgeInfo(String packageName, int count) {
        this.packageName = packageName;
        this.count = count;
    }
}
