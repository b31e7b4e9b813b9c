/*
 * Shows a static article page by inflating the scrollable mf_article layout and filling its text
 * view with the whole register_protocol raw resource, read as one string.
 */
package com.dorvafen.platform.ui;

import android.widget.TextView;

import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

public class ArticlePage extends BasePage {

    public ArticlePage() {
        initView();
    }

    private void initView() {
        setTitle(SdkUtils.getString(ResourceIds.getStringId("mf_title_article")));
        inflateLayout(ResourceIds.getLayoutId("mf_article"), true);
        // The raw resource is opened through the activity stored in SdkState, so init or attach
        // must have stored one before this page is built.
        String content = SdkUtils.readStream(SdkState.getInstance().getActivity().getResources().openRawResource(ResourceIds.getRawId("register_protocol")));
        TextView articleTextView = (TextView) rootView.findViewById(ResourceIds.getViewId("mf_article_content"));
        articleTextView.setText(content);
    }

}
