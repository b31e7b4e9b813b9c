/*
 * Base for every SDK screen. It holds the root and inner views, a title, and an orientation read
 * from SdkUtils at construction. Subclasses inflate their layout, optionally wrapped in a
 * ScrollView, and PlatformManager.notifyScreen later passes orientation changes through
 * applyOrientation.
 */
package com.dorvafen.platform.ui;

import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

/**
 * 基础UI界面类
 * 
 */
public class Screen {

    /**
     * The view to add to a container: either the inflated layout itself or the ScrollView wrapping
     * it.
     */
    protected View rootView;
    /**
     * Always the inflated layout, even when rootView is a ScrollView around it.
     */
    protected View innerView;
    protected int orientation;
    protected String title = "";

    public View getRootView() {
        return rootView;
    }

    /**
     * The layout is inflated without a parent, so layout params on its XML root are not applied;
     * scrollable wraps the result in a new ScrollView.
     */
    public void inflateLayout(int layoutId,boolean scrollable) {
        innerView = LayoutInflater.from(SdkState.getInstance().getActivity()).inflate(layoutId, null);
        if (scrollable) {
            ScrollView scrollView = new ScrollView(SdkState.getInstance().getActivity());
            scrollView.addView(innerView);
            rootView = scrollView;
        } else {
            rootView = innerView;
        }
    }

    /**
     * Picks an orientation-specific layout and falls back to the bare name. Example:
     * "mf_usercenter" in landscape tries mf_usercenter_l, then mf_usercenter. A name with neither
     * throws RuntimeException.
     */
    public void inflateLayoutByName(String xml, boolean scrollable) {
        int layoutId;
        // 2: 横屏
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only the landscape value selects _l; portrait or any other value tries _p first.
            layoutId = ResourceIds.getLayoutId(xml + "_l");
        } else {
            layoutId = ResourceIds.getLayoutId(xml + "_p");
        }
        if (layoutId == 0) {
            layoutId = ResourceIds.getLayoutId(xml);
        }
        if (layoutId == 0) {
            throw new RuntimeException("no resource " + xml);
        }
        innerView = LayoutInflater.from(SdkState.getInstance().getActivity()).inflate(layoutId, null);
        if (scrollable) {
            ScrollView scrollView = new ScrollView(SdkState.getInstance().getActivity());
            scrollView.addView(innerView);
            rootView = scrollView;
        } else {
            rootView = innerView;
        }
    }

    public String getTitle() {
        return title;
    }

    public View getInnerView() {
        return innerView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets orientation before any subclass constructor body runs, so subclasses inflating in their
     * constructor get the current orientation.
     */
    public Screen() {
        setOrientation(SdkUtils.getScreenOrientation());
    }

    public void applyOrientation(int screenOrientation) {
        // Only stores the value, so layouts that are already inflated are not rebuilt.
        setOrientation(screenOrientation);

    }

    public void setOrientation(int screenOrientation) {
        orientation = screenOrientation;
    }

}
