/*
 * Checks that one run of LogFileRotationWorker, after Logger.init has created a log, leaves
 * exactly one file in the external files directory, under a different name from the one before.
 */
package com.bz.chuanqi;

import android.content.Context;

import androidx.work.WorkerParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class LogFileRotationWorkerTest {
    @Test
    public void rotationLeavesANewLogFileAndDeletesThePreviousOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Logger.init(context);
        File[] before = context.getExternalFilesDir(null).listFiles();
        // Waits just over a second before rotating, because the assertions below need the new
        // file's name to differ from the old one.
        Thread.sleep(1100);
        new LogFileRotationWorker(context, new WorkerParameters()).doWork();
        File[] after = context.getExternalFilesDir(null).listFiles();
        assertEquals(1, before.length);
        assertEquals(1, after.length);
        assertNotEquals(before[0].getName(), after[0].getName());
    }
}
