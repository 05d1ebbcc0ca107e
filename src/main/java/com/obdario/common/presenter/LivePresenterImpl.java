/*
 * Turns live and red-packet requests into tasks whose ResultListener2 callbacks take the
 * "resultStr" string from the result map and give it to a view. Each instance serves one kind of
 * view: the list constructor fills listView and the result constructor fills resultView, leaving
 * the other null. loadLiveList reports to listView. The other three methods report to resultView,
 * and only when the callback's flag is 100. The start, progress and error callbacks are empty, so
 * a failed request reaches no view, and detachView clears both views.
 */
package com.obdario.common.presenter;

import com.obdario.common.util.StringUtils2;
import com.obdario.callback.ResultListener2;
import com.obdario.live.asynctask.LiveInfoRequestTask;
import com.obdario.live.asynctask.LiveRequestTask;
import com.obdario.live.asynctask.LiveStringAsyncTask;

import java.util.Map;

public class LivePresenterImpl implements LiveContract.Presenter {

    /**
     * Set only by the list constructor; when the result constructor was used, list results are
     * discarded.
     */
    private LiveContract.LiveListView listView;
    /**
     * Set only by the result constructor; submitLiveRequest, loadUserLive and
     * submitLiveRoomRequest report to it.
     */
    private LiveContract.LiveResultView resultView;

    public LivePresenterImpl(LiveContract.LiveResultView view) {
        resultView = view;
        resultView.setPresenter(this);
    }

    public LivePresenterImpl(LiveContract.LiveListView view) {
        listView = view;
        listView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void loadLiveList(String liveid, int page) {
        // 获取列表页面
        LiveInfoRequestTask task = new LiveInfoRequestTask(new ResultListener2() {
            @Override
            public void onStart2(int flag, Map<String, Object> objectMap) {
            }

            @Override
            public void onProgress(int flag, Map<String, Object> objectMap) {
            }

            @Override
            public void onSuccess3(int flag, Map<String, Object> objectMap) {
                // The cast needs "resultStr" to hold a String or be absent; any other type throws
                // ClassCastException.
                String result = (String) objectMap.get("resultStr");
                // Unlike the result callbacks, this one does not check the flag.
                if (listView != null) {
                    listView.onLiveList(result);
                }
            }

            @Override
            public void onError3(int flag, Map<String, Object> objectMap) {

            }
        }, 100);
        // The task is built with 100 and run with the id, the page as a decimal string and "20";
        // for example, page 3 sends {liveid, "3", "20"}.
        task.executeTask(new String[]{liveid, String.valueOf(page), "20"});
    }

    @Override
    public void submitLiveRequest(String oldAccostType, String liveid, String mode, String live_topic_id) {
        LiveRequestTask task;
        // A non-empty oldAccostType picks the constructor that takes it; an empty one uses the
        // constructor with only the listener and 100. Both branches send the same three strings.
        if (StringUtils2.isNotEmpty(oldAccostType)) {
            task = new LiveRequestTask(new ResultListener2() {
                @Override
                public void onStart2(int flag, Map<String, Object> objectMap) {
                }

                @Override
                public void onProgress(int flag, Map<String, Object> objectMap) {
                }

                @Override
                public void onSuccess3(int flag, Map<String, Object> objectMap) {
                    if (resultView != null) {
                        // Matches the 100 passed to the constructor; a callback with any other
                        // flag is dropped.
                        if (flag == 100) {
                            resultView.onLiveResult((String) objectMap.get("resultStr"));
                        }
                    }
                }

                @Override
                public void onError3(int flag, Map<String, Object> objectMap) {

                }
            }, oldAccostType, 100);
            task.executeTask(new String[]{liveid, mode, live_topic_id});
        } else {
            task = new LiveRequestTask(new ResultListener2() {
                @Override
                public void onStart2(int flag, Map<String, Object> objectMap) {
                }

                @Override
                public void onProgress(int flag, Map<String, Object> objectMap) {
                }

                @Override
                public void onSuccess3(int flag, Map<String, Object> objectMap) {
                    if (resultView != null) {
                        if (flag == 100) {
                            resultView.onLiveResult((String) objectMap.get("resultStr"));
                        }
                    }
                }

                @Override
                public void onError3(int flag, Map<String, Object> objectMap) {

                }
            }, 100);
            task.executeTask(new String[]{liveid, mode, live_topic_id});
        }
    }

    @Override
    public void loadUserLive(String userId) {
        // Built without a flag argument, yet its success callback still requires flag 100 before
        // forwarding.
        LiveStringAsyncTask task = new LiveStringAsyncTask(new ResultListener2() {
            @Override
            public void onStart2(int flag, Map<String, Object> objectMap) {
            }

            @Override
            public void onProgress(int flag, Map<String, Object> objectMap) {
            }

            @Override
            public void onSuccess3(int flag, Map<String, Object> objectMap) {
                if (resultView != null) {
                    if (flag == 100) {
                        resultView.onLiveResult((String) objectMap.get("resultStr"));
                    }
                }
            }

            @Override
            public void onError3(int flag, Map<String, Object> objectMap) {

            }
        });
        task.executeTask(new String[]{userId});
    }

    @Override
    public void submitLiveRoomRequest(String type, String liveid, String pause, String chatbar_id, String live_room_id) {
        // liveid goes to the constructor with 100, while pause, chatbar_id and live_room_id are
        // the execute arguments in that order.
        LiveRequestTask task = new LiveRequestTask(new ResultListener2() {
            @Override
            public void onStart2(int flag, Map<String, Object> objectMap) {
            }

            @Override
            public void onProgress(int flag, Map<String, Object> objectMap) {
            }

            @Override
            public void onSuccess3(int flag, Map<String, Object> objectMap) {
                if (resultView != null) {
                    if (flag == 100) {
                        resultView.onLiveResult((String) objectMap.get("resultStr"));
                    }
                }
            }

            @Override
            public void onError3(int flag, Map<String, Object> objectMap) {

            }
        }, 100, liveid);
        task.executeTask(new String[]{pause, chatbar_id, live_room_id});
    }

    @Override
    public void detachView() {
        // Clears both views so that late successes from any task are ignored; no task is
        // cancelled, since none is kept.
        resultView = null;
        listView = null;
    }
}
