/*
 * Robolectric tests that SplashActivity is the launcher entry and starts MainActivity four seconds
 * later on a fresh, cleared task. They also check that a resume reruns the delay and that an
 * activity destroyed during the delay starts nothing. Time moves only when a test idles the main
 * looper, so each test controls the clock exactly.
 */
package com.welratia.restaurant

import android.content.Intent
import android.os.SystemClock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private fun launch(): ActivityController<SplashActivity> {
        val context = RuntimeEnvironment.getApplication()
        // The !! fails the test if the package declares no launch intent.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(SplashActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SplashActivity::class.java, intent).setup()
    }

    /** The delay starts when the looper runs the coroutine: at launch, a frame after [from]. */
    private fun assertMainStartsAfterFourSeconds(splash: SplashActivity, from: Long) {
        // Idles to one millisecond before from + 4000. For example, with from = 100 and the clock
        // at 116 after setup, it idles 3983 ms to reach 4099, and nothing may start yet.
        ShadowLooper.idleMainLooper(from + 3999 - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS)
        assertNull(shadowOf(splash).nextStartedActivity)
        // The 100 ms passes the four-second mark even when the delay began a frame after from.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        // assertEquals requires exactly these two flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
    }

    @Test
    fun launcherOpensMainActivityAfterFourSeconds() {
        val from = SystemClock.uptimeMillis()
        assertMainStartsAfterFourSeconds(launch().get(), from)
    }

    @Test
    fun resumingAfterTheDelayStartsMainActivityAgain() {
        val controller = launch()
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        // Consumes the first launch's intent, so the later check sees only the one started after
        // the resume.
        shadowOf(controller.get()).nextStartedActivity
        val from = SystemClock.uptimeMillis()
        controller.pause().resume()
        assertMainStartsAfterFourSeconds(controller.get(), from)
    }

    @Test
    fun leavingDuringTheDelayOpensNothing() {
        // The activity is destroyed before the looper ever runs the delay, and the following idle
        // of five seconds goes well past it.
        val controller = launch().pause().stop().destroy()
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
