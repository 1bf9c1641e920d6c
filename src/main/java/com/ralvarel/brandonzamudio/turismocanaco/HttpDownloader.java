/*
 * Fetches a URL with HttpURLConnection and returns the whole response body as a single string. Any
 * exception while opening, connecting or reading is logged and yields an empty result. Only a
 * failure while closing the stream in the finally block escapes as IOException.
 */
package com.ralvarel.brandonzamudio.turismocanaco;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpDownloader {
    static String download(String turl) throws IOException {
        // Stays empty unless the whole body is read, so callers get "" on any failure.
        String data = "";
        HttpURLConnection urlConnection = null;
        InputStream iStream = null;
        try{
            URL url = new URL(turl);
            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();
            // Connecting to url
            urlConnection.connect();
            // Reading data from url
            iStream = urlConnection.getInputStream();
            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
            StringBuilder sb  = new StringBuilder();
            String line = "";
            // readLine drops line terminators and they are not added back, so a body of two lines
            // "a" and "b" comes back as "ab".
            while( (line = br.readLine())  != null){
                sb.append(line);
            }
            data = sb.toString();
            br.close();
        }catch(Exception e){
            Log.d("DownloadAPIDirections", "exeption downloadUrl: " + e.toString());
        }finally{
            // Runs after success or failure, closing the stream before the connection is released.
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return data;
    }
}
