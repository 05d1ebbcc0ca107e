/*
 * Shows a placeholder row when the room-list family list has nothing to show. Tapping its text
 * sends a keyed event through EventBusManager that carries FamilyListFrameLayout.SORT_SUM. After
 * layout, the row's height is enlarged to reach the bottom of the screen. EmptyItem holds no data
 * and serves only as the adapter's type key for this row.
 */
package com.obdario.chatroom.entity.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.event.EventBusManager;
import com.rensavio.obdario.commonlibrary.event.KeyedValue;
import com.rensavio.obdario.commonlibrary.utils.DensityUtils;
import com.rensavio.obdario.commonlibrary.view.BaseBinder;
import com.obdario.R;

public class FamilyListForRoomListEmptyBinder extends BaseBinder<FamilyListForRoomListEmptyBinder.EmptyItem, FamilyListForRoomListEmptyBinder.ViewHolder> {

    public static class EmptyItem {
        public EmptyItem() {
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull final ViewHolder viewHolder, @NonNull EmptyItem item) {
        // A fresh listener is attached on every bind. The bound item is not used.
        viewHolder.emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusManager.getInstance().sendEvent(new KeyedValue<>("EVENT_CODE_0123", FamilyListFrameLayout.SORT_SUM));
            }
        });
    }

    @Override
    @NonNull
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_family_list_empty, parent, false);
        return new ViewHolder(rootView);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView emptyText;
        public LinearLayout emptyLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            emptyText = itemView.findViewById(R.id.empty_text_tag);
            emptyLayout = itemView.findViewById(R.id.empty_layout);
            // Posting delays the measurement until the view is attached and laid out, so that
            // getLocationInWindow and getHeight return real values instead of zeros.
            emptyLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (emptyLayout.getContext() != null) {
                        int[] location = new int[2];
                        emptyLayout.getLocationInWindow(location);
                        ViewGroup.LayoutParams params = emptyLayout.getLayoutParams();
                        // stretch the empty view down to the bottom of the screen
                        int h = DensityUtils.getScreenHeight(emptyLayout.getContext()) - location[1];
                        // The new height is the larger of the current height and the distance to
                        // the screen bottom, so the row never shrinks. For example, with screen
                        // height 1920 and the layout top at 600, h is 1320. A current height of
                        // 400 becomes 1320, while 1500 stays 1500.
                        if (emptyLayout.getHeight() > h) {
                            params.height = emptyLayout.getHeight();
                        } else {
                            params.height = h;
                        }
                        emptyLayout.setLayoutParams(params);
                    }
                }
            });
        }
    }
}
