/*
 * Lazy-loading fragment with no content; both visibility callbacks do nothing.
 */
package com.obdario.nearby.view;

import com.obdario.nearby.view.fragment.BaseLazyFragment;

public class EmptyFragment extends BaseLazyFragment {

		@Override
		public void onLazyLoadVisible() {

		}

		@Override
		public void onLazyLoadInvisible() {

		}
	}
