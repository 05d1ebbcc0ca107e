/*
 * Fragment with no behaviour beyond the platform Fragment.
 */
package com.obdario.live.streaming.Fragment;

import androidx.fragment.app.Fragment;

public class EmptyFragment extends Fragment {
}
