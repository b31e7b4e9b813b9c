/*
 * Runs phone binding in two steps: requestCode checks the entered number and asks the server for a
 * code, then submitCode sends the typed code to bind the phone. Both requests report to this
 * page's onResponse, and the step field tells it which request answered. A successful code request
 * moves focus to the code field, and a successful bind closes the platform. A server failure shows
 * the server's message, and a request error shows the raw error text.
 */
package com.dorvafen.platform.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvafen.platform.listener.ResponseListener;
import com.dorvafen.platform.account.ApiRequest;
import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

import org.json.JSONObject;

public class BindPhonePage extends BasePage implements ResponseListener {

    /**
     * 0 after a code request and 1 after a bind submission; onResponse reads it to choose how to
     * handle a success.
     */
    private int step;
    private boolean backButtonVisible;

    public BindPhonePage(boolean backButtonVisible) {
        this.backButtonVisible = backButtonVisible;
        setTitle(SdkUtils.getString(ResourceIds.getStringId("mf_title_bindMobilePhone")));
        initViews();
    }

    private void initViews() {
        inflateLayoutByName("mf_binding_mobile_phone", true);
        SdkUtils.enableHideKeyboardOnClick(getInnerView());
        SdkState sState = SdkState.getInstance();
        TextView bindMobilePhoneRemindTitle = (TextView) rootView.findViewById(ResourceIds.getViewId("mf_bind_mobile_phone_account_text_view"));
        if (bindMobilePhoneRemindTitle != null) {
            // Appends the logged-in username to the prompt text already in the layout.
            bindMobilePhoneRemindTitle.setText(bindMobilePhoneRemindTitle.getText() + sState.getUsername());
        }

        Button button = (Button) rootView.findViewById(ResourceIds.getViewId("mf_bind_mobile_phone_code_button"));
        if (button != null) {
            button.setOnClickListener(new CodeButtonClickListener(this));
        }

        button = (Button) rootView.findViewById(ResourceIds.getViewId("mf_bind_mobile_phone_bind_button"));
        if (button != null) {
            button.setOnClickListener(new BindButtonClickListener(this));
        }

        EditText codeEditText = (EditText) rootView.findViewById(ResourceIds.getViewId("mf_bind_mobile_phone_code_edit_text"));
        if (codeEditText != null) {
            codeEditText.setOnEditorActionListener(new BindPhoneEditorListener(this));
        }
    }

    final void requestCode() {
        EditText phoneEditText = (EditText) rootView.findViewById(ResourceIds.getViewId("mf_bind_mobile_phone_number_text_Field"));
        String phoneNum = phoneEditText.getText().toString();
        int length = phoneNum.length();
        // Accepted lengths are 8 to 14 characters: a 7-character number gets warning1, and an
        // 11-character one is sent.
        if (length == 0) {
            SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_bind_mobile_phone_input_phone_text_view")));
            return;
        } else if (length <= 7 || length >= 15) {
            SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_bind_mobile_phone_warning1")));
            return;
        } else {
            ApiRequest.requestBindCode(phoneNum, this);
            step = 0;
        }
    }

    final void submitCode() {
        SdkUtils.hideKeyboard();
        EditText codeEditText = (EditText) rootView.findViewById(ResourceIds.getViewId("mf_bind_mobile_phone_code_edit_text"));
        String code = codeEditText.getText().toString();
        // Only emptiness is checked here; the format of the code is left to the server.
        if (code.length() <= 0) {
            SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_bind_mobile_phone_input_code_text_view")));
            return;
        } else {
            ApiRequest.requestBindPhone(code, this);
            step = 1;
        }
    }

    @Override
    public void onPageShown(NavigationController controller) {
        View leftButton = controller.getLeftButton();
        // INVISIBLE rather than GONE keeps the left button's layout space when it is hidden.
        leftButton.setVisibility(backButtonVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onResponse(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            String status = jsonObj.getString("status");
            String message = jsonObj.getString("message");
            // Only status "1" counts as success, and any other status shows the server's message.
            // A reply missing status or message throws and is only logged.
            if (status.equals("1")) {
                if (step == 0) {
                    SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_bind_mobile_phone_warning2")));
                    EditText codeEditText = (EditText) rootView.findViewById(ResourceIds.getViewId("mf_bind_mobile_phone_code_edit_text"));
                    codeEditText.requestFocus();
                } else {
                    SdkUtils.showToast(SdkUtils.getString(ResourceIds.getStringId("mf_bind_mobile_phone_warning3")));
                    // A successful bind closes the whole platform activity, not just this page.
                    PlatformManager.getInstance().closePlatform();
                }
            } else {
                SdkUtils.showToast(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String result) {
        // Shows the error text as a toast and leaves step unchanged.
        SdkUtils.showToast(result);
    }

}
