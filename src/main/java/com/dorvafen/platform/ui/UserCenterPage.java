/*
 * Builds the user-center page. It shows the account name and service phone and wires optional
 * buttons for charging, dialing, binding a phone, finding a password and opening the forum, each
 * of which pushes a page onto the host controller except dialing. It also requests the balance,
 * and the reply arrives in onResponse, which writes it into the money field.
 */
package com.dorvafen.platform.ui;

import android.widget.Button;
import android.widget.TextView;

import com.dorvafen.platform.MFPayConfigure;
import com.dorvafen.platform.listener.ResponseListener;
import com.dorvafen.platform.account.ApiRequest;
import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

import org.json.JSONObject;

public class UserCenterPage extends BasePage implements ResponseListener{

    private TextView balanceTextView;

    public UserCenterPage() {
        setTitle(SdkUtils.getString(ResourceIds.getStringId("mf_title_usercenter")));
        initViews();
    }

    private void initViews() {
        this.inflateLayoutByName("mf_usercenter", true);
        // The account and money labels and the account field are looked up without null checks, so
        // every mf_usercenter layout variant must contain them; the other views are optional.
        TextView userCenterLabelAccount = (TextView) rootView.findViewById(ResourceIds.getViewId("mf_usercenter_label_account"));
        userCenterLabelAccount.getPaint().setFakeBoldText(true);
        TextView userCenterLabelMoney = (TextView) rootView.findViewById(ResourceIds.getViewId("mf_usercenter_label_money"));
        userCenterLabelMoney.getPaint().setFakeBoldText(true);
        TextView ucAccountTextView = (TextView) rootView.findViewById(ResourceIds.getViewId("mf_usercenter_account"));
        ucAccountTextView.setText(SdkState.getInstance().getUsername());
        TextView userCenterPhone = (TextView) rootView.findViewById(ResourceIds.getViewId("mf_usercenter_phone"));
        if (userCenterPhone != null) {
            // The phone line is the resource text followed by the service phone.
            userCenterPhone.setText(SdkUtils.getString(ResourceIds.getStringId("mf_ui_usercenter_phone")) + SdkState.getInstance().getServicePhone());
        }

        Button button = (Button) rootView.findViewById(ResourceIds.getViewId("mf_button_charge"));
        if (button != null) {
            button.setOnClickListener(new ChargeClickListener(this));
        }
        button = ((Button) rootView.findViewById(ResourceIds.getViewId("mf_button_dial")));
        if (button != null) {
            button.setOnClickListener(new DialClickListener(this));
        }

        button = ((Button) rootView.findViewById(ResourceIds.getViewId("mf_button_bindphone")));
        if (button != null) {
            button.setOnClickListener(new BindPhoneClickListener(this));
        }

        button = ((Button) rootView.findViewById(ResourceIds.getViewId("mf_button_findpassword")));
        if (button != null) {
            button.setOnClickListener(new FindPasswordClickListener(this));
        }

        button = ((Button) rootView.findViewById(ResourceIds.getViewId("mf_button_bbs")));
        if (button != null) {
            button.setOnClickListener(new BbsClickListener(this));
        }
        
        // The balance request is sent last, after the layout exists, because onResponse looks up
        // mf_usercenter_money in rootView.
        ApiRequest.requestBalance(this);
    }

   /**
    * Pushes a payment page with a fresh MFPayConfigure and false as its first argument, whereas
    * the direct PAY launch in PlatformManager passes true with the caller's configuration.
    */
   final void charge() {
        SdkUtils.logDebug("doCharge");
        BasePage screen = new PayPage(false, new MFPayConfigure());
        // getHost returns the controller stored by attachHost, which must have run before any
        // button is tapped.
        this.getHost().pushPage(screen, true);
    }

    final void bindPhone() {
        SdkUtils.logDebug("doBinding");
        // true makes the bind page show its back button, so the user can return here.
        BasePage screen = new BindPhonePage(true);
        this.getHost().pushPage(screen, true);
    }

    final void findPassword() {
        SdkUtils.logDebug("doFindPassword");
        BasePage screen = new FindPasswordPage(SdkState.getInstance().getUsername());
        this.getHost().pushPage(screen, true);

    }

    final void openBbs() {
        SdkUtils.logDebug("enterBBS");
        BasePage screen = new BbsPage();
        this.getHost().pushPage(screen, true);
    }

    @Override
    public void onResponse(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            String status = jsonObj.getString("status");
            // Only status "1" updates the money field, showing the balance string as received;
            // other statuses leave the field unchanged and show no message.
            if (status.equals("1")) {
                String balance = jsonObj.getString("balance");
                balanceTextView = (TextView) rootView.findViewById(ResourceIds.getViewId("mf_usercenter_money"));
                balanceTextView.setText(balance);
                SdkUtils.logDebug("balance finish!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            SdkUtils.logInfo("balance failed! ");
        }

    }

    @Override
    public void onError(String result) {
        // Request errors show a toast, while parse failures above are only logged.
        SdkUtils.showToast(result);
        SdkUtils.logInfo("requestError, balance failed!");
    }

}
