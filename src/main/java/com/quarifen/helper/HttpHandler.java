package com.quarifen.helper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET of a URL; the body comes back as a string.
 */
public class HttpHandler {

    /**
     * Returns the response body, or null when the request fails (no connection, an error status
     * or a bad URL). Runs on the caller's thread, so it must not be called on the main thread.
     */
    public String makeServiceCall(String reqUrl) {
        String response = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(reqUrl).openConnection();
            conn.setRequestMethod("GET");
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            reader.close();
            conn.disconnect();
            response = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
