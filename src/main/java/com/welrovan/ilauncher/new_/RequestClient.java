package com.welrovan.ilauncher.new_;

/**
 * The owner of a request, told by TimeoutThread when the request took too long.
 */
interface RequestClient {
    void onTimeout();
}
