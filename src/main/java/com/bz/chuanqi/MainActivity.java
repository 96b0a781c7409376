/*
 * Starts the game screen: opens the log, schedules a daily log rotation, and prepares a
 * JavaScript-enabled WebView with CustomWebViewClient and the Jsbridge object. It then signs in
 * through BstSDKManager, whose callback stores the user id and loads the game page with that id,
 * and it asks the server for its version file so a newer build is downloaded into the app's
 * external files.
 */
package com.bz.chuanqi;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.bstsdk.usrcck.BstSDKManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * userId stays null until the login callback runs. serverUrl serves both as the page address and
 * as Retrofit's base URL, so it must end with "/", since Retrofit rejects a base URL without one.
 */
public class MainActivity extends Activity {
    // 登录后的用户ID
    public static String userId;
    // 游戏服务器地址
    public static String serverUrl = "https://game.example.com/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes first because the login callback and the version check both write to the log.
        Logger.init(this);
        // 每天轮换一次日志文件
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("LogFileRotation", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(LogFileRotationWorker.class, 1, TimeUnit.DAYS).build());
        // Must precede findViewById, which would otherwise find no webView and give null.
        setContentView(R.layout.activity_main);

        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new CustomWebViewClient(this));
        webView.addJavascriptInterface(new Jsbridge(), "Jsbridge");

        BstSDKManager.getInstance().SdkLogin(this, new BstSDKManager.LoginCallback() {
            @Override
            public void onLoginSuccess(String uid) {
                userId = uid;
                Logger.log("登录成功，用户ID：" + uid);
                webView.loadUrl(serverUrl + "?uid=" + uid);
            }
        });
        checkVersion();
    }

    // 读取服务器的 version.json，版本更高时下载更新
    private void checkVersion() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(serverUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        retrofit.create(ApiService.class).getVersionFile().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // A response without a body, such as an error status, gives the text "null",
                    // which JSONObject rejects; the catch below only logs that.
                    JSONObject json = new JSONObject(String.valueOf(response.body()));
                    int version = json.getInt("version");
                    Logger.log("服务器版本：" + version);
                    int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                    // Server 2 against an installed versionCode of 1 downloads; an equal or lower
                    // number does nothing, and a missing "url" key throws into the catch below.
                    if (version > versionCode) {
                        File apk = new File(getExternalFilesDir(null), "update.apk");
                        new DownloadTask().execute(json.getString("url"), apk.getPath());
                    }
                } catch (JSONException | PackageManager.NameNotFoundException e) {
                    Logger.log("版本检查失败：" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Logger.log("版本检查失败：" + t.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        Logger.close();
        super.onDestroy();
    }
}
