/*
 * Checks that DownloadTask reports false and creates no file at the target path when the server
 * answers 404.
 */
package com.bz.chuanqi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aNon200AnswerFailsAndWritesNoFile() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setResponseCode(404));
            File file = new File(folder.getRoot(), "update.apk");
            // get waits up to five seconds for the task's Boolean result, so a hang fails the test
            // with a timeout instead of blocking it.
            assertFalse(new DownloadTask().execute(server.url("/update.apk").toString(), file.getPath()).get(5, TimeUnit.SECONDS));
            assertFalse(file.exists());
        }
    }
}
