/*
 * Shows the splash layout, then opens MainActivity in a cleared task after a four-second delay on
 * the main thread. The delayed launch is held in job, so onResume can start it again after it has
 * finished, and onDestroy can cancel it if the screen closes before the delay ends.
 */
package com.welratia.restaurant

import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "SplashActivity"
    }

    lateinit var job: Job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        goToLogin()
    }

    private fun goToLogin() {
        // This scope is not tied to the activity lifecycle, so only the explicit cancel calls stop
        // the pending launch.
        job = CoroutineScope(Dispatchers.Main).launch {
            delay(4000)
            MainActivity.start(this@SplashActivity, true)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG, "SCOPE: ${::job.isInitialized}\n${job.isCompleted}")
        // Restart the delayed navigation when coming back after it already ran
        if (::job.isInitialized && job.isCompleted) {
            job.cancel()
            goToLogin()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

}
