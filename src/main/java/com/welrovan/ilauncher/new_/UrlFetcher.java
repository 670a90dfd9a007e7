package com.welrovan.ilauncher.new_;

import com.welrovan.ilauncher.new_.utils.HttpUtil;

/**
 * Fetches a URL once and drops the answer.
 */
class UrlFetcher {
    void fetch(String url) {
        HttpUtil.httpGet(url);
    }
}
