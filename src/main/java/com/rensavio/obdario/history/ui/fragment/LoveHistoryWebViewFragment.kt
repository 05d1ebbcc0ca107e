/*
 * Hosts one channel of the story list as a web page. The view sets up a WebView with JavaScript
 * and DOM storage, and the first data load opens the KEY_WEB_URL argument. The WebView is
 * destroyed and set to null along with the view, so the null-safe calls in loadData do nothing
 * after onDestroyView.
 */
package com.rensavio.obdario.history.ui.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment
import com.rensavio.obdario.history.R

/** 脱单故事列表中以网页呈现的频道：打开标签页的 web_url（KEY_WEB_URL） */
class LoveHistoryWebViewFragment : BasePagerFragment() {

    private var webView: WebView? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.love_fragment_web_view, container, false)
        webView = mRootView.findViewById(R.id.webView)
        webView?.settings?.javaScriptEnabled = true
        webView?.settings?.domStorageEnabled = true
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView?.webViewClient = WebViewClient()
        return mRootView
    }

    override fun loadData(isFirstLoad: Boolean, autoLoad: Boolean) {
        val url = arguments?.getString("KEY_WEB_URL")
        // Later loads do nothing, so the page is not reloaded on revisit. A missing or empty URL
        // leaves the view blank.
        if (isFirstLoad && !url.isNullOrEmpty()) {
            webView?.loadUrl(url)
        }
    }

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
