/*
 * Loads the task list either from CacheManager under "key_task_list" or through TaskListNewTask.
 * Each fresh non-null list received while the view is attached is written back to that key as JSON
 * before it is shown, so the next loadCachedTaskList sees it.
 */
package com.obdario.me.contract;

import com.rensavio.android.data.db.cache.CacheManager;
import com.rensavio.android.sdk.net.ApiError;
import com.obdario.common.util.StringUtils2;
import com.rensavio.obdario.commonlibrary.asynctask.AsyncTaskCallback;
import com.rensavio.obdario.commonlibrary.bean.json.GsonParser;
import com.obdario.me.model.bean.TaskListNewBean;
import com.obdario.more.asynctask.TaskListNewTask;

public class TaskListPresenterImpl implements TaskListContract.TaskListPresenter {

	/**
	 * Converts between TaskListNewBean and the cached JSON string. loadCachedTaskList shadows this
	 * name with a local variable, so it uses this.cache there.
	 */
	private GsonParser cache = new GsonParser();
	private TaskListContract.TaskListView view;

	public TaskListPresenterImpl(TaskListContract.TaskListView view){
		this.view = view;
		this.view.setPresenter(this);
	}


	@Override
	public void loadCachedTaskList() {
		String string = CacheManager.getInstance().getString("key_task_list");
		if(StringUtils2.isNotEmpty(string)){
			TaskListNewBean cache = this.cache.fromJson(string, TaskListNewBean.class);
			if(this.view != null){
				this.view.showCachedTaskList(cache);
			}
		}else{
			// An empty or missing cache still calls back with null, so an attached view always
			// hears back from loadCachedTaskList.
			if(this.view != null){
				this.view.showCachedTaskList((TaskListNewBean) null);
			}
		}
	}

	@Override
	public void loadTaskList(String filter) {
		TaskListNewTask task = new TaskListNewTask(new AsyncTaskCallback<TaskListNewBean>() {
			@Override
			public void doAfterAscTaskSuccess(TaskListNewBean result) {
				if (result != null) {
					// The cache is written only while the view is attached, so a list that arrives
					// after detachView is neither shown nor cached.
					if (view != null) {
						CacheManager.getInstance().putString("key_task_list", cache.toJson(result));
						view.showTaskList(result);
					}
				}
			}

			@Override
			public void doAfterAscTaskError(ApiError error) {
				if (view != null) {
					view.showTaskListError(error);
				}
			}

			@Override
			public void dobeforeAscTask() {

			}
		}, filter);
		task.execute();
	}

	@Override
	public void detachView() {
		if(view != null){
			view = null;
		}
	}

	@Override
	public void start() {

	}
}
