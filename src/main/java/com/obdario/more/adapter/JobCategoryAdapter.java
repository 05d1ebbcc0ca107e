/*
 * Shows each JobCategory1 as an item_job_category row with the item's image resource as background
 * and its name as text, reusing rows through a holder kept in the view tag.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdario.R;
import com.obdario.more.entity.JobCategory1;

import java.util.ArrayList;
import java.util.List;

public class JobCategoryAdapter extends BaseAdapter {
	private Context							context;
	/**
	 * The constructor replaces this with the caller's list by reference.
	 */
	private List<JobCategory1>		jobs		= new ArrayList<JobCategory1>();

	public JobCategoryAdapter(Context context, List<JobCategory1> jobs) {
		this.context = context;
		this.jobs = jobs;
	}

	public List<JobCategory1> getJobs() {
		return jobs;
	}

	@Override
	public int getCount() {
		return jobs.size();
	}

	@Override
	public JobCategory1 getItem(int arg0) {
		// Throws IndexOutOfBoundsException for positions outside the list.
		return jobs.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		JobCategoryHolder holder;

		// Inflate once per row and cache both child views in the tag.
		if (convertView == null) {
			holder = new JobCategoryHolder();
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_job_category, null);
			holder.jobImage = (ImageView) convertView.findViewById(R.id.img_job);
			holder.jobName = (TextView) convertView.findViewById(R.id.txt_job);
			convertView.setTag(holder);
		} else {
			holder = (JobCategoryHolder) convertView.getTag();
		}

		JobCategory1 item = getItem(position);
		if (item != null) {
			// getImageId must be a valid drawable resource id.
			holder.jobImage.setBackgroundResource(item.getImageId());
			holder.jobName.setText(item.getJobName());
		}

		return convertView;
	}

	/**
	 * Swaps the list by reference; call notifyDataSetChanged afterwards.
	 */
	public void setJobs(List<JobCategory1> jobs) {
		this.jobs = jobs;
	}

	public class JobCategoryHolder {
		public ImageView	jobImage;
		public TextView		jobName;
	}
}
