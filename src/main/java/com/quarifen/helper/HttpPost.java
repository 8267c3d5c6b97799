/*
 * Sends a map of fields as a URL-encoded form POST and returns the response body as one string.
 * performPostCall opens the connection and writes the body that getPostDataString builds. It then
 * reads the reply only when the status is 200. Any other status, and any exception on the way,
 * leaves the empty default in place.
 */
package com.quarifen.helper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POST (application/x-www-form-urlencoded) of a map of fields.
 */
public class HttpPost {

    /**
     * Returns the response body, or "" when the request fails or the status is not 200; callers
     * parse it as JSON and drop what does not parse.
     */
    public String performPostCall(String requestURL, Map<String, String> postDataParams) {
        // Starts as "" and is replaced only by a built string, so no path returns null.
        String response = "";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
            writer.write(getPostDataString(postDataParams));
            // Closing the writer flushes the buffered form body before the status is asked for.
            writer.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // Lines are appended with no separator, so line breaks in the body are lost,
                    // unlike HttpHandler, which keeps them.
                    sb.append(line);
                }
                reader.close();
                response = sb.toString();
            }
            conn.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    private String getPostDataString(Map<String, String> params) throws Exception {
        StringBuilder result = new StringBuilder();
        // Pairs follow the map's iteration order, and "&" goes only between pairs. For example,
        // {q: "a b", n: "1"} gives q=a+b&n=1. An empty map gives an empty body. A null key or
        // value makes encode throw, which performPostCall turns into "".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
