/*
 * Holds the single controller that drives the SDK's UI. init stores the app settings in SdkState
 * and sends the init request with this instance as listener, so onResponse or onError turns the
 * reply into the init-finish callback. startPlatform records which page to show and launches
 * MFPlatformActivity. attach then builds the shared frame and, through createScreen, the screen
 * for that page. Progress and touch-blocking overlays are added to and removed from the same
 * container by tag, and destroy notifies lifecycle listeners, fires the exit listener and drops
 * the singleton.
 */
package com.dorvafen.platform.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvafen.platform.MFCallBackListener;
import com.dorvafen.platform.MFInitConfigure;
import com.dorvafen.platform.MFPlatform;
import com.dorvafen.platform.MFPayConfigure;
import com.dorvafen.platform.listener.LifecycleListener;
import com.dorvafen.platform.listener.ResponseListener;
import com.dorvafen.platform.account.ApiRequest;
import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;
import com.dorvafen.platform.activity.MFPlatformActivity;

import java.util.Iterator;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 支付SDK的总控，负责总接口调度
 * 
 */
public class PlatformManager implements ResponseListener{

    // 单例
    private static PlatformManager instance = null;
    // 各个平台
    public static enum PageType {
        LOGIN, PAY, USERCENTER
    };

    /**
     * Static, so it survives destroy resetting the singleton, and setExitListener works before any
     * instance exists.
     */
    private static MFCallBackListener.ExitPlatformListener exitListener = null;
    private FrameLayout contentContainer = null;
    private LinearLayout contentView = null;
    /**
     * The screen that createScreen returned, or null when PAY or USERCENTER was requested without
     * a login.
     */
    private Screen currentScreen = null;

    private MFPayConfigure payConfigure = null;
    private PageType currentPage;
    private MFInitConfigure initConfigure = null;
    private MFCallBackListener callBackListener = new MFCallBackListener();
    /**
     * Holds LifecycleListener entries, kept unique by equals in addListener and notified newest
     * first in onExit.
     */
    private Vector listeners = new Vector();
    /**
     * Set when startPlatform launches the activity, and while it is set, further startPlatform
     * calls are ignored. The new instance created after destroy starts with it false.
     */
    private boolean closing = false;

    private PlatformManager() {
    }

    /**
     * Builds the screen for currentPage and adds its view to contentContainer, so attach must
     * create the container first. PAY adds the PayPage view directly, while USERCENTER and LOGIN
     * wrap their first page in a NavigationController, which becomes the returned screen. PAY and
     * USERCENTER need a logged-in user; without one, a toast is shown and null is returned,
     * leaving the container empty.
     */
    private Screen createScreen(Context activity) {
        Screen screen = null;
        NavigationController nc;
        switch (currentPage) {
        case PAY:
            if (SdkState.getInstance().isLoggedIn()) {
                screen = new PayPage(true, payConfigure);
                contentContainer.addView(screen.getRootView());
            } else {
                SdkUtils.showToast("请先登录");
            }
            break;
        case USERCENTER:
            if (SdkState.getInstance().isLoggedIn()) {
                BasePage userCenterPage = new UserCenterPage();
                nc = new NavigationController();
                screen = nc;
                nc.init(activity, userCenterPage);
                contentContainer.addView(nc.getRootView());
            } else {
                SdkUtils.showToast("请先登录");
            }

            break;
        case LOGIN:
            BasePage loginPage = new LoginPage();
            nc = new NavigationController();
            screen = nc;
            nc.init(activity, loginPage);
            contentContainer.addView(nc.getRootView());
            break;
        default:
            break;

        }
        return screen;
    }

    /**
     * Creates the singleton on first use; destroy clears it, so the next call builds a new one.
     */
    public static PlatformManager getInstance() {
        if (instance == null) {
            instance = new PlatformManager();
        }
        return instance;
    }

    /**
     * 渠道商SDK初始化
     * 
     * @param activity 渠道商Activity
     * @param initConfig 初始化配置参数
     * @param listener 初始化回调监听者
     */
    public static void init(Activity activity, MFInitConfigure initConfig, MFCallBackListener.InitFinishListener listener) {
        // Missing arguments only log an error, and the listener is not called in that case.
        if (activity == null || initConfig == null) {
            SdkUtils.logError("SDK初始化失败，缺少必要的初始化参数");
            return;
        }
        PlatformManager instance = PlatformManager.getInstance();

        SdkState sdkState = SdkState.getInstance();
        sdkState.setActivity(activity);
        sdkState.setAppId(initConfig.getAppId());
        sdkState.setAppKey(initConfig.getAppKey());
        sdkState.setChannel(String.valueOf(initConfig.getChannel()));
        sdkState.setLoginUrl(initConfig.getTestUrl1());
        sdkState.setIndexUrl(initConfig.getTestUrl2());
        sdkState.setPayUrl(initConfig.getTestUrl3());
        sdkState.setBalanceUrl(initConfig.getTestUrl4());
        // The listener is stored before the network check so the offline failure below can still
        // reach it.
        instance.callBackListener.setInitFinishListener(listener);

        if (!SdkUtils.isNetworkAvailable()) {
            String msg = SdkUtils.getString(ResourceIds.getStringId("mf_sdk_warning_init3"));
            // When offline, status -99 is reported and no request is sent.
            instance.notifyInitFinish("-99", msg);
            return;
        }

        // initConfigure is kept for onResponse, which copies the app id, key and channel from it
        // again on success.
        instance.initConfigure = initConfig;
        ApiRequest.requestInit(initConfig, instance);
    }

    /**
     * Opens MFPlatformActivity for the given page. PAY needs an MFPayConfigure as arg. LOGIN
     * expects listener to be a LoginResultListener, or the cast throws ClassCastException.
     */
    public static void startPlatform(Context context, MFCallBackListener.CallBackListener listener, PageType type, Object arg) {
        if (context == null) {
            SdkUtils.logError("SDK界面启动失败，context不能为空");
            return;
        }
        PlatformManager instance = PlatformManager.getInstance();
        if (instance.closing) {
            SdkUtils.logDebug("sdk is closeing, don't open another one!");
            return;
        }
        instance.currentPage = type;
        switch (type) {
        case PAY:
            if (arg == null) {
                SdkUtils.logError("充值界面启动失败，缺少必要的充值参数");
                return;
            } else {
                instance.payConfigure = (MFPayConfigure) arg;
            }
            break;
        case LOGIN:
            instance.callBackListener.setLoginResultListener((MFCallBackListener.LoginResultListener) listener);
            break;
        case USERCENTER:
            break;
        default:
            return;
        }
        // closing is set only after the page type passes its checks, so a PAY call rejected for a
        // missing arg can be retried.
        instance.closing = true;
        Intent intent = new Intent(context, MFPlatformActivity.class);
        context.startActivity(intent);
    }

    public static void setExitListener(MFCallBackListener.ExitPlatformListener exitListener) {
        PlatformManager.exitListener = exitListener;
    }

    /**
     * Converts the status text to an int for the callback: "1" gives 1, "-99" gives -99, and any
     * non-numeric text falls back to -128.
     */
    private void notifyInitFinish(String status, String message) {
        PlatformManager instance = PlatformManager.getInstance();
        int code = -128;
        try {
            code = Integer.valueOf(status);
        } catch (NumberFormatException e) {
        }
        instance.callBackListener.onInitFinishCallBack(code, message);
    }

    /**
     * With enable false, adds one clickable full-size translucent layer tagged touchViewTag on top
     * of the container, so taps no longer reach the views below; with enable true, removes that
     * layer. The tag lookup keeps repeated calls from stacking layers.
     */
    private void setTouchEnabled(boolean enable) {
        if (enable) {
            if (contentContainer != null) {
                if (contentContainer.findViewWithTag("touchViewTag") != null) {
                    contentContainer.removeView(contentContainer.findViewWithTag("touchViewTag"));
                }
            }
        } else {
            if (contentContainer != null) {
                if (contentContainer.findViewWithTag("touchViewTag") == null) {
                    RelativeLayout touchLayout = new RelativeLayout(SdkState.getInstance().getActivity());
                    RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    touchLayout.setLayoutParams(p);
                    touchLayout.setTag("touchViewTag");
                    touchLayout.setBackgroundColor(0x99000000);
                    touchLayout.setClickable(true);
                    contentContainer.addView(touchLayout);
                }
            }
        }
    }

    public static String getVersion() {
        return "2.1.1";
    }

    /**
     * Gives callBackListener to each registered lifecycle listener, newest first, then clears the
     * list, fires the exit listener if one is set, and marks ApiRequest as cancelled.
     */
    private void onExit() {
        for (int i = listeners.size() - 1; i >= 0; i--) {
            LifecycleListener l = (LifecycleListener) listeners.elementAt(i);
            l.deliverResult(callBackListener);
        }
        listeners.removeAllElements();
        if (exitListener != null) {
            exitListener.onExitPlatformCallBack();
        }

        ApiRequest.setCancelled(true);
    }

    /**
     * orientation is the value passed to the current screen. Nothing happens while no screen
     * exists, e.g. after a PAY or USERCENTER launch without login.
     */
    public void notifyScreen(int orientation) {
        if (currentScreen != null) {
            SdkUtils.hideKeyboard();
            currentScreen.applyOrientation(orientation);
        }
    }

    public void attach(Activity activity) {
        SdkState.getInstance().setActivity(activity);
        int ori = SdkState.getInstance().getOrientation();
        // 1: 竖屏, 2: 横屏, 其他: 随传感器
        if(ori == MFPlatform.ORIENTATION_PORTRAIT){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }else if(ori == MFPlatform.ORIENTATION_LANDSCAPE){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        LayoutInflater inflateView = LayoutInflater.from(activity);
        // The frame is inflated without a parent, and getContentView returns it.
        contentView = (LinearLayout) inflateView.inflate(ResourceIds.getLayoutId("mf_platform"), null);
        SdkUtils.enableHideKeyboardOnClick(contentView);
        // contentContainer is where createScreen, the progress overlay and the touch overlay all
        // add their views.
        contentContainer = (FrameLayout) contentView.findViewById(ResourceIds.getViewId("mf_sdk_content_view"));
        
        ImageView closeButton = (ImageView) contentView.findViewById(ResourceIds.getViewId("mf_title_bar_close"));
        closeButton.setClickable(true);
        closeButton.setOnClickListener(new CloseClickListener(this));
        // createScreen runs last because it adds views to contentContainer and reads the
        // currentPage that startPlatform set.
        currentScreen = createScreen(activity);
    }

    public void addListener(LifecycleListener listener) {
        // A listener equal to one already in the list is ignored, so each listener is notified at
        // most once per onExit.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            LifecycleListener lifecycleListener = (LifecycleListener) iterator.next();
            if (lifecycleListener.equals(listener)) {
                return;
            }
        }
        listeners.addElement(listener);
    }

    @Override
    public void onResponse(String result) {
        String status = "-100", message = "";
        try {
            JSONObject jsonObj = new JSONObject(result);
            status = jsonObj.getString("status");
            message = jsonObj.getString("message");
            // Initialized is cleared first, so any status other than "1", or a later parse error,
            // leaves the SDK uninitialized.
            SdkState.getInstance().setInitialized(false);
            if (status.equals("1")) {
                SdkState state = SdkState.getInstance();
                // The success path needs cpinfo and bbsurl. cpinfo is the service phone, and bbsurl
                // the forum page that BbsPage loads.
                state.setAppId(initConfigure.getAppId());
                state.setAppKey(initConfigure.getAppKey());
                state.setChannel(String.valueOf(initConfigure.getChannel()));
                state.setServicePhone(jsonObj.getString("cpinfo"));
                state.setBbsUrl(jsonObj.getString("bbsurl"));
                state.setInitialized(true);
                SdkUtils.logDebug("init sdk finish!");
            } else {
                SdkUtils.logInfo("init sdk failed!");
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception reports status -100 with the local mf_sdk_warning_init1 text. For
            // example, {"status":"1","message":"ok"} without cpinfo throws at getString and ends
            // as -100, with initialized cleared.
            status = "-100";
            message = SdkUtils.getString(ResourceIds.getStringId("mf_sdk_warning_init1"));
            SdkUtils.logInfo("init sdk failed!");

        }
        // Each reply, success or failure, ends in one init-finish callback.
        notifyInitFinish(status, message);
    }

    public void removeListener(LifecycleListener listener) {
        for (int i = 0; i < listeners.size(); i++) {
            if (((LifecycleListener) listeners.elementAt(i)).equals(listener)) {
                listeners.removeElementAt(i);
                return;
            }
        }
    }

    @Override
    public void onError(String result) {
        // Request errors report status -100, with the error text as the message.
        notifyInitFinish("-100", result);
        SdkUtils.logInfo("requestError, init sdk failed!");
    }

    public View getContentView() {
        return contentView;
    }

    public void closePlatform() {
        // The touch-blocking layer is added before finish, so taps made while the activity closes
        // reach no screen.
        setTouchEnabled(false);
        Activity activity = SdkState.getInstance().getActivity();
        activity.finish();
    }

    public void showProgress() {
        if (contentContainer != null) {
            // At most one progress view is kept: a view tagged MFPROGRESS_BAR is looked up first,
            // and a new ProgressOverlay is added only when none is found.
            if (contentContainer.findViewWithTag("MFPROGRESS_BAR") == null) {
                ProgressOverlay p = new ProgressOverlay();
                contentContainer.addView(p.getView());
            }
        }
    }

    public void hideProgress() {
        if (contentContainer != null) {
            // Removes the view tagged MFPROGRESS_BAR; when none is showing, or before attach, this
            // does nothing.
            if (contentContainer.findViewWithTag("MFPROGRESS_BAR") != null) {
                contentContainer.removeView(contentContainer.findViewWithTag("MFPROGRESS_BAR"));
            }
        }
    }

    public void destroy() {
        // onExit runs before the singleton is dropped, so listeners still receive this instance's
        // callBackListener.
        onExit();
        instance = null;
    }
}
