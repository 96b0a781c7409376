// Replacement for WorkManager (androidx.work, only in Google's repository): a worker that WorkManager runs.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    public static final class Result {
        private Result() {
        }

        public static Result success() {
            return new Result();
        }
    }

    public Worker(Context context, WorkerParameters workerParams) {
    }

    public abstract Result doWork();
}
