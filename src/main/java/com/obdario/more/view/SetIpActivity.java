/*
 * Lets the user enter a server IP and port, stores them in shared preferences, and keeps a history
 * of each distinct submitted pair in a list. onCreate first loads the history from the "Alliplist"
 * JSON string into ipList. Then initView builds the list adapter over that list, fills the fields
 * from the "setIp" and "setIpPort" keys and wires the buttons. Tapping a history row copies its
 * parts into the fields. Submitting stores them, adds the pair via saveIp, calls
 * SipManager.getServerIpList(1) and closes the screen.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.dialogs.DialogToast;
import com.obdario.more.adapter.IpAddressAdapter;
import com.obdario.view.BaseActivity;
import com.dorrerel.tools.SharePreferenceHelp;
import com.calmevik.sip.SipManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SetIpActivity.java
 * @Description: 设置Ip的类
 * 
 */
public class SetIpActivity extends BaseActivity {

	private Button leftButton;
	private Button submitButton;

	private ListView ipListView;
	IpAddressAdapter ipAdapter;
	private EditText ipEditText;
	private EditText portEditText;
	
	SharePreferenceHelp prefHelper = SharePreferenceHelp.getInstance(this);
	/**
	 * ip缓存集合
	 */
	List<String> ipList = new ArrayList<String>();
	/**
	 * Serializes ipList as a JSON array of "ip:port" strings, the same form removeAddedGiftViews
	 * reads back.
	 */
	Gson gson = new Gson();
		
	/**
	 * 
	 * 功能描述: 初始化响应的控件
	 */
	private void initView() {
		TextView titleTextView = (TextView) findViewById(R.id.titleTextView);
		titleTextView.setText("设置ip");
		ipListView = (ListView) findViewById(R.id.listview_setip);
		ipAdapter = new IpAddressAdapter(this, ipList);
		ipListView.setAdapter(ipAdapter);
		ipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				String address=ipList.get(position);
				if(!StringUtils2.isEmptyValue(address)){
					String[] values=address.split(":");
					if(values.length>1){
						if(!StringUtils2.isEmptyValue(values[0]))
							ipEditText.setText(values[0]);
						if(!StringUtils2.isEmptyValue(values[1]))
							portEditText.setText(values[1]);
					}
				}
			}
		});
		leftButton = (Button)findViewById(R.id.leftButton);
		submitButton = (Button)findViewById(R.id.btn_sub);
		ipEditText = (EditText)findViewById(R.id.setIp);
		portEditText = (EditText)findViewById(R.id.setIpPort);
		
		String localIp = prefHelper.getStringValue("setIp");
		String localIpPort = prefHelper.getStringValue("setIpPort");
		ipEditText.setText(localIp);
		portEditText.setText(localIpPort);
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields must be non-empty; otherwise only the toast is shown, nothing is
				// stored and the screen stays open.
				if(StringUtils2.isEmptyValue(ipEditText.getText().toString()) || StringUtils2.isEmptyValue(portEditText.getText().toString())){
					DialogToast.makeToast(SetIpActivity.this, "ip端口不能为空", 1);
				}else{
					String ip = ipEditText.getText().toString();
					String port = portEditText.getText().toString();
					
					prefHelper.setStringValue("setIp", ip);
					prefHelper.setStringValue("setIpPort", port);
					saveIp(ip, port);
					DialogToast.makeToast(SetIpActivity.this, "设置成功", 1);
					SipManager.getInstance().getServerIpList(1);
					finish();
				}
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	public void saveIp(String ip, String port) {
		if(ipList.size()>0){
			for(int i=0;i<ipList.size();i++){
				if(ipList.get(i).equals(ip + ":" + port)){
					return;
				}
			}
		}
		ipList.add(ip+":"+port);
		String settingJson = gson.toJson(ipList);
		prefHelper.setStringValue("Alliplist", settingJson);
	}
	
	public void removeAddedGiftViews() {
		String jsonValue=prefHelper.getStringValue("Alliplist");
		if(!StringUtils2.isEmptyValue(jsonValue)){
			// When nothing is stored, ipList stays the empty list created at field init.
			ipList=gson.fromJson(jsonValue, new TypeToken<List<String>>(){}.getType());
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setip_layout);
		// Must run before initView so the adapter is built over the loaded list rather than the
		// empty one.
		removeAddedGiftViews();
		initView();
	}
}
