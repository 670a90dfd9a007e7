/*
 * Pairs an Intent with a raw ArrayList; both references are final and set once in the constructor.
 */
package com.welrovan.ilauncher.new_;

import android.content.Intent;

import java.util.ArrayList;

class IntentListPair
{
    final Intent intent;
    final ArrayList list;

    IntentListPair(Intent intent, ArrayList list)
    {
        this.intent = intent;
        this.list = list;
    }
}
