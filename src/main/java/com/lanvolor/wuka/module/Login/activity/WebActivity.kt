/*
 * Shows a titled page in a WebView. onCreate reads the title and url extras into mTitle and mUrl
 * and wires the back button. Only then does it configure and load the WebView, so initData must
 * run before initWebView.
 */
package com.lanvolor.wuka.module.Login.activity

import android.os.Build
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvolor.wuka.R

import kotlinx.android.synthetic.main.activity_agreement.*

/**
 * WebView activity,显示加载的Url界面
 */
@Route(path = "/register/agreement")
class WebActivity : AppCompatActivity() {

    var mTitle: String = ""
    var mUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_agreement)
        initData()
        initWebView()
    }
    private fun initData(){
        // Both extras must be present: a missing extra yields null, and assigning null to these
        // non-null String fields throws.
        mTitle = intent.getStringExtra("title")
        mUrl = intent.getStringExtra("url")
        iv_back.visibility = View.VISIBLE
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = mTitle

    }
    private fun initWebView(){
        webview.settings.javaScriptEnabled = true
        webview.settings.domStorageEnabled = true
        webview.settings.blockNetworkImage = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, a secure page may not load insecure resources; older versions
            // keep the WebView default.
            webview.settings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webview.loadUrl(mUrl)
        // Having any WebViewClient keeps clicked links loading inside this WebView instead of
        // handing them to another app. The override just returns the default result.
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }
}
