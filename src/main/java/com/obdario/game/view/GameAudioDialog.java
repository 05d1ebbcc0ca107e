/*
 * Shows a dialog with two check boxes and a close label, and reports each box's changes to an
 * optional SwitchListener given through setCallback. The content view is inflated in the
 * constructor and attached in onCreate, so the setters may run before show.
 */
package com.obdario.game.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.obdario.R;
import com.obdario.v.game.view.SwitchListener;

public class GameAudioDialog extends BaseDialog {

    private CheckBox audioCheckBox;
    private CheckBox gameCheckBox;
    private TextView closeText;

    private View contentView32;
    private SwitchListener audioListener;

    public GameAudioDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        if (window != null) {
            // 背景透明
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Inflated with no parent, so its size comes from the layout params passed to
        // setContentView in onCreate: content width by full height.
        contentView32 = LayoutInflater.from(context).inflate(R.layout.dialog_game_audio, null);
        initViews();
    }

    private void initViews() {
        audioCheckBox = contentView32.findViewById(R.id.cb_audio_check);
        gameCheckBox = contentView32.findViewById(R.id.cb_game_check);
        closeText = contentView32.findViewById(R.id.tv_close);
        // The audio box drives setCameraEnabled and the game box drives setMicEnabled;
        // GameH5ControlView seeds both boxes according to this pairing.
        audioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The null check lets the boxes change, including through setAudioChecked and
                // setGameChecked, before any callback is set.
                if (audioListener != null) {
                    audioListener.setCameraEnabled(isChecked);
                }
            }
        });
        gameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (audioListener != null) {
                    audioListener.setMicEnabled(isChecked);
                }
            }
        });
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * setChecked fires the change listener only when the state really changes, so seeding a box
     * with its current state reports nothing.
     */
    public void setAudioChecked(boolean check) {
        audioCheckBox.setChecked(check);
    }

    public void setGameChecked(boolean check) {
        gameCheckBox.setChecked(check);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(contentView32, new ViewGroup.LayoutParams(getContentWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCallback(SwitchListener callback) {
        this.audioListener = callback;
    }
}
