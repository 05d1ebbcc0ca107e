/*
 * Shows a web page, set through setUrl, inside a dialog with a close icon. Tapping the area around
 * the content closes it too. setUrl must be called before the first show(), because onCreate both
 * sets up the WebView and loads the URL. Links the app's router recognizes are handed to it;
 * others load in the same WebView. Dismissing the dialog destroys the WebView and nulls the field,
 * which is why the client callbacks check for null.
 */
package com.obdario.view.custom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;

import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.api.request.NetworkUtils;
import com.obdario.common.router.NavigationHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.web.RensaVioWebView;
import com.obdario.web.MessageInfo;
import com.obdario.web.WebRequest;
import com.obdario.web.WebViewClient2;

public class InviteNewRulerDialog extends BaseDialog {
private String title;
private String url;

private View dialogView;
private RensaVioWebView webView;
private View closeButton;
private View  contentLayout;
private View parentLayout;

	public InviteNewRulerDialog(@NonNull Context context) {
		super(context, R.style.commonMyDialog2);
		this.context = context;
		if (window != null) {
			window.setBackgroundDrawableResource(android.R.color.transparent);// 窗口背景透明
		}
		dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_new_invite_ruler, null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before initViews, because the views are looked up on the
		// dialog's window.
		super.setContentView(dialogView, new ViewGroup.LayoutParams((adaptWidth(ApplicationBase.screenWidth)), ViewGroup.LayoutParams.WRAP_CONTENT));

		initViews();
		initWebView();
	}


	public void setUrl(String url) {
		this.url = url;
	}

	private void loadUrl(String url) {
		webView.loadUrl(url);
	}

	private void initWebView() {
		// On dismiss, the WebView is emptied, destroyed and cleared, so later callbacks see null
		// and skip their work.
		setOnDismissListener(dialogInterface -> {
			if (webView != null) {
				webView.loadUrl( "");
				webView.destroy();
			}

			webView = null;
		});

		webView.setFocusable(true);
		webView.initDefaultWebView();
		webView.initWebSettings();
		webView.hideProgressAndBackground();
		webView.setJsEnabled(true);
		// When the network is up, pages load normally; when it is down, cached copies are
		// preferred so the rules page can still open.
		if (NetworkUtils.isNetworkAvailable()) {
			webView.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		loadUrl(url);

		webView.setRensaVioWebViewClient(new WebViewClient2() {
			@Override
			public boolean shouldOverrideUrlLoading(View view, WebRequest request) {
				String url = request.getUrl();
				if (StringUtils2.isNotEmpty(url)) {
					// A URL the app's router handles stops here. Otherwise the URL is loaded in
					// this WebView before the default result is returned.
					if (NavigationHelper.handleUrl(url, context)) {
						return true;
					}

					if (webView != null) {
						InviteNewRulerDialog.this.loadUrl(url);
						webView.requestFocus();
					}
				}

				return super.shouldOverrideUrlLoading(view, request);
			}

			@Override
			public void onResourceResponse(View view, WebRequest request, MessageInfo response) {
				super.onResourceResponse(view, request, response);

				if (webView != null) {
					// Whenever the client reports a resource response, the page is replaced with
					// an empty HTML document.
					webView.loadData("<html><head><body></body></head></html>", "text/html", "utf-8");
				}
			}
		});
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private void initViews() {
		closeButton = findViewById(R.id.iv_close);
		webView = findViewById(R.id.webview_h5);
		contentLayout = findViewById(R.id.content_ll);
		parentLayout = findViewById(R.id.rl_parent);


		closeButton.setOnClickListener(view -> {
			dismiss();
		   });
		// The outer layout closes the dialog on a tap, and the content layout's empty listener
		// keeps taps inside the card from reaching it.
		parentLayout.setOnClickListener(view -> {
			dismiss();
		});
		contentLayout.setOnClickListener(view -> {});

	}
}
