/*
 * Fetches product updates from the service in two ways: an asynchronous count request whose answer
 * goes to a caller-supplied handler, and a blocking page request that returns the raw body text.
 * Both build their URL from ApiConstants.BASE_URL and send the same checksum header, an MD5 of the
 * update time followed by a fixed suffix. The JSONDecode list decoders return null when handed a
 * null page text.
 */
package com.velsarix.china.net;

import android.content.Context;

import com.velsarix.china.util.Log;
import com.velsarix.china.util.Utils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class UpdateClient {

    private static String TAG = "UPDATE CLIENT";

    /**
     * Requests only the number of changed rows since lastUpdateDatetime. "Count" is appended to
     * the path, so productUpdateUrl "products" becomes BASE_URL + "productsCount?time=" + the time
     * as given. The call returns at once, and the answer or the 5000 ms timeout failure goes to
     * responseHandler.
     */
    public static void getCountProductUpdate(Context context, String productUpdateUrl, String lastUpdateDatetime,
            AsyncHttpResponseHandler responseHandler) {
        String url = ApiConstants.BASE_URL + productUpdateUrl + "Count?time=" + lastUpdateDatetime;
        String token_md5 = Utils
                .md5(lastUpdateDatetime + "API_PRIVATE_KEY_PLACEHOLDER");
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        try {
            // Exceptions from adding the header or starting the request are only printed, so in
            // that case responseHandler may never be called.
            client.addHeader("X_TGI_FOOD_SWITCH_CHECKSUM", token_md5);

            client.get(context, url, responseHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks until the page is read or a timeout hits: 15 s to connect and 10 s per read. The
     * offset is page * limit, so limit 100 and page 3 ask for rows from 300 onward. Any caught
     * error gives null, including an error status that makes getInputStream throw.
     */
    public static String getNewProductsSyncron(Context context, String productUpdateUrl, String lastUpdateDatetime, int limit, int page) {
        String url = ApiConstants.BASE_URL + productUpdateUrl + "?time=" + lastUpdateDatetime + "&limit=" + limit + "&offset=" + (page * limit);
        Log.d(TAG, "url=" + url);
        String response = null;
        try {
            URL requestUrl = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) requestUrl.openConnection();
            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);
            connection.setRequestProperty("X_TGI_FOOD_SWITCH_CHECKSUM",
                    Utils.md5(lastUpdateDatetime + "API_PRIVATE_KEY_PLACEHOLDER"));
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            InputStream responseStream = connection.getInputStream();
            response = readStream(responseStream);
            connection.disconnect();

        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Decodes the body as UTF-8 and joins its lines with their line breaks dropped; a read error
     * gives null. Closing the reader in finally also closes the stream.
     */
    private static String readStream(InputStream is) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line = "";
            String result = "";
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
