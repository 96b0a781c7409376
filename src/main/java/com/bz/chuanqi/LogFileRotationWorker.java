/*
 * WorkManager job that rotates the log by calling Logger.createNewLogFile, which needs Logger.init
 * to have run first, and always reports success.
 */
package com.bz.chuanqi;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class LogFileRotationWorker extends Worker {

    public LogFileRotationWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.createNewLogFile();
        return Result.success();
    }
}
