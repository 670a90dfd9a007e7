/*
 * Blocking HTTP helpers, a file download with a size probe, and the shared popupEnabled flag. The
 * four string request methods each build a fresh DefaultHttpClient with fixed timeouts and make a
 * single attempt. Each returns the response body as a String, or null when that attempt throws.
 * Only httpGet adds the device query parameters from appendCommonParams. Callers run these off the
 * main thread, as Android requires for network calls: StatisticHelper, UpdateChecker and
 * startPopupCheck each use their own threads for this.
 */
package com.welrovan.ilauncher.new_.utils;

import android.content.Context;
import android.util.Log;

import com.welrovan.ilauncher.new_.LaucherApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Http工具类
 */
public class HttpUtil {
    private static final String TAG = HttpUtil.class.getSimpleName();
    /**
     * Written by ConfigFetchTask from the server config on a background thread. It stays true
     * until such a fetch succeeds and reads a popup value.
     */
    public static boolean popupEnabled = true;

    /**
     * Returns the whole body for any status code, not only 200. Line breaks are lost, because
     * readLine strips them and the lines are appended directly. Returns null if the request or the
     * read throws.
     */
    public static String httpGet(String path) {
        String returnContent = null;
        int requestFailCount = 0;
        boolean bRequestOk = false;

        // 添加通用参数
        path = appendCommonParams(path);

        Log.e(TAG, "httpRequest url=" + path);

        // With a limit of 1 the loop makes exactly one attempt, because a failure raises
        // requestFailCount to 1 and ends it.
        while (requestFailCount < 1 && !bRequestOk) {
            BufferedReader reader = null;
            try {
                String enUrl = new String(path.getBytes(), "UTF-8");
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet(enUrl);
                // Allows 15 s to connect and 15 s of socket inactivity while reading.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
                HttpConnectionParams.setSoTimeout(client.getParams(), 15000);
                client.getParams();
                HttpResponse response = client.execute(request);
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer strBuffer = new StringBuffer("");
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line);
                }
                reader.close();

                returnContent = strBuffer.toString();
                bRequestOk = true;

            } catch (Exception e) {
                Log.e(TAG, "httpGet Exception " + e.getMessage());
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            if (!bRequestOk) {
                requestFailCount++;
            }
        }
        Log.e(TAG, "httpRequest return=" + returnContent);
        return returnContent;
    }

    /**
     * Works like httpGet but adds no common parameters. It sends agent as the User-Agent header
     * when agent is non-empty, and drops exceptions without logging them.
     */
    public static String httpGetWithAgent(String agent, String path) {
        String returnContent = null;
        int requestFailCount = 0;
        boolean bRequestOk = false;

        Log.e(TAG, "httpRequest url=" + path);

        while (requestFailCount < 1 && !bRequestOk) {
            BufferedReader reader = null;
            try {
                String enUrl = new String(path.getBytes(), "UTF-8");
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet(enUrl);

                if (agent != null && !agent.equals("")) {
                    request.addHeader("User-Agent", agent);
                }

                HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
                HttpConnectionParams.setSoTimeout(client.getParams(), 15000);
                client.getParams();
                Log.e("InmobiHelper", "httpRequest url=" + path);
                HttpResponse response = client.execute(request);
                reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                StringBuffer strBuffer = new StringBuffer("");
                String line = null;
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line);
                }
                reader.close();

                returnContent = strBuffer.toString();
                bRequestOk = true;

            } catch (Exception e) {

            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            if (!bRequestOk) {
                requestFailCount++;
            }
        }
        Log.e(TAG, "httpRequest return=" + returnContent);
        return returnContent;
    }

    /**
     * HTTP POST JSON
     */
    public static String httpPostJson(String agent, String path, String content) {
        Boolean bRequestOk = false;
        int requestFailCount = 0;
        String returnContent = null;
        // Single attempt. Any status other than 200 leaves the result null and counts as the
        // failed attempt, and so does any exception.
        while (requestFailCount < 1 && !bRequestOk) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost request = new HttpPost(path);

                request.addHeader("Content-Type", "application/json");
                if (agent != null && !agent.equals("")) {
                    request.addHeader("User-Agent", agent);
                }
                request.setEntity(new StringEntity(content));

                // Uses 30 s timeouts, longer than the 15 s the GET helpers use.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
                HttpConnectionParams.setSoTimeout(client.getParams(), 30000);

                //获取请求response的内容
                HttpResponse response = client.execute(request);
                //如果response没有错误
                if (response.getStatusLine().getStatusCode() == 200) {
                    returnContent = EntityUtils.toString(response.getEntity());
                    bRequestOk = true;
                }
            } catch (ClientProtocolException e) {

            } catch (IOException e) {

            } catch (Exception e) {

            }
            if (!bRequestOk) {
                requestFailCount++;
            }
        }

        return returnContent;
    }

    /**
     * HTTP POST
     */
    public static String httpPostForm(String path, String[] names, String[] values) {
        // Pairs names[i] with values[i]. values must be at least as long as names, otherwise the
        // index error is caught and null is returned. Unlike httpPostJson, this returns the body
        // for any status code.
        Boolean bRequestOk = false;
        int requestFailCount = 0;
        String returnContent = null;
        while (requestFailCount < 1 && !bRequestOk) {
            BufferedReader reader = null;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost request = new HttpPost(path);  //用Post方法

                List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                for (int i = 0; i < names.length; i++) {
                    BasicNameValuePair param = new BasicNameValuePair(names[i], values[i]);
                    params.add(param);
                }

                // Sends the pairs as a UTF-8 form body. For example, names {a} and values {"x y"}
                // are sent as a=x+y.
                request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

                HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
                HttpConnectionParams.setSoTimeout(client.getParams(), 15000);

                //获取请求response的内容
                HttpResponse response = client.execute(request);
                if (response.getStatusLine().getStatusCode() != 200) {
                    String line = response.getStatusLine().toString();
                }

                returnContent = EntityUtils.toString(response.getEntity());
                bRequestOk = true;
            } catch (Exception e) {

            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
            if (!bRequestOk) {
                requestFailCount++;
            }
        }

        return returnContent;
    }

    /**
     * Returns immediately. popupEnabled changes only later, and only if the background fetch
     * succeeds.
     */
    public static void startPopupCheck() {
        Thread thread = new Thread(new ConfigFetchTask());
        thread.start();
    }

    /**
     * 文件下载
     *
     * @return -1 if the local file already has the remote size, 1 on download, 0 on failure
     */
    public static int downloadFile(String url, String fileName) {
        // Returns -1 and skips the download only when an existing file larger than 1 KiB matches
        // the server's size. Otherwise it overwrites fileName by streaming the body in 8 KiB
        // chunks and returns 1, or returns 0 on any exception.
        Log.e(TAG, "downloadFile url=" + url + ", path=" + fileName);

        File file = new File(fileName);

        // A file of 1024 bytes or less is always downloaded again, without asking the server for
        // its size.
        if (file.exists() && file.length() > 1024L) {
            InputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // Makes a second request to the same URL. getFileSize returns 0 or -1 when the
                // size is unknown, and a file over 1024 bytes never matches those values, so the
                // file is fetched again.
                if (fis.available() == getFileSize(url)) {
                    Log.e(TAG, "downloadFile file size ok");
                    return -1;
                }
            } catch (FileNotFoundException e) {
                // Failing to open or read the local file returns 0, and no download is attempted.
                e.printStackTrace();
                return 0;
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
        }


        try {
            URL conn_path = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) conn_path.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            OutputStream os = new FileOutputStream(fileName);
            byte[] buf = new byte[8192];
            int len = 0;
            // read returns -1 at end of stream. A zero-length read writes nothing and the loop
            // continues.
            do {
                len = is.read(buf);
                if (len > 0)
                    os.write(buf, 0, len);
            } while (len != -1);
            os.close();
            is.close();
            conn.disconnect();

            return 1;
        } catch (IOException e) {
            Log.e(TAG, "downloadFile IOException " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "downloadFile Exception " + e.getMessage());
        }
        return 0;
    }

    /**
     * Requests the unencoded body ("identity") so that Content-Length is the raw file size.
     * Returns that length for a 200 reply, -1 when the header is absent, and 0 for any other
     * status or any exception.
     */
    public static long getFileSize(String url) {
        long result = 0;
        try {
            URL path = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) path.openConnection();
            urlConnection.setConnectTimeout(5 * 1000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setRequestProperty("Referer", url);
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Connection", "Keep-Alive");
            urlConnection.connect();
            if (urlConnection.getResponseCode() == 200) {
                return urlConnection.getContentLength();
            }
        } catch (IOException e) {
            Log.e(TAG, "getFileSize IOException " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "getFileSize Exception " + e.getMessage());
        }

        return result;
    }

    /**
     * Append the common parameters contained device id, version, network type, etc.
     */
    public static String appendCommonParams(String urlStr) {
        Context context = LaucherApplication.getInstance();
        if (urlStr.indexOf("?") >= 0) {
            urlStr += "&";
        } else {
            urlStr += "?";
        }

        // Any connection that PrefUtils.isWifi does not report as Wi-Fi is labelled 2/3/4G.
        String networkType = "2/3/4G";
        if (PrefUtils.isWifi(context)) {
            networkType = "wifi";
        }

        // root is formatted with %d, so getRootStatus must return an integral number or
        // String.format throws. The other eight values go in through %s.
        urlStr += String.format(
                "deviceId=%s&root=%d&system=%s&version=%s&network=%s&ip=%s&language=%s&channel=%s&package=%s",
                PrefUtils.getDeviceId(context),
                PrefUtils.getRootStatus(),
                PrefUtils.getSystemVersion(),
                PrefUtils.getVersionName(context),
                networkType,
                PrefUtils.getIpAddress(),
                PrefUtils.getLanguage(context),
                ApiUrls.CHANNEL,
                context.getPackageName()
        );

        return urlStr;
    }
}
