// Replacement for WorkManager (androidx.work, only in Google's repository): runs each unique periodic
// worker every period on a background thread, building it through its (Context, WorkerParameters) constructor.
package androidx.work;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class WorkManager {
    private static WorkManager instance;
    private final Context context;
    private final Set<String> scheduled = new HashSet<>();
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });

    private WorkManager(Context context) {
        this.context = context;
    }

    public static synchronized WorkManager getInstance(Context context) {
        if (instance == null) {
            instance = new WorkManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized void enqueueUniquePeriodicWork(String uniqueWorkName, ExistingPeriodicWorkPolicy policy,
                                                       PeriodicWorkRequest request) {
        if (!scheduled.add(uniqueWorkName)) {
            return;
        }
        // The first run waits a whole period and the schedule ends with the process, unlike
        // WorkManager, whose periodic work runs without initial delay by default and survives
        // restarts.
        executor.scheduleAtFixedRate(() -> {
            try {
                request.workerClass.getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(context, new WorkerParameters()).doWork();
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }, request.intervalMillis, request.intervalMillis, TimeUnit.MILLISECONDS);
    }
}
