// Replacement for WorkManager (androidx.work, only in Google's repository): a worker to run every period.
package androidx.work;

import java.util.concurrent.TimeUnit;

public class PeriodicWorkRequest {
    final Class<? extends Worker> workerClass;
    final long intervalMillis;

    private PeriodicWorkRequest(Class<? extends Worker> workerClass, long intervalMillis) {
        this.workerClass = workerClass;
        this.intervalMillis = intervalMillis;
    }

    public static class Builder {
        private final Class<? extends Worker> workerClass;
        private final long intervalMillis;

        public Builder(Class<? extends Worker> workerClass, long repeatInterval, TimeUnit repeatIntervalTimeUnit) {
            this.workerClass = workerClass;
            // Keeps any interval as given, unlike WorkManager, which raises intervals under 15
            // minutes to that minimum.
            this.intervalMillis = repeatIntervalTimeUnit.toMillis(repeatInterval);
        }

        public PeriodicWorkRequest build() {
            return new PeriodicWorkRequest(workerClass, intervalMillis);
        }
    }
}
