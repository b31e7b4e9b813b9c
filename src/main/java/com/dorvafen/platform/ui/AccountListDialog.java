/*
 * Shows the saved accounts in a ListView inside an AlertDialog and lets the user delete entries.
 * Each row's delete button carries its position as a tag and sends its click back to this object.
 * That click removes the entry at that index from the list the adapter wraps, refreshes the view
 * and reports the index to the AccountCallback.
 */
package com.dorvafen.platform.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.dorvafen.platform.listener.AccountCallback;
import com.dorvafen.platform.account.AccountManager;
import com.dorvafen.platform.account.ResourceIds;
import com.dorvafen.platform.account.SdkState;
import com.dorvafen.platform.account.SdkUtils;

import java.util.ArrayList;

public class AccountListDialog implements View.OnClickListener{

	/**
	 * Built once in initViews; show only displays it.
	 */
	AlertDialog dialog; //选择帐号的对话框
	
	private ArrayList accounts = new ArrayList();
	private ListView listView;
	private AccountAdapter adapter;
	AccountCallback listener;
	
	public AccountListDialog(AccountCallback listener){
		this.listener = listener;
		initViews();
	}
	
	/**
	 * 初始化布局
	 */
	private void initViews(){
		// Must be assigned before the adapter is built, because AccountAdapter hands this field to
		// ArrayAdapter as its backing list.
		accounts = AccountManager.getInstance().getAccountList();
		adapter = new AccountAdapter(SdkState.getInstance().getActivity(), ResourceIds.getLayoutId("mf_chain_cell"), ResourceIds.getViewId("mf_cell_name_textview"));
		listView = new ListView(SdkState.getInstance().getActivity());
		listView.setBackgroundColor(Color.WHITE);
		listView.setCacheColorHint(Color.WHITE);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ChoiceItemListener(this));
		AlertDialog.Builder builder = new AlertDialog.Builder(SdkState.getInstance().getActivity());
		builder.setTitle(SdkUtils.getString(ResourceIds.getStringId("mf_ui_login_select_account")));
		// A null listener means the close button just dismisses the dialog.
		builder.setNegativeButton(SdkUtils.getString(ResourceIds.getStringId("mf_button_close")), null);
		builder.setView(listView);
		this.dialog = builder.create();
	}
	
	
	
	private void removeAccount(int position){
		// The adapter shares this list, so the row disappears on the refresh. Deleting position 2
		// of 4 shifts the later rows down, and the callback receives 2.
		accounts.remove(position);
		adapter.notifyDataSetChanged();
		listener.onAccountRemoved(position);
	}
	
	public void show(){
		dialog.show();
	}

	public class AccountAdapter extends ArrayAdapter {

		public AccountAdapter(Context context, int resource,
				int textViewResourceId) {
			super(context, resource, textViewResourceId, accounts);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			View view = super.getView(position, convertView, parent);
			ImageButton removeBtn = (ImageButton) view.findViewById(ResourceIds.getViewId("mf_cell_delete_button"));
			// The tag is set again each time a row is bound, because recycled row views can move
			// to other positions.
			removeBtn.setTag(position);
			removeBtn.setOnClickListener(AccountListDialog.this);
			return view;
		}
	}

	@Override
	public void onClick(View v) {
		removeAccount((Integer) v.getTag());
	}

	


}
