package com.obdario.live.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obdario.R;
import com.obdario.find.entity.MedalAnimEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Full-screen dialog that shows the colour picture of one medal; descText is looked up but never
 * filled.
 */
public class MedalLiveLightedDialog extends DialogFragment {

	public static final String	TAG	= "MedalLiveLightedDialog";
	private ImageView medalImage;
	private TextView descText;

	private MedalAnimEntity     medalEntity;
	private static final String	KEY_PIC_COLOR	= "pic_color";
	private String              picColor;

	/**
	 * Must be called before the dialog is shown, because onCreateView reads the entity's picture
	 * from it; after recreation the saved picture is used instead.
	 */
	public void setMedalEntity(MedalAnimEntity medalEntity) {
		this.medalEntity = medalEntity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), R.style.adDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_medal_live_lighted, container, false);

		medalImage = view.findViewById(R.id.iv_medal);
		descText = view.findViewById(com.zq.ms.R.id.tv_desc);

		// Falls back to the picture saved in the instance state when the entity is not set.
		if (medalEntity != null) {
			picColor = medalEntity.getPic_color();
		} else if (savedInstanceState != null) {
			picColor = savedInstanceState.getString(KEY_PIC_COLOR);
		}
		ImageLoader.getInstance().displayImage(picColor, medalImage);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_PIC_COLOR, picColor);
	}
}
