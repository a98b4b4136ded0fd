/*
 * Saves and reads the restaurant id in a private SharedPreferences file named by APP_NAME, under
 * the key LOGIN_ID.
 */
package com.welratia.utils

import android.content.Context
import android.content.SharedPreferences

class PreferenceUtils {

    companion object {

        private const val APP_NAME = "menu_pulsh"

        private fun getSharedPreference(context: Context): SharedPreferences {
            return context.getSharedPreferences(APP_NAME, Context.MODE_PRIVATE)
        }

        private const val LOGIN_ID = "loginId"

        fun setLoginId(context: Context, loginId: String) {
            val editor = getSharedPreference(context).edit()
            editor.putString(LOGIN_ID, loginId)
            editor.apply()
        }

        fun getLoginId(context: Context): String? {
            // Returns null when no id has been saved, which MainActivity takes as the cue to show
            // the entry form.
            return getSharedPreference(context).getString(LOGIN_ID, null)
        }
    }
}
