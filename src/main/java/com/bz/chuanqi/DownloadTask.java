/*
 * Downloads one URL to a file on an AsyncTask background thread using HttpURLConnection. execute
 * must get the URL and then the destination path. doInBackground passes them to downloadFile,
 * which returns true only when the server answers 200 and the whole body is written. onPostExecute
 * discards the result.
 */
package com.bz.chuanqi;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// 继承 AsyncTask，实现下载方法
public class DownloadTask extends AsyncTask<String, Void, Boolean> {

    @Override
    protected Boolean doInBackground(String... params) {
        // Fewer than two arguments throws ArrayIndexOutOfBoundsException here, before any
        // connection is made.
        String urlString = params[0]; // 从参数中获取URL
        String destinationPath = params[1]; // 从参数中获取保存路径

        return downloadFile(urlString, destinationPath);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // 下载结果暂不处理
    }

    private boolean downloadFile(String urlString, String destinationPath) {
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;

        try {
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET"); // 使用 GET 请求
            urlConnection.setConnectTimeout(5000); // 设置连接超时
            urlConnection.setReadTimeout(5000); // 设置读取超时

            // 连接到服务器
            urlConnection.connect();

            // 检查服务器响应状态码
            int statusCode = urlConnection.getResponseCode();
            // Only 200 counts as success; other codes such as 204 or 206 return false.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                System.err.println("服务器返回错误状态码: " + statusCode);
                return false;
            }

            // 获取输入流
            inputStream = urlConnection.getInputStream();
            // Opened without append, so an existing file at the path is overwritten.
            outputStream = new FileOutputStream(destinationPath);

            byte[] buffer = new byte[4096]; // 缓冲区
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            return true; // 下载成功

        } catch (IOException e) {
            // Malformed URLs, timeouts and stream errors are all IOExceptions and end here as
            // false.
            e.printStackTrace();
            return false; // 下载失败

        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect(); // 关闭连接
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
