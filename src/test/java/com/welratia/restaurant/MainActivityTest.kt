/*
 * Robolectric tests for MainActivity's two screens: the restaurant-id form and the WebView menu.
 * Each test may commit a stored id first, then builds the activity with start(). It then checks
 * with assertShows which view is visible and which URL the WebView last loaded. A typed id is
 * saved under "loginId" and URL-encoded onto menuUrl.
 */
package com.welratia.restaurant

import android.content.Context
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val menuUrl = "https://www.diner-listing.example/get-menu-list-syndicate-app?restId="
    /**
     * Reads the same application's preferences as the activity, so values committed here are what
     * the activity sees when it is created.
     */
    private val preferences = RuntimeEnvironment.getApplication().getSharedPreferences("menu_pulsh", Context.MODE_PRIVATE)
    private lateinit var activity: MainActivity

    private fun start() {
        // setup() drives the activity through creation and resume, so the screen choice is made
        // here and any stored id must be committed before this call.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)

    /** Asserts that the id form shows when [url] is null, else the WebView with [url] loaded. */
    private fun assertShows(url: String?) {
        val webView = view<WebView>(R.id.activity_main_wbMain)
        assertEquals(url == null, view<View>(R.id.activity_main_lyRestaurant).visibility == View.VISIBLE)
        assertEquals(url != null, webView.visibility == View.VISIBLE)
        // With a null url this also checks that the WebView never loaded anything.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun firstRunShowsTheIdForm() {
        start()
        assertShows(null)
    }

    @Test
    fun continueWithAnEmptyFieldWarnsAndKeepsTheForm() {
        start()
        view<Button>(R.id.activity_btContinue).performClick()
        assertEquals("Field is empty", ShadowToast.getTextOfLatestToast())
        assertShows(null)
    }

    @Test
    fun continueWithAnIdSavesItAndLoadsItsMenu() {
        start()
        // The space and ampersand check the encoding: the expected URL has "%20" and "%26", so a
        // space does not become "+" and "&" cannot split the query.
        view<EditText>(R.id.activity_etRestaurantId).setText("a b&c")
        view<Button>(R.id.activity_btContinue).performClick()
        assertEquals("a b&c", preferences.getString("loginId", null))
        assertShows(menuUrl + "a%20b%26c")
    }

    @Test
    fun returningUserGoesStraightToTheMenu() {
        // commit() writes synchronously, so the id is stored before start() reads it.
        preferences.edit().putString("loginId", "42").commit()
        start()
        assertShows(menuUrl + "42")
    }

    @Test
    fun linksInTheMenuStayInTheWebView() {
        preferences.edit().putString("loginId", "42").commit()
        start()
        val webView = view<WebView>(R.id.activity_main_wbMain)
        val link = "https://www.diner-listing.example/dish?id=7"
        // A true return means the client handled the link itself, and the next line shows it
        // loaded the link into the same WebView.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, link))
        assertEquals(link, shadowOf(webView).lastLoadedUrl)
    }
}
