/*
 * Shows a job selector preset from the "job" extra and returns the chosen job to the caller.
 * initView turns the current value into a two-part selection for ViewMiddle and registers a
 * listener. Picking a different, non-empty key finishes with result code 4 and the key in the
 * "job" extra, while picking the same key just finishes.
 */
package com.obdario.more.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.obdario.R;
import com.obdario.common.util.StringUtils2;
import com.obdario.control.tools.AppLogs;
import com.obdario.more.adapter.JobCategoryAdapter;
import com.obdario.more.adapter.JobSubCategoryAdapter;
import com.obdario.more.entity.JobCategory1;
import com.obdario.more.view.layout.ViewMiddle;
import com.obdario.view.BaseActivity;
import com.obdario.view.activity.UserBaseInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @className: SetJobActivity.java
 * @description: 职业选择界面
 */
public class SetJobActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton;
	private ListView categoryListView;
	private ListView subListView;
	private JobCategoryAdapter categoryAdapter;
	private JobSubCategoryAdapter subCategoryAdapter;
	
	private ViewMiddle jobSelector;//职业选择器

	private String jobValue;//当前职业
	
	private List<JobCategory1> categories = new ArrayList<JobCategory1>();
	private ArrayList<String> jobNames = new ArrayList<String>();

	private int selectedIndex;
	private JobCategory1 selectedCategory;
	
	/**
	 * 初始化控件
	 */
	private void initView() {
				jobSelector = (ViewMiddle)findViewById(R.id.view_middle);
		
				// A value without "-" presets "学生" or "无" as both parts. Any other value, or an
				// empty one, presets "0" for both.
				if (!StringUtils2.isEmptyValue(jobValue)) {
					if (!jobValue.contains("-")) {
						if (jobValue.equals("学生")) {
							jobSelector.selectByName("学生", "学生");
						} else if (jobValue.equals("无")) {
							jobSelector.selectByName("无", "无");
						} else {
							jobSelector.selectByName("0", "0");
						}
					} else {
						// A value like "IT-程序员" splits into "IT" and "程序员", which are passed as
						// the two selection names.
						String[] xueli = jobValue.split("-");
						AppLogs.logWarningWithTag("liyangzi", "选择项为：" + xueli[0]+","+xueli[1]);
						if(xueli.length > 0){
							jobSelector.selectByName(xueli[0],xueli[1]);
						}else {
							jobSelector.selectByName("0", "0");
						}
						
					}
				} else {
					jobSelector.selectByName("0", "0");
				}

		
				jobSelector.setOnSelectListener(new ViewMiddle.OnSelectListener() {
					@Override
					public void onSelect(String key) {
						if (!StringUtils2.isEmptyValue(key)) {
							// Same job as was passed in: the screen closes without setting a
							// result, so the caller sees no change.
							if(key.equals(jobValue)){
								finish();
							}else{
								Intent intent = new Intent(SetJobActivity.this,UserBaseInfoActivity.class);
								intent.putExtra("job", key);
								SetJobActivity.this.setResult(4, intent);
								finish();
							}
						}
					}
				});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_job_layout1);
		jobValue = getIntent().getStringExtra("job");
		initView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftButton:
			finish();
			break;
		}

	}
}
