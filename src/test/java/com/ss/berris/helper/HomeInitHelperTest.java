/*
 * Checks that HomeInitHelper.init calls its callback on the main thread, which is the calling
 * thread in this test.
 */
package com.ss.berris.helper;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeInitHelperTest {

    @Test
    public void thenRunsBackOnTheCallersThread() throws Exception {
        final Thread[] ranOn = new Thread[1];
        new HomeInitHelper().init(RuntimeEnvironment.getApplication(), () -> ranOn[0] = Thread.currentThread());
        // Polls up to 100 times, 10 ms apart, running the main looper each round so a callback
        // posted there can run; on timeout ranOn stays null and the assertion fails.
        for (int i = 0; i < 100 && ranOn[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertSame(Looper.getMainLooper().getThread(), ranOn[0]);
    }
}
