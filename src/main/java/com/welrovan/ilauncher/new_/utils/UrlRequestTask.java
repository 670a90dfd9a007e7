/*
 * Runnable that makes one HttpUtil.httpGet call to the given URL and discards the response.
 */
package com.welrovan.ilauncher.new_.utils;

final class UrlRequestTask implements Runnable {
    final String url;

    UrlRequestTask(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        HttpUtil.httpGet(url);
    }
}
