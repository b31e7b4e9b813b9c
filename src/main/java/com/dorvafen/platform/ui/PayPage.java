/*
 * Payment page that posts the pay parameters to the PAY URL in a WebView with JavaScript enabled.
 * The WebView becomes the page's root view. Its client shows the progress overlay while pages load
 * and handles links under the COMMAND URL: close closes the platform, reopen posts the same pay
 * request again, and tel dials the given number. Any other link loads in the same WebView.
 */
package com.dorvafen.platform.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvafen.platform.MFPayConfigure;
import com.dorvafen.platform.listener.LifecycleListener;
import com.dorvafen.platform.account.ApiRequest;
import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

@SuppressLint("SetJavaScriptEnabled")
public class PayPage extends BasePage implements LifecycleListener {
	
	private boolean closeOnFinish;
	private MFPayConfigure payConfig;

	public PayPage(boolean payCloseOnFinish, MFPayConfigure payConfigure) {
		closeOnFinish = payCloseOnFinish;
		payConfig = payConfigure;
		setTitle(SdkUtils.getString(ResourceIds.getStringId("mf_title_pay")));
		loadPayPage();
	}

	private void loadPayPage() {
		WebView webView = new WebView(SdkState.getInstance().getActivity());
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new PayWebViewClient());
		// The parameters are built from the configure object given to the constructor, and the
		// same call is reused on "reopen".
		byte[] params = ApiRequest.buildPayParams(closeOnFinish, payConfig.getPayMoney(),
				payConfig.getCustomInfo());
		webView.postUrl(
				SdkUtils.getUrl(ApiRequest.RequestType.PAY),
				params);
		rootView = webView;
	}

	@Override
	public void deliverResult(Object listener) {
	}

	private class PayWebViewClient extends WebViewClient {

		// Returns the value of a query parameter of the URL, or "" if it is absent
        private String getQueryParam(String pUrl, String pParam) {
			int eq = 0;

			// Scans the URL from '?' one name=value pair at a time. For "x?action=tel&phone=123",
			// asking for "phone" skips "action", jumps to the '&', and returns "123" up to the end
			// of the URL. An absent name, or a URL without '?', returns "".
			int param = pUrl.indexOf('?');

			while (param != -1) {
				eq = pUrl.indexOf('=', param);
				if (eq == -1) {
					break;
				}

				if (pParam.equals(pUrl.substring(param + 1, eq)))
					return pUrl.substring(
							eq + 1,
							pUrl.indexOf('&', eq + 1) == -1 ? pUrl.length()
									: pUrl.indexOf('&', eq + 1));
				param = pUrl.indexOf('&', eq);
			}

			return "";
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// Pairs with onPageStarted, so the overlay shows for the whole time a page is loading.
			PlatformManager.getInstance().hideProgress();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			PlatformManager.getInstance().showProgress();
		}

		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
			super.shouldOverrideUrlLoading(view, url);

			boolean result = false;
			// Command links are handled here and never loaded. An unknown action does nothing, but
			// the link is still treated as handled.
			if (url.startsWith(SdkUtils
					.getUrl(ApiRequest.RequestType.COMMAND))) {
				if (getQueryParam(url, "action")
						.equals("close")) {
					PlatformManager.getInstance().closePlatform();
				} else if (getQueryParam(url, "action")
						.equals("reopen")) {
					view.postUrl(
							SdkUtils.getUrl(ApiRequest.RequestType.PAY),
							ApiRequest.buildPayParams(closeOnFinish,
									payConfig.getPayMoney(), payConfig
											.getCustomInfo()));
				} else if (getQueryParam(url, "action")
						.equals("tel")) {
					String telNum = getQueryParam(url, "phone");
					SdkUtils.dialPhone(telNum);
				}
				result = true;
			} else {
				// Other links are loaded in this WebView, and true is returned so the default
				// handling does not run.
				view.loadUrl(url);
				result = true;
			}
			return result;
		}
	}
}
