/*
 * RecyclerView adapter that lists positions with a name and address, optionally prefixed with the
 * distance from a location set through setLocation, plus a selection marker. Each row's index
 * travels through the item view's tag: onBindViewHolder sets it and onClick reads it back. A click
 * stores that index as selected, rebinds all rows so only that row shows the marker, and then
 * reports the index to the listener.
 */
package com.obdario.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.StringUtils2;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.obdario.R;
import com.obdario.common.entity.PositionEntity;

import java.util.List;

public class SelectPositionAdapter extends RecyclerView.Adapter<SelectPositionAdapter.ViewHolder> implements View.OnClickListener {

    private Context context;
    private List<PositionEntity> positions;
    /**
     * -1 means nothing is selected, because no row index equals it.
     */
    private int selectedPosition = -1;
    private boolean showSelectIcon;
    /**
     * Both coordinates start at 0, which keeps the distance prefix off until setLocation supplies
     * positive values.
     */
    private double latitude;
    private double longitude;

    public SelectPositionAdapter(Context context,List<PositionEntity> positions){
        this.context = context;
        this.positions = positions;
    }

    public void setLocation(double latitude,double longitude){
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int getItemCount() {
        return positions == null ? 0 : positions.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_position,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Does not refresh rows; the new selection appears on the next bind.
     */
    public void setSelectedPosition(int selectedPosition){
        this.selectedPosition = selectedPosition;
    }

    public void setShowSelectIcon(boolean showSelectIcon){
        this.showSelectIcon = showSelectIcon;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PositionEntity positionEntity = positions.get(position);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        holder.nameView.setText(StringUtils2.nullToEmpty(positionEntity.getName()));
        String address = StringUtils2.nullToEmpty(positionEntity.getAddress());
        // Distance is shown only when both stored coordinates are above zero.
        if (latitude > 0 && longitude > 0){
            int distance = (int) DistanceUtil.getDistance(new LatLng(latitude,longitude),
                    new LatLng(positionEntity.getLatitude(),positionEntity.getLongitude()));
            // DistanceUtil returns metres, which the cast truncates: 57.8 gives 57 and shows
            // "100m内", and 1234.6 gives "1234m", which becomes "1234m | X" when the address is X.
            String distanceStr = distance < 100 ? "100m内" : distance + "m";
            address = StringUtils2.isNotEmpty(address) ? distanceStr + " | " + address : distanceStr;
        }
        holder.addressView.setText(address);

        // INVISIBLE keeps the icon's space so selectable rows stay aligned, while GONE removes it
        // entirely when icons are turned off.
        if (showSelectIcon) {
            if (selectedPosition == position) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView addressView;
        private ImageView selectIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The name view id comes from a different module's R class than the other two ids.
            nameView = itemView.findViewById(com.zq.ms.R.id.name_view);
            addressView = itemView.findViewById(R.id.address_view);
            selectIcon = itemView.findViewById(R.id.select_icon);
        }
    }

    private OnPositionSelectedListener onPositionSelectedListener;
    public void setOnPositionSelectedListener(OnPositionSelectedListener positionSelectedListener){
        this.onPositionSelectedListener = positionSelectedListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof Integer){
            // The tag holds the adapter position from the last bind of this row.
            selectedPosition = (int) v.getTag();
            // A full refresh is needed so the previously selected row also rebinds and hides its
            // icon.
            notifyDataSetChanged();
            if (onPositionSelectedListener != null){
                onPositionSelectedListener.onPositionSelected(selectedPosition);
            }
        }
    }

    public interface OnPositionSelectedListener{
        void onPositionSelected(int position);
    }
}
