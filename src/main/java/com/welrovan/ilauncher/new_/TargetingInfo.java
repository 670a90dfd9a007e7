/*
 * Read-only targeting data: birthday, gender, a raw-typed keyword set, location, family and
 * testing flags, and a child-directed treatment code.
 */
package com.welrovan.ilauncher.new_;

import android.location.Location;

import java.util.Date;
import java.util.Set;

public interface TargetingInfo {
    Date getBirthday();

    int getGender();

    Set getKeywords();

    Location getLocation();

    boolean isDesignedForFamilies();

    boolean isTesting();

    int taggedForChildDirectedTreatment();
}
