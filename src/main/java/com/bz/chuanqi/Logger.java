/*
 * Static, process-wide file logger that keeps one timestamped text file in the app's external
 * files directory. init stores the context and opens the first file, and log appends a timestamped
 * line and flushes. createNewLogFile closes the writer, deletes the previous file and opens a new
 * one, so only the newest file survives each rotation. All methods share static state under one
 * lock. init must run before createNewLogFile, because the context it reads is null until then.
 */
package com.bz.chuanqi;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
    private static final String TAG = "Logger";
    private static File currentLogFile;
    private static BufferedWriter bufferedWriter;
    /**
     * Name of the file now open; at the next rotation it is the file deleted.
     */
    private static String previousLogFileName;
    private static Context context;

    // 创建一个锁对象用于同步
    private static final Object lock = new Object();

    // 初始化Logger
    public static void init(Context ctx) {
        context = ctx;
        createNewLogFile(); // 初始化时创建新的日志文件
    }

    // 写入日志的方法
    public static void log(String message) {
        synchronized (lock) { // 使用同步块保护对日志文件的写入
            // Before init the writer is null and messages are dropped.
            if (bufferedWriter != null) {
                try {
                    String logMessage = getCurrentTime() + " - " + message;
                    bufferedWriter.write(logMessage);
                    bufferedWriter.newLine();
                    // Flushing each line keeps entries on disk if the process dies afterwards.
                    bufferedWriter.flush(); // 确保数据被写入
                } catch (IOException e) {
                    // 忽略写入错误
                }
            }
        }
    }

    // 创建新的日志文件
    public static void createNewLogFile() {
        synchronized (lock) { // 确保在创建文件时的线程安全
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close(); // 关闭上一个文件的写入器
                }
                // 删除上一个日志文件
                if (previousLogFileName != null) {
                    File previousLogFile = new File(context.getExternalFilesDir(null), previousLogFileName);
                    if (previousLogFile.exists()) {
                        boolean deleted = previousLogFile.delete(); // 删除上一个日志文件
                        if (deleted) {
                            Log.d(TAG, "Previous log file deleted successfully.");
                        } else {
                            Log.e(TAG, "Failed to delete previous log file.");
                        }
                    }
                }
                // 创建新的日志文件
                String logFileName = getLogFileName();
                currentLogFile = new File(context.getExternalFilesDir(null), logFileName);
                bufferedWriter = new BufferedWriter(new FileWriter(currentLogFile, true)); // 追加模式打开
                previousLogFileName = logFileName; // 更新之前的文件名
            } catch (IOException e) {
                Log.e(TAG, "Failed to create new log file: " + e.getMessage());
            }
        }
    }


    // 获取当前时间作为日志前缀
    private static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date());
    }

    // 生成日志文件名
    private static String getLogFileName() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return "log_" + sdf.format(new Date()) + ".txt";
    }

    // 关闭日志文件
    public static void close() {
        synchronized (lock) { // 确保关闭文件时的线程安全
            try {
                if (bufferedWriter != null) {
                    bufferedWriter.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "Failed to close log file: " + e.getMessage());
            }
        }
    }
}
