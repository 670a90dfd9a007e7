/*
 * Thread whose run creates a new UrlFetcher and fetches the stored url off the caller's thread.
 */
package com.welrovan.ilauncher.new_;

class FetchThread extends Thread {
    final RequestClient client;
    final String url;

    FetchThread(RequestClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void run() {
        new UrlFetcher().fetch(url);
    }
}
