/*
 * Lets the user choose which of their medals to show in a live room, or remove the one being
 * shown. onCreateView wires the grid and the close button, reads the user id, fills the grid from
 * a cached JSON list in PrefsStore, and starts MyMedalListTask. Choosing a medal or the cancel
 * entry updates a per-user flag, closes the dialog and starts SetLiveMedalTask. Results come back
 * through the ResultListener2 callbacks: what 1 rereads the cache and what 2 shows the set or
 * cancel outcome as a toast.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.R;
import com.obdario.callback.ResultListener2;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.PrefsStore;
import com.obdario.live.adapter.LiveMyMediaGridListAdapter;
import com.obdario.live.asynctask.MyMedalListTask;
import com.obdario.live.asynctask.SetLiveMedalTask;
import com.obdario.more.entity.MedalEntity;
import com.dorrerel.tools.SharePreferenceHelp;
import com.dorrerel.tools.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyMedalDialog extends DialogFragment implements ResultListener2 {
	public static final String      TAG = "MyMedalDialog";
	public static final int TYPE_SET_MEDAL    = 1;
	public static final int TYPE_CANCEL_MEDAL = 2;
	private GridView                     medalGrid;
	private ImageView                    closeButton;
	private LiveMyMediaGridListAdapter medalAdapter;
	/**
	 * Filled in onCreateView and appended to both preference keys, so each user has their own
	 * cached list and flag.
	 */
	private String userId = "";
	private String roomId = "";

	/**
	 * Should be set before the dialog is shown, because onCreateView sends it to the list task and
	 * the click handler sends it to the set task.
	 */
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomId() {
		return roomId;
	}

	/**
	 * Uses Gson to parse the cached list stored under liveMyMedalList plus the user id, and hands
	 * it to the adapter. When the user's hasSetMedalToLive flag is true, a blank entity named 取消勋章
	 * goes in at index 0 as the cancel option. If the cached string is empty, nothing changes and
	 * the grid keeps its old contents. Needs medalAdapter, which onCreateView creates.
	 */
	public void refreshMedalList() {
		String liveMedal = PrefsStore.getString("liveMyMedalList" + userId, "");
		if (!StringUtil.stringEmpty(liveMedal)) {
			Gson gson = new Gson();
			List<MedalEntity> medalEntityList = gson.fromJson(liveMedal, new TypeToken<ArrayList<MedalEntity>>() {
			}.getType());
			medalAdapter.setMedalList(medalEntityList);
			if (PrefsStore.getBoolean("hasSetMedalToLive" + userId, false)) {
				MedalEntity medalEntity = new MedalEntity();
				medalEntity.setName("取消勋章");
				medalAdapter.getMedalList().add(0, medalEntity);
			}
			medalAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), R.style.adDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_mymedaldialog, container, false);
		medalGrid = view.findViewById(R.id.medal_grid_list);
		closeButton = view.findViewById(R.id.close);
		medalAdapter = new LiveMyMediaGridListAdapter(getActivity());
		medalGrid.setAdapter(medalAdapter);

		/**
		 * 关闭
		 */
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		/**
		 * 设置直播间勋章
		 */
		medalGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MedalEntity item = (MedalEntity) medalAdapter.getItem(position);
				if (item != null) {
					// The cancel entry is recognised only by its name, so every item that reaches
					// this check must have a non-null name.
					if (item.getName().equals("取消勋章")) {
						// The flag is cleared first so that a later refresh does not add the
						// cancel entry back. Index 0 is removed because that is where
						// refreshMedalList put it.
						PrefsStore.commitBoolean("hasSetMedalToLive" + userId, false);
						medalAdapter.getMedalList().remove(0);
						medalAdapter.notifyDataSetChanged();
						dismiss();
						// Arguments: type "2" (the same value as TYPE_CANCEL_MEDAL), an empty
						// medal id, the user id and the room id.
						new SetLiveMedalTask(MyMedalDialog.this).executeTask(new String[] { "2", "", userId, roomId });
					} else if (item.getChoose().equals("1") || item.getIs_own().equals("1")) {
						Toast.makeText(getActivity(), "此勋章已点亮,换一个试试吧!", Toast.LENGTH_SHORT).show();
					} else {
						// The flag is set before the request's result is known, then a type "1"
						// request goes out with the medal id.
						PrefsStore.commitBoolean("hasSetMedalToLive" + userId, true);
						dismiss();
						new SetLiveMedalTask(MyMedalDialog.this).executeTask(new String[] { "1", item.getId(), userId, roomId });
					}
				}
			}
		});
		// Read before refreshMedalList and the list task, because both use it in keys and
		// arguments.
		userId = SharePreferenceHelp.getInstance(ApplicationBase.instance).getStringValue("userid");
		refreshMedalList();
		new MyMedalListTask(getActivity(), this).executeTask(new String[] { userId, roomId });
		return view;
	}

	@Override
	public void onSuccess3(int what, Map<String, Object> hashMap) {
		// what 1: on success the cache is read again and the grid is redrawn.
		if (what == 1) {
			// The map must hold a Boolean under suc, because the value is unboxed directly.
			boolean suc = (Boolean) hashMap.get("suc");
			if (suc) {
				refreshMedalList();
			}
		}
		if (what == 2) {
			boolean suc = (Boolean) hashMap.get("suc");
			String type = (String) hashMap.get("type");
			if (suc) {
				// A type of "1" or "2" picks the set or cancel message. Any other type shows no
				// toast, but a success still dismisses.
				if (type.equals("1")) {
					Toast.makeText(ApplicationBase.instance, "设置勋章成功", Toast.LENGTH_SHORT).show();

				} else if (type.equals("2")) {
					Toast.makeText(ApplicationBase.instance, "取消勋章成功", Toast.LENGTH_SHORT).show();
				}
				dismiss();

			} else {
				if (type.equals("1")) {
					Toast.makeText(ApplicationBase.instance, "设置勋章失败", Toast.LENGTH_SHORT).show();

				} else if (type.equals("2")) {
					Toast.makeText(ApplicationBase.instance, "取消勋章失败", Toast.LENGTH_SHORT).show();
				}

			}
		}

	}

	/**
	 * The start, error and progress callbacks do nothing, so a request that reports through them
	 * shows nothing here.
	 */
	@Override
	public void onStart2(int what, Map<String, Object> hashMap) {

	}

	@Override
	public void onError3(int what, Map<String, Object> hashMap) {
	}
	@Override
	public void onProgress(int what, Map<String, Object> hashMap) {
	}
}
