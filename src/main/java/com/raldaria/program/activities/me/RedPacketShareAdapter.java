/*
 * Binds RedPacketShareDetail items to list rows, inflating each row once and caching its nine
 * views in a RedPacketShareHolder stored as the row tag. Each bind writes four texts, the main
 * background and the share icon from the detail. It then sets the visibility of both the share
 * button and the badge block.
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
import com.raldaria.program.model.api.apimodel.RedPacketShareDetail;

import java.util.ArrayList;

/**
 * List adapter for shared red packets. Each row shows either the share button or the badge block,
 * decided by isActive().
 */
public class RedPacketShareAdapter extends ArrayAdapter<RedPacketShareDetail> {

    private int layoutResId;

    public RedPacketShareAdapter(Context context, int layoutResId, ArrayList<RedPacketShareDetail> objects) {
        super(context, layoutResId, objects);
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedPacketShareDetail detail = getItem(position);
        RedPacketShareHolder holder;
        if(convertView == null) {
            // Inflated with no parent, so the root's layout parameters are not taken from the
            // list.
            convertView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
            holder = new RedPacketShareHolder();
            holder.message = (TextView) convertView.findViewById(R.id.text_me_red_packet_message);
            holder.issuerName = (TextView) convertView.findViewById(R.id.text_me_red_packet_issuer_name);
            holder.remainder = (TextView) convertView.findViewById(R.id.text_me_red_packet_remainder);
            holder.receivedDate = (TextView) convertView.findViewById(R.id.text_me_red_packet_received_date);
            holder.mainBlock = convertView.findViewById(R.id.layout_me_red_packet_main_block);
            holder.badgeBlock = convertView.findViewById(R.id.layout_me_red_packet_badge_block);
            holder.badgeImage = (ImageView) convertView.findViewById(R.id.img_me_red_packet_badge);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.img_me_red_packet_share_btn);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_me_red_packet_icon);
            convertView.setTag(holder);
        } else {
            holder = (RedPacketShareHolder) convertView.getTag();
        }
        // A null detail binds nothing, leaving a recycled row with its earlier content.
        if(detail != null) {
            // The view ids match the receive list's, but here message shows the remaining text,
            // remainder the validity text and receivedDate the start time text.
            holder.message.setText(detail.getRemainingText());
            holder.issuerName.setText(detail.getIssuerName());
            holder.remainder.setText(detail.getValidityText());
            holder.receivedDate.setText(detail.getStartTimeText());
            holder.mainBlock.setBackgroundResource(detail.getBackgroundRes());
            // The share icon is set as the icon view's background, not its image source.
            holder.icon.setBackgroundResource(detail.getShareIconRes());
            // An active packet shows the share button and hides the badge; otherwise the badge
            // shows with its image. Both branches set both views, so recycled rows stay
            // consistent.
            if(detail.isActive()) {
                holder.shareButton.setVisibility(View.VISIBLE);
                holder.badgeBlock.setVisibility(View.GONE);
            } else {
                holder.badgeBlock.setVisibility(View.VISIBLE);
                holder.badgeImage.setImageResource(detail.getBadgeRes());
                holder.shareButton.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Row view cache, filled once per inflated row and read back from the tag.
     */
    class RedPacketShareHolder {
        TextView message;
        TextView issuerName;
        TextView remainder;
        TextView receivedDate;
        View mainBlock;
        View badgeBlock;
        ImageView badgeImage;
        ImageView shareButton;
        ImageView icon;
    }

}
