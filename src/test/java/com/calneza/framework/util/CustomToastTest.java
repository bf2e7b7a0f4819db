/*
 * Calls CustomToast.showToast from a plain worker thread with no looper. It checks that the worker
 * returns and that the toast text appears once the main looper runs.
 */
package com.calneza.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomToastTest {

    @Test
    public void aToastFromAWorkerThreadIsShownAndTheWorkerGoesOn() throws Exception {
        Thread worker = new Thread(() -> CustomToast.getInstance(RuntimeEnvironment.getApplication())
                .showToast("已保存", CustomToast.ALIGN_CENTER, Toast.LENGTH_SHORT, true));
        // As a daemon, a worker still blocked after the 5 s join cannot keep the JVM alive.
        worker.setDaemon(true);
        worker.start();
        worker.join(5000);
        assertFalse(worker.isAlive());
        // Runs what the worker posted to the main looper, so the toast exists before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }
}
