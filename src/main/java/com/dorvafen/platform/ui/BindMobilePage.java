/*
 * Shows a prompt page asking the user to bind a mobile phone, with a bind button and a leave
 * button. Binding pushes a BindPhonePage onto the hosting navigation stack with animation, while
 * leaving closes the whole platform. The back button is hidden, so the prompt cannot simply be
 * popped.
 */
package com.dorvafen.platform.ui;

import android.view.View;
import android.widget.Button;

import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkUtils;

public class BindMobilePage extends BasePage {
	public BindMobilePage() {
		setTitle(SdkUtils.getString(ResourceIds.getStringId("mf_title_bindMobilePhone")));
		initView();
	}

	private void initView() {
		inflateLayoutByName("mf_prompt_binding", true);

		Button bindBtn = (Button) rootView.findViewById(ResourceIds.getViewId("mf_prompt_binding_bind"));
		bindBtn.setOnClickListener(new BindPromptBindClickListener(this));

		Button leaveBtn = (Button) rootView.findViewById(ResourceIds.getViewId("mf_prompt_binding_leave"));
		leaveBtn.setOnClickListener(new BindPromptLeaveClickListener(this));
	}

	final void showBindForm() {
		BindPhonePage bindPhonePage = new BindPhonePage(false);
		// The page is created with false and pushed onto the same host that shows this prompt, so
		// the back button returns here.
		getHost().pushPage(bindPhonePage, true);
	}

	@Override
	public void onPageShown(NavigationController navigation) {
		// NavigationController refreshes the nav bar before calling this, so hiding the back
		// button here is not undone while this page is on top.
		navigation.getLeftButton().setVisibility(View.INVISIBLE);
	}

	public void closePage() {
		PlatformManager.getInstance().closePlatform();
	}
}
