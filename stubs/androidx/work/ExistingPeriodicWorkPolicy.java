// Replacement for WorkManager (androidx.work, only in Google's repository).
package androidx.work;

public enum ExistingPeriodicWorkPolicy {
    // A name that is already scheduled is left alone
    KEEP
}
