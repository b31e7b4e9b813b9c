/*
 * Builds form-encoded requests for the account server and sends them off the UI thread. Each
 * request method fills a list of name/value pairs, mostly from the SdkState singleton, and passes
 * it with a URL from SdkUtils.getUrl to startRequest, which runs a RequestTask on a new thread.
 * The task calls postForm synchronously. Unless the shared cancelled flag is set, it then posts a
 * ResultDispatcher to the activity's UI thread, where the listener gets the response text or an
 * error and the progress indicator is hidden. buildPayParams only encodes a pay body and returns
 * its bytes; it sends nothing.
 */
package com.dorvafen.platform.account;

import com.dorvafen.platform.MFInitConfigure;
import com.dorvafen.platform.listener.ResponseListener;
import com.dorvafen.platform.ui.PlatformManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class ApiRequest {

	/**
	 * Selects which endpoint getUrl returns; every account call in this class posts to LOGIN, and
	 * requestBalance posts to BALANCE.
	 */
	public enum RequestType {
		LOGIN, PAY, COMMAND, BALANCE
	}

	/**
	 * A single flag shared by every request; RequestTask reads it after postForm returns to decide
	 * whether the result is delivered at all.
	 */
	static boolean cancelled = false; // 是否取消请求;

	/**
	 * Posts the pairs as a UTF-8 form body and returns the response body decoded as UTF-8. It
	 * returns null when building, sending or reading fails for any reason, and ResultDispatcher
	 * turns null into onError. It blocks until the exchange ends, which is why RequestTask calls
	 * it on its own thread.
	 */
	public static String postForm(String url, List params) {
		// Clearing the flag here means only a setCancelled(true) made while this post is running
		// stops its result from being delivered; one made before the post starts is overwritten.
		cancelled = false;
		String result = null;
		try {
			HttpParams p = new BasicHttpParams();
			// Ten seconds to connect and thirty seconds between reads; hitting either throws an
			// IOException, and the method then returns null.
			HttpConnectionParams.setConnectionTimeout(p, 10000);
			HttpConnectionParams.setSoTimeout(p, 30000);
			// A new client is made for every call, so no connections or cookies carry over between
			// requests.
			HttpClient client = new DefaultHttpClient(p);
			HttpPost postRequest = new HttpPost(url);
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
			postRequest.setEntity(entity);
			SdkUtils.logDebug("post body : " + URLEncodedUtils.format(params, "utf-8"));
			HttpResponse response = client.execute(postRequest);
			HttpEntity responseEntity = response.getEntity();
			result = EntityUtils.toString(responseEntity, "utf-8");
		} catch (ClientProtocolException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Takes appid, key, secret, channel and expansion from the config object, not from SdkState.
	 * It shows no progress, yet ResultDispatcher still calls hideProgress when the reply is
	 * delivered.
	 */
	public static void requestInit(MFInitConfigure config, ResponseListener listener) {
		SdkState state = SdkState.getInstance();
		List params = new LinkedList();
		params.add(new BasicNameValuePair("type", "36")); // sdk SDK请求CODE
		params.add(new BasicNameValuePair("appid", config.getAppId())); // 游戏分配的appId
		params.add(new BasicNameValuePair("mfkey", config.getAppKey())); // 游戏分配的MF_KEY
		params.add(new BasicNameValuePair("mfsecret", config.getAppSecret())); // 游戏分配的secret
		// Concatenating with an empty string turns whatever getChannel returns into text.
		params.add(new BasicNameValuePair("channel", config.getChannel() + ""));
		params.add(new BasicNameValuePair("expansion", config.getExpansion()));
		params.add(new BasicNameValuePair("returntype", "1"));
		params.add(new BasicNameValuePair("mac", state.getMacAddress())); // 获取本地MAC地址
		params.add(new BasicNameValuePair("ostype", state.getOsType())); // 在Android下值永远都为
																			// 6
		startRequest(SdkUtils.getUrl(RequestType.LOGIN), params, listener);
	}

	/**
	 * Sends a request to the login endpoint carrying app, channel and device fields but no
	 * username or password.
	 */
	public static void requestQuickLogin(ResponseListener listener) {
		// Shows progress before the background request starts; ResultDispatcher hides it when the
		// result is delivered, but nothing here hides it if the request was cancelled.
		PlatformManager.getInstance().showProgress();
		SdkState state = SdkState.getInstance();
		List params = new LinkedList();
		params.add(new BasicNameValuePair("type", "46"));
		params.add(new BasicNameValuePair("appid", state.getAppId()));
		params.add(new BasicNameValuePair("channel", state.getChannel()));
		params.add(new BasicNameValuePair("mac", state.getMacAddress()));
		params.add(new BasicNameValuePair("ostype", state.getOsType()));
		params.add(new BasicNameValuePair("logintype", "0"));
		params.add(new BasicNameValuePair("version", "10"));
		params.add(new BasicNameValuePair("returntype", "1"));
		startRequest(SdkUtils.getUrl(RequestType.LOGIN), params, listener);
	}

	/**
	 * Sends the phone number together with the username and password stored in SdkState; the
	 * password goes exactly as stored, without encryptPassword.
	 */
	public static void requestBindCode(String msisdn, ResponseListener listener) {
		PlatformManager.getInstance().showProgress();
		SdkState state = SdkState.getInstance();
		List params = new LinkedList();
		params.add(new BasicNameValuePair("type", "22"));
		params.add(new BasicNameValuePair("appid", state.getAppId()));
		params.add(new BasicNameValuePair("msisdn", msisdn));
		params.add(new BasicNameValuePair("username", state.getUsername()));
		params.add(new BasicNameValuePair("password", state.getPassword()));
		params.add(new BasicNameValuePair("returntype", "1"));
		startRequest(SdkUtils.getUrl(RequestType.LOGIN), params, listener);
	}

	/**
	 * Unlike the stored-password calls, the password is first passed through encryptPassword and
	 * sent as the uppercase hex string it returns; the username goes as given.
	 */
	public static void requestPasswordLogin(String username, String password, ResponseListener listener) {
		PlatformManager.getInstance().showProgress();
		String encryptPwd = SdkUtils.encryptPassword(password);
		SdkState state = SdkState.getInstance();
		List params = new LinkedList();
		params.add(new BasicNameValuePair("type", "37"));
		params.add(new BasicNameValuePair("appid", state.getAppId()));
		params.add(new BasicNameValuePair("channel", state.getChannel()));
		params.add(new BasicNameValuePair("mac", state.getMacAddress()));
		params.add(new BasicNameValuePair("ostype", state.getOsType()));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", encryptPwd));
		params.add(new BasicNameValuePair("logintype", "0"));
		params.add(new BasicNameValuePair("noservlist", "1"));
		params.add(new BasicNameValuePair("returntype", "1"));
		startRequest(SdkUtils.getUrl(RequestType.LOGIN), params, listener);
	}

	/**
	 * Starts a new, unpooled thread for each request, so calls run concurrently and their results
	 * may reach listeners in any order.
	 */
	private static void startRequest(String url, List params, ResponseListener listener) {
		Thread t = new Thread(new RequestTask(url, params, listener));
		t.start();
	}

	/**
	 * Sets the flag read by every RequestTask; true suppresses delivery of any post already
	 * running, until the next postForm call clears it.
	 */
	public static void setCancelled(boolean cancelled) {
		ApiRequest.cancelled = cancelled;
	}

	/**
	 * Encodes a pay body as UTF-8 form bytes for the caller to send. isconsume becomes 1 or 0 and
	 * orderAmount becomes its decimal text, so (true, 600, "x") ends with
	 * gamesendmoney=600&extention=x&isconsume=1.
	 */
	public static byte[] buildPayParams(boolean isconsume, int orderAmount, String extension) {
		SdkState state = SdkState.getInstance();
		List params = new LinkedList();
		params.add(new BasicNameValuePair("appid", state.getAppId()));
		params.add(new BasicNameValuePair("channel", state.getChannel()));
		params.add(new BasicNameValuePair("mac", state.getMacAddress()));
		params.add(new BasicNameValuePair("ostype", state.getOsType()));
		params.add(new BasicNameValuePair("username", state.getUsername()));
		params.add(new BasicNameValuePair("gamesendmoney", orderAmount + ""));
		params.add(new BasicNameValuePair("extention", extension));
		params.add(new BasicNameValuePair("isconsume", (isconsume ? "1" : "0")));
		String result = URLEncodedUtils.format(params, "utf-8");
		SdkUtils.logDebug(result);
		byte[] postData = null;
		try {
			// Java requires every platform to support UTF-8, so this catch is not reached in
			// practice and the method returns the bytes.
			postData = result.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return postData;
	}

	/**
	 * Posts the player's identity fields to the BALANCE endpoint without showing progress; the
	 * formatted body is built only to pass to logDebug.
	 */
	public static void requestBalance(ResponseListener listener) {
		SdkState state = SdkState.getInstance();
		List params = new LinkedList();
		params.add(new BasicNameValuePair("appid", state.getAppId()));
		params.add(new BasicNameValuePair("channel", state.getChannel()));
		params.add(new BasicNameValuePair("mac", state.getMacAddress()));
		params.add(new BasicNameValuePair("ostype", state.getOsType()));
		params.add(new BasicNameValuePair("username", state.getUsername()));
		String body = URLEncodedUtils.format(params, "utf-8");
		SdkUtils.logDebug(body);
		startRequest(SdkUtils.getUrl(RequestType.BALANCE), params, listener);
	}

	/**
	 * Sends the verification code with the stored username and password; as in requestBindCode,
	 * the password goes exactly as stored.
	 */
	public static void requestBindPhone(String verificationCode, ResponseListener listener) {
		PlatformManager.getInstance().showProgress();
		SdkState state = SdkState.getInstance();
		List params = new LinkedList();
		params.add(new BasicNameValuePair("type", "23"));
		params.add(new BasicNameValuePair("appid", state.getAppId()));
		params.add(new BasicNameValuePair("verificationcode", verificationCode));
		params.add(new BasicNameValuePair("username", state.getUsername()));
		params.add(new BasicNameValuePair("password", state.getPassword()));
		params.add(new BasicNameValuePair("returntype", "1"));
		startRequest(SdkUtils.getUrl(RequestType.LOGIN), params, listener);
	}

	/**
	 * Builds the same fields as requestPasswordLogin, including the encrypted password and
	 * noservlist, and differs only in the type code.
	 */
	public static void requestAccountRegister(String username, String password, ResponseListener listener) {
		PlatformManager.getInstance().showProgress();
		String encryptPwd = SdkUtils.encryptPassword(password);
		SdkState state = SdkState.getInstance();
		List params = new LinkedList();
		params.add(new BasicNameValuePair("type", "38"));
		params.add(new BasicNameValuePair("appid", state.getAppId()));
		params.add(new BasicNameValuePair("channel", state.getChannel()));
		params.add(new BasicNameValuePair("mac", state.getMacAddress()));
		params.add(new BasicNameValuePair("ostype", state.getOsType()));
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("password", encryptPwd));
		params.add(new BasicNameValuePair("logintype", "0"));
		params.add(new BasicNameValuePair("noservlist", "1"));
		params.add(new BasicNameValuePair("returntype", "1"));
		startRequest(SdkUtils.getUrl(RequestType.LOGIN), params, listener);
	}

	/**
	 * Sends the username under the key mfsdk_username instead of username, plus the phone number;
	 * no password or device fields are included.
	 */
	public static void requestFindPassword(String username, String msisdn, ResponseListener listener) {
		PlatformManager.getInstance().showProgress();
		SdkState state = SdkState.getInstance();
		List params = new LinkedList();
		params.add(new BasicNameValuePair("type", "26"));
		params.add(new BasicNameValuePair("appid", state.getAppId()));
		params.add(new BasicNameValuePair("mfsdk_username", username));
		params.add(new BasicNameValuePair("msisdn", msisdn));
		params.add(new BasicNameValuePair("returntype", "1"));
		startRequest(SdkUtils.getUrl(RequestType.LOGIN), params, listener);
	}

}
