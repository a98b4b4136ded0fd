/*
 * Shows either an entry form for a restaurant id or a WebView with that restaurant's menu page. On
 * create, checkIdStatus reads the stored id through PreferenceUtils. A stored id goes to
 * loadWebView; otherwise loadInputIdView shows the form. Submitting a non-empty id saves it and
 * runs checkIdStatus again, which now finds the id and switches to the WebView. Other screens open
 * this activity through the companion start method, optionally as the only activity in a fresh
 * task.
 */
package com.welratia.restaurant

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.textfield.TextInputEditText
import com.welratia.utils.PreferenceUtils

class MainActivity : AppCompatActivity() {

    private lateinit var webView: WebView
    private lateinit var etRestroId: TextInputEditText
    private lateinit var btContinue: Button
    private lateinit var inputLayout: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        webView = findViewById(R.id.activity_main_wbMain)
        etRestroId = findViewById(R.id.activity_etRestaurantId)
        btContinue = findViewById(R.id.activity_btContinue)
        inputLayout = findViewById(R.id.activity_main_lyRestaurant)
        // Must run after the views are bound, because both branches change their visibility.
        checkIdStatus()
    }

    private fun checkIdStatus() {
        val id = PreferenceUtils.getLoginId(this)
        if (id != null) {
            loadWebView(id)
        } else {
            loadInputIdView()
        }
    }

    private fun loadInputIdView() {
        webView.visibility = View.GONE
        inputLayout.visibility = View.VISIBLE
        btContinue.setOnClickListener {
            // isNullOrEmpty rejects an empty field but accepts text made only of spaces, which is
            // then saved unchanged.
            if (!etRestroId.text.isNullOrEmpty()) {
                PreferenceUtils.setLoginId(this, etRestroId.text.toString())
                checkIdStatus()
            } else {
                Toast.makeText(this, "Field is empty", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun loadWebView(restroId: String) {
        inputLayout.visibility = View.GONE
        webView.visibility = View.VISIBLE
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Keep every navigation inside this WebView
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url != null && view != null) {
                    view.loadUrl(url)
                }
                // Returning true tells the WebView the app handled the URL, so the loadUrl call
                // above performs the navigation.
                return true
            }
        }
        // Uri.encode escapes the id so that characters such as & or spaces stay inside the restId
        // value; for example, "a b" becomes "a%20b".
        webView.loadUrl("https://www.diner-listing.example/get-menu-list-syndicate-app?restId=${Uri.encode(restroId)}")
    }

    companion object {
        fun start(context: Context, clearPrev: Boolean) {
            val intent = Intent(context, MainActivity::class.java)
            if (clearPrev)
                // CLEAR_TASK together with NEW_TASK finishes every activity already in the task,
                // so pressing back does not return to the caller.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }
    }
}
