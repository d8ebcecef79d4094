/*
 * Binds RedPacketReceiveDetail items to list rows, inflating each row once and caching its eight
 * views in a RedPacketReceiveHolder kept as the row tag. Every bind fills the text fields and the
 * main background from the detail, then sets the visibility of both the receive button and the
 * badge block.
 */
package com.raldaria.program.activities.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldaria.program.R;
import com.raldaria.program.model.api.apimodel.RedPacketReceiveDetail;

import java.util.ArrayList;

/**
 * List adapter for received red packets. Each row shows either the immediate-receive button or the
 * badge block, decided by isAssigned().
 */
public class RedPacketReceiveAdapter extends ArrayAdapter<RedPacketReceiveDetail> {

    private int layoutResId;

    public RedPacketReceiveAdapter(Context context, int layoutResId, ArrayList<RedPacketReceiveDetail> objects) {
        super(context, layoutResId, objects);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPacketReceiveDetail detail = getItem(position);
        RedPacketReceiveHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the root's layout parameters are not taken from the
            // list.
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder = new RedPacketReceiveHolder();
            holder.message = (TextView) convertView.findViewById(R.id.text_me_red_packet_message);
            holder.issuerName = (TextView) convertView.findViewById(R.id.text_me_red_packet_issuer_name);
            holder.remainder = (TextView) convertView.findViewById(R.id.text_me_red_packet_remainder);
            holder.receivedDate = (TextView) convertView.findViewById(R.id.text_me_red_packet_received_date);
            holder.badgeBlock = convertView.findViewById(R.id.layout_me_red_packet_badge_block);
            holder.mainBlock = convertView.findViewById(R.id.layout_me_red_packet_main_block);
            holder.badgeImage = (ImageView) convertView.findViewById(R.id.img_me_red_packet_badge);
            holder.receiveButton = (ImageView) convertView.findViewById(R.id.img_me_red_packet_receive_immediate_btn);
            convertView.setTag(holder);
        } else {
            holder = (RedPacketReceiveHolder) convertView.getTag();
        }
        // A null detail leaves a recycled row showing the previous item's values.
        if (detail != null) {
            holder.message.setText(detail.getMessage());
            holder.issuerName.setText(detail.getIssuerName());
            // The view held as remainder shows the status text, and the one held as receivedDate
            // shows the assign time text.
            holder.remainder.setText(detail.getStatusText());
            holder.receivedDate.setText(detail.getAssignTimeText());
            // The background is set on each bind, so a recycled row does not keep an earlier
            // item's look.
            holder.mainBlock.setBackgroundResource(detail.getBackgroundRes());
            // Each branch sets the visibility of both views, so a recycled row never shows the
            // button and the badge together; an assigned packet shows the receive button and hides
            // the badge.
            if (detail.isAssigned()) {
                holder.badgeBlock.setVisibility(View.GONE);
                holder.receiveButton.setVisibility(View.VISIBLE);
            } else {
                holder.badgeBlock.setVisibility(View.VISIBLE);
                // The badge image is refreshed only when the badge is made visible.
                holder.badgeImage.setImageResource(detail.getBadgeRes());
                holder.receiveButton.setVisibility(View.GONE);
            }
        }
        return convertView;
    }


    /**
     * Holds the row's views looked up at inflation, so recycling skips findViewById.
     */
    class RedPacketReceiveHolder {
        TextView message;
        TextView issuerName;
        TextView remainder;
        TextView receivedDate;
        View badgeBlock;
        View mainBlock;
        ImageView badgeImage;
        ImageView receiveButton;
    }
}
