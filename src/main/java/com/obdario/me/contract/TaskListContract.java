/*
 * Defines the task list screen: the view receives fresh lists, cached lists that may be null, and
 * errors, and the presenter loads by filter through a task or from the local cache.
 */
package com.obdario.me.contract;

import com.rensavio.android.sdk.net.ApiError;
import com.rensavio.obdario.commonlibrary.mvp.BasePresenter;
import com.rensavio.obdario.commonlibrary.mvp.BaseView;
import com.obdario.me.model.bean.TaskListNewBean;

public interface TaskListContract {

	interface TaskListView extends BaseView<TaskListPresenter> {

		void showTaskList(TaskListNewBean result);

		void showCachedTaskList(TaskListNewBean result);

		void showTaskListError(ApiError error);

	}

	interface TaskListPresenter extends BasePresenter {

		void loadTaskList(String filter);

		void loadCachedTaskList();

	}

}
