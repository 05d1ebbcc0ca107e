/*
 * Debug screen whose single button opens the heart match loading activity.
 */
package com.rensavio.obdario.module.match.debug;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.rensavio.obdario.module.match.R;
import com.rensavio.obdario.module.match.ui.heart.HeartMatchLoadingActivity;

public class DebugMatchStartActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must contain a view with id buttonAnimation, or findViewById returns null and
		// the next line throws.
		setContentView(R.layout.match_activity_debug_match_start);

		findViewById(R.id.buttonAnimation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new activity, and this screen stays on the back stack.
				startActivity(new Intent(DebugMatchStartActivity.this, HeartMatchLoadingActivity.class));
			}
		});
	}
}
