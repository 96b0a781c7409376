// Replacement for WorkManager (androidx.work, only in Google's repository): what a worker is built with.
package androidx.work;

public class WorkerParameters {
}
