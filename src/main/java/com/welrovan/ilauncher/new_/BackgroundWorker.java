package com.welrovan.ilauncher.new_;

/**
 * Work that LooperHandler runs on its looper's thread.
 */
interface BackgroundWorker {
    void doWork();
}
