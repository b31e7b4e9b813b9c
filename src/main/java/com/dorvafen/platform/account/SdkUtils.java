/*
 * Static helpers shared by the account code, all reaching the host activity through SdkState. They
 * resolve orientation and strings, pick endpoint URLs, RSA-encrypt passwords to hex, read streams,
 * and show dialogs and toasts. They also hide the keyboard, check the network and MAC address, and
 * open the dialer. Only logError writes to the Android log, because logDebug and logInfo have
 * empty bodies.
 */
package com.dorvafen.platform.account;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dorvafen.platform.MFPlatform;
import com.dorvafen.platform.account.ApiRequest.RequestType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;
import java.util.Locale;

import javax.crypto.Cipher;

public class SdkUtils {

	/**
	 * The one Toast that showToast reuses, so a new message replaces the text shown instead of
	 * queueing behind it.
	 */
	private static Toast toast;

	/**
	 * Returns the stored orientation, unless it equals MFPlatform.ORIENTATION_AUTOROTATE; in that
	 * case the activity's current configuration orientation is returned instead.
	 */
	public static int getScreenOrientation() {
		int orientation = SdkState.getInstance().getOrientation();
		if (orientation == MFPlatform.ORIENTATION_AUTOROTATE) {
			orientation = SdkState.getInstance().getActivity().getResources()
					.getConfiguration().orientation;
		}
		return orientation;
	}

	/**
	 * Returns an empty string instead of throwing when the id is unknown or the activity is
	 * missing.
	 */
	public static String getString(int id) {
		String result = "";
		try {
			result = SdkState.getInstance().getActivity().getString(id);
		} catch (Resources.NotFoundException e) {
			SdkUtils.logInfo("String resource ID #0x" + Integer.toHexString(id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A non-empty override stored in SdkState always wins. Otherwise serverMode picks the URL: 1
	 * and 2 map to fixed http endpoints and any other mode to the https default. PAY reads the
	 * index override and COMMAND reads the pay override. For example, BALANCE with no override and
	 * mode 2 returns the mode-2 balance URL.
	 */
	public static String getUrl(RequestType type) {
		int serverMode = SdkState.getInstance().getServerMode();
		SdkState state = SdkState.getInstance();
		String url = "";
		switch (type) {
		case LOGIN:
			if (state.getLoginUrl().length() > 0) {
				url = state.getLoginUrl();
			} else {
				if (serverMode == 1) {
					url = "http://test.platform.example:18080/passport/common";
				} else if (serverMode == 2) {
					url = "http://staging.platform.example:18023/passport/common";
				} else {
					url = "https://passport.platform.example/common";
				}
			}
			break;
		case PAY:
			if (state.getIndexUrl().length() > 0) {
				url = state.getIndexUrl();
			} else {
				if (serverMode == 1) {
					url = "http://test.platform.example:18080/mfsdk/index-index.do";
				} else if (serverMode == 2) {
					url = "http://staging.platform.example:18023/mfsdk/index-index.do";
				} else {
					url = "https://sdk.platform.example/index-index.do";
				}
			}
			break;
		case COMMAND:
			if (state.getPayUrl().length() > 0) {
				url = state.getPayUrl();
			} else {
				if (serverMode == 1) {
					url = "http://test.platform.example:18080/mfsdk/pay-result.do";
				} else if (serverMode == 2) {
					url = "http://staging.platform.example:18023/mfsdk/pay-result.do";
				} else {
					url = "https://sdk.platform.example/pay-result.do";
				}
			}
			break;
		case BALANCE:
			if (state.getBalanceUrl().length() > 0) {
				url = state.getBalanceUrl();
			} else {
				if (serverMode == 1) {
					url = "http://test.platform.example:18080/mfsdk/index-balance.do";
				} else if (serverMode == 2) {
					url = "http://staging.platform.example:18023/mfsdk/index-balance.do";
				} else {
					url = "https://sdk.platform.example/index-balance.do";
				}
			}
			break;
		}
		return url;
	}

	/**
	 * Decodes the stream as UTF-8 and adds a newline after every line, so input a CRLF b comes
	 * back as a, newline, b, newline. On a read error it returns the text read so far. The stream
	 * is not closed here.
	 */
	public static String readStream(InputStream is) {
		InputStreamReader isr = null;
		try {
			isr = new InputStreamReader(is, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader bufferedReader = new BufferedReader(isr);
		StringBuffer stringBuffer = new StringBuffer("");
		String line;
		try {
			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line);
				stringBuffer.append("\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return stringBuffer.toString();
	}

	/**
	 * @param plainText
	 *            明文
	 * @param exponentText
	 *            指数
	 * @param modulusText
	 *            幂模
	 * @return 密文
	 */
	public static String encryptWithRsa(String plainText, String exponentText,
			String modulusText) {
		// Both key parts are parsed as decimal strings. Any failure, including plain text too long
		// for the key under PKCS#1 padding, is swallowed and leaves the result null.
		String cipherText = null;
		try {
			BigInteger modulus = new BigInteger(modulusText);
			BigInteger exponent = new BigInteger(exponentText);
			RSAPublicKeySpec spec = new RSAPublicKeySpec(modulus, exponent);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey publicKey = keyFactory.generatePublic(spec);
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);

			// The plain text is turned into bytes with the platform default charset before
			// encryption.
			byte[] raw = cipher.doFinal(plainText.getBytes());

			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < raw.length; i++) {
				// Masking with 0xFF maps a signed byte to 0..255, and single digits get a leading
				// zero. So bytes -1 and 10 become FF and 0A, always two hex characters per byte.
				String hex = Integer.toHexString(raw[i] & 0xFF);
				if (hex.length() == 1) {
					hex = '0' + hex;
				}
				hexString.append(hex.toUpperCase(Locale.getDefault()));
			}
			cipherText = hexString.toString();
		} catch (Exception e) {
		}
		return cipherText;
	}

	/**
	 * Null views are ignored; otherwise a tap on the view hides the soft keyboard through
	 * HideKeyboardOnClick.
	 */
	public static void enableHideKeyboardOnClick(View view) {
		if (view == null) {
			return;
		}
		view.setClickable(true);
		view.setOnClickListener(new HideKeyboardOnClick());
	}

	public static void logDebug(String info) {
	}

	/**
	 * The confirm button has no listener, so it only dismisses the dialog; like the other dialog
	 * helpers it needs the activity set and must run on the UI thread.
	 */
	public static void showDialog(String title, String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SdkState.getInstance().getActivity());
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", null);
		builder.show();
	}

	public static void showDialogWithButton(String title, String msg, String buttonText, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(SdkState.getInstance().getActivity());
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(buttonText, listener);
		builder.show();
	}

	/**
	 * Falls back to the text null when the Wi-Fi service, its connection info or the address is
	 * missing or empty. This way the mac request parameter is never a Java null.
	 */
	public static String getMacAddress() {
		WifiManager wifi = (WifiManager) SdkState.getInstance().getActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = null;
		if (wifi != null) {
			info = wifi.getConnectionInfo();
		}
		String result = "null";
		if (info != null) {
			result = info.getMacAddress();
			if (result == null || result.equals("")) {
				result = "null";
			}
		}
		return result;
	}

	public static void logInfo(String info) {
	}

	/**
	 * Returns false when the named string resource does not exist (id 0); otherwise compares its
	 * localized text with otherString exactly.
	 */
	public static boolean resourceEquals(String resourceName, String otherString) {
		int id = ResourceIds.getStringId(resourceName);
		if (id != 0) {
			if (getString(id).equals(otherString)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Does nothing when no view has focus, because the window token is taken from the focused
	 * view.
	 */
	public static void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) SdkState.getInstance().getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = SdkState.getInstance().getActivity().getCurrentFocus();
		if (v != null) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void logError(String info) {
		Log.e("MF_SDK_LOG", info);
	}

	/**
	 * The toast keeps the activity it was created with on the first call; later calls only change
	 * its text and show it again.
	 */
	public static void showToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(SdkState.getInstance().getActivity(), msg,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}

	/**
	 * Reports true when the connectivity service or its network list is unavailable, treating a
	 * state it cannot check as connected. Otherwise it is true only if some network is CONNECTED.
	 */
	public static boolean isNetworkAvailable() {
		boolean result = false;
		ConnectivityManager conn = (ConnectivityManager) SdkState
				.getInstance().getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conn == null) {
			result = true;
			logInfo("checkNetworkState failed!");
		} else {
			NetworkInfo[] allNetworkInfo = conn.getAllNetworkInfo();
			if (allNetworkInfo == null) {
				result = true;
				logInfo("checkNetworkState failed!");
			} else {
				for (int i = 0; i < allNetworkInfo.length; i++) {
					if (allNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						result = true;
						logDebug("checkNetworkState success!");
						break;
					}
				}
				if (result == false) {
					logInfo("network not connected!");
				}
			}
		}
		return result;
	}

	/**
	 * Encrypts with fixed public key parts given as decimal strings; the result is uppercase hex,
	 * or null if encryption fails.
	 */
	public static String encryptPassword(String passwd) {
		String SESSION_KEY_EXPONENT = "65537";
		String SESSION_KEY_MODULUS = "9446975077577915259011074484362631336959847878979744841824112327212841217175239862620933003732561807083079816738401533735419657074389096559127020850161131";
		return encryptWithRsa(passwd, SESSION_KEY_EXPONENT, SESSION_KEY_MODULUS);
	}

	/**
	 * ACTION_DIAL only opens the dialer with the number filled in; the user still has to place the
	 * call.
	 */
	public static void dialPhone(String phoneNum) {
		Uri uri = Uri.parse("tel:" + phoneNum);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		SdkState.getInstance().getActivity().startActivity(intent);
	}

	/**
	 * The same dial intent with FLAG_ACTIVITY_NEW_TASK added, so the dialer starts in a task of
	 * its own.
	 */
	public static void dialPhoneNewTask(String phoneNumber) {
		logDebug("doDial");
		Intent tel = new Intent();
		tel.setAction(Intent.ACTION_DIAL);
		tel.setData(Uri.parse("tel:" + phoneNumber));
		tel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SdkState.getInstance().getActivity().startActivity(tel);
	}
}
