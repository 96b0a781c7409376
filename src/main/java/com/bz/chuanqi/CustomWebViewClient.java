/*
 * Serves .png, .json and .st WebView resources from a copy kept under the app cache directory.
 * shouldInterceptRequest maps each URL to a file through getCacheFile. If the file exists, it is
 * returned with a MIME type from getMimeType. Otherwise an OkHttp download is queued and null lets
 * the WebView load the resource itself. Failed downloads go to handleFailure, which re-queues them
 * after a growing sleep. SSL errors cancel the load.
 */
package com.bz.chuanqi;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CustomWebViewClient extends WebViewClient {
    // 线程池的最大并发数
    private static final int MAX_CONCURRENT_REQUESTS = 99;
    /**
     * The first failure passes 1 and retries run while the count is below this, so a file gets at
     * most seven retries.
     */
    private static final int MAX_RETRIES = 8;
    private static final int INITIAL_TIMEOUT = 5000;
    /**
     * Multiplied by the retry count to give the sleep before each retry: retry 1 waits 2000 ms,
     * retry 7 waits 14000 ms.
     */
    private static final int TIMEOUT_INCREMENT = 2000;
    private Context context;

    public CustomWebViewClient(Context context) {
        this.context = context;
    }

    // 使用固定大小的线程池管理并发请求
    private final ExecutorService executorService = Executors.newFixedThreadPool(MAX_CONCURRENT_REQUESTS);

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel(); // 证书无效时拒绝加载
    }

    // 处理请求失败后的重试
    private static void handleFailure(Call call, IOException e, String cacheFile, OkHttpClient client, int retryCount) {
        if (retryCount < MAX_RETRIES) {
            try {
                Thread.sleep(retryCount * TIMEOUT_INCREMENT); // 等待，增加每次重试的等待时间
                System.out.println("第 " + retryCount + " 次重试，下载 " + cacheFile + " 失败: " + e.getMessage());
                client.newCall(call.request()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        handleFailure(call, e, cacheFile, client, retryCount + 1); // 继续尝试下一轮
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // For a non-2xx response the stream is null, which try-with-resources
                        // skips, so no file is created and a later request starts a fresh
                        // download.
                        try (InputStream inputStream = response.body().source().inputStream();
                             FileOutputStream fileOutputStream = response.isSuccessful() ? new FileOutputStream(cacheFile) : null) {
                            if (response.isSuccessful()) {
                                byte[] buffer = new byte[4096];
                                int bytesRead;
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, bytesRead);
                                }
                                System.out.println("文件下载成功: " + cacheFile);
                            } else {
                                System.out.println("请求失败，响应码: " + response.code());
                            }
                        } catch (IOException e) {
                            // Without the delete, the exists check would later serve the truncated
                            // file; the rethrow hands the error to OkHttp.
                            new File(cacheFile).delete(); // 下载中断，删除不完整的缓存文件
                            throw e;
                        }
                    }
                });
            } catch (InterruptedException ie) {
                // No retry is queued after an interrupt, so this download ends here.
                Thread.currentThread().interrupt(); // 恢复中断状态
            }
        } else {
            // Giving up leaves no file, so the next request for this URL starts a new download.
            System.err.println("文件下载失败: " + cacheFile + "，错误信息: " + e.getMessage());
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // The extension test uses the whole URL, so one with a query such as /a.png?v=2 does not
        // match and loads normally.
        String url = request.getUrl().toString();

        // 仅处理 png、json 和 st 文件的请求
        if (url.endsWith(".png") || url.endsWith(".json") || url.endsWith(".st")) {
            // 检查文件是否存在
            // 指定文件缓存路径
            File cacheFile = getCacheFile(url);
            // Null means the path would fall outside the cache directory or could not be resolved;
            // such URLs are never cached.
            if (cacheFile == null) {
                return super.shouldInterceptRequest(view, request);
            }
            // Presence is the only check and no expiry applies, so a cached file is served until
            // it is deleted.
            if (!cacheFile.exists()) {
                // 使用 OkHttpClient 而不是 HttpURLConnection
                OkHttpClient client = new OkHttpClient.Builder()
                        .connectTimeout(INITIAL_TIMEOUT, TimeUnit.MILLISECONDS)
                        .readTimeout(INITIAL_TIMEOUT, TimeUnit.MILLISECONDS)
                        .build();
                Request.Builder builder = new Request.Builder()
                        .url(url)
                        .get();
                // 将 WebView 请求的头部信息添加到请求中
                for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
                // 执行异步请求
                client.newCall(builder.build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // handleFailure takes a path string; the retry count starts at 1.
                        handleFailure(call, e, String.valueOf(cacheFile), client, 1); // 调用通用的错误处理方法
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try (InputStream inputStream = response.body().source().inputStream();
                             FileOutputStream fileOutputStream = response.isSuccessful() ? new FileOutputStream(cacheFile) : null) {
                            if (response.isSuccessful()) {
                                byte[] buffer = new byte[4096];
                                int bytesRead;
                                while ((bytesRead = inputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, bytesRead);
                                }
                                System.out.println("文件下载成功: " + cacheFile);
                            } else {
                                System.out.println("请求失败，响应码: " + response.code());
                            }
                        } catch (IOException e) {
                            cacheFile.delete(); // 下载中断，删除不完整的缓存文件
                            throw e;
                        }
                    }
                });
                // The WebView also fetches this resource itself, so the first visit downloads it
                // twice.
                return null; // 后台写入缓存，本次请求由 WebView 自行加载
            } else {
                try {
                    System.out.println("文件存在" + cacheFile);
                    Map<String, String> responseHeaders = new HashMap<>();
                    responseHeaders.put("Access-Control-Allow-Origin", "*");
                    responseHeaders.put("Content-Type", getMimeType(url));
                    // For the URLs that reach here this is image/png for .png and application/json
                    // for .json and .st.
                    String mimeType = getMimeType(url); // 从URL中获取MIME类型
                    String encoding = "UTF-8";
                    int statusCode = 200;
                    String reasonPhrase = "OK";
                    // 返回文件内容
                    return new WebResourceResponse(
                            mimeType,
                            encoding,
                            statusCode,
                            reasonPhrase,
                            responseHeaders,
                            new FileInputStream(cacheFile)
                    );
                } catch (IOException e) {
                    // A file removed between the exists check and the open lands here and falls
                    // back to normal loading.
                    e.printStackTrace();
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    private File getCacheFile(String url) {
        // 以URL的路径作为缓存文件的相对路径
        File baseDir = context.getCacheDir();
        String basePath = baseDir.getPath();
        // 从 URL 中提取路径部分
        String relativePath = url.replaceFirst("https?://[^/]+", ""); // 去掉 http(s)://domain
        File cacheFile = new File(basePath + relativePath);
        // 缓存文件必须位于缓存目录之内
        try {
            String baseCanonical = baseDir.getCanonicalPath();
            String fileCanonical = cacheFile.getCanonicalPath();
            if (!fileCanonical.startsWith(baseCanonical + File.separator)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        // 确保父目录结构存在
        File parentDir = cacheFile.getParentFile();
        if (!parentDir.exists()) {
            parentDir.mkdirs(); // 创建所有父目录
        }
        return cacheFile;
    }

    private String getFileNameFromUrl(String url) {
        // 从URL中提取文件名
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private String getMimeType(String url) {
        // 根据文件扩展名返回相应的MIME类型
        if (url.endsWith(".js")) {
            return "application/javascript";
        } else if (url.endsWith(".css")) {
            return "text/css";
        } else if (url.endsWith(".png")) {
            return "image/png";
        } else if (url.endsWith(".jpg") || url.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (url.endsWith(".json") || url.endsWith(".st")) {
            return "application/json";
        }
        return "text/html"; // 默认返回HTML类型
    }

}
