/*
 * Row view for one coupon. bindPacket fills in the amount, title, description and validity range,
 * then updateState picks the look from an enable flag, the coupon status and two display options.
 * A coupon looks enabled only when enable is true and its status is 1; otherwise the packets image
 * and the title turn gray. If enable and showChecked are both true, a checked box is shown.
 * Otherwise the box is hidden and, when markUsed is set, status 4 or 2 shows a tag icon in the
 * right container. setPacket is bindPacket with enable set to true.
 */
package com.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.account.Coupon;
import com.as.treasure.snatch.shop.R;

public class PacketsItemView extends RelativeLayout {

    private PacketsView packetsImage;

    private TextView titleText;

    private TextView subTitleText;

    private TextView timeText;

    private ImageView tagImage;

    private View rightContainer;

    private CheckBox checkBox;

    public PacketsItemView(Context context) {
        this(context, null);
    }

    public PacketsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PacketsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    private void updateState(boolean enable, Coupon packet, boolean showChecked, boolean markUsed) {
        if (enable && packet.status == 1) {
            packetsImage.setPacketsEnable(true);
            titleText.setTextColor(getResources().getColor(R.color.text_black_color));
        } else {
            packetsImage.setPacketsEnable(false);
            titleText.setTextColor(getResources().getColor(R.color.text_gray_color));
        }
        // The checked state depends only on enable and showChecked, not on the status, so a coupon
        // whose status is not 1 can still show as checked.
        if (enable && showChecked) {
            checkBox.setChecked(true);
            checkBox.setVisibility(View.VISIBLE);
            tagImage.setVisibility(View.GONE);
            rightContainer.setVisibility(View.VISIBLE);
        } else {
            checkBox.setChecked(false);
            checkBox.setVisibility(View.GONE);
            rightContainer.setVisibility(View.GONE);
            // When markUsed is false, this branch leaves the tag image as an earlier bind set it.
            if (markUsed) {
                if (packet.status == 4) {
                    tagImage.setVisibility(View.VISIBLE);
                    tagImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_runout));
                    rightContainer.setVisibility(View.VISIBLE);
                } else if (packet.status == 2) {
                    tagImage.setVisibility(View.VISIBLE);
                    tagImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_used));
                    rightContainer.setVisibility(View.VISIBLE);
                } else {
                    // 未过期
                    tagImage.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void setupView(Context context) {
        inflate(context, R.layout.red_packets_item_view, this);
        packetsImage = (PacketsView) findViewById(R.id.packets_image);
        titleText = (TextView) findViewById(R.id.title);
        subTitleText = (TextView) findViewById(R.id.sub_title);
        timeText = (TextView) findViewById(R.id.time);
        checkBox = (CheckBox) this.findViewById(R.id.checkbox);
        tagImage = (ImageView) this.findViewById(R.id.tag_image);
        rightContainer = this.findViewById(R.id.right_container);
    }

    public void setPacket(Coupon packet, boolean showChecked, boolean markUsed) {
        bindPacket(true, packet, showChecked, markUsed);
    }

    public void bindPacket(boolean enable, Coupon packet, boolean showChecked, boolean showState) {
        // A null coupon is ignored, and the row keeps what it showed before.
        if (packet != null) {
            packetsImage.setText(String.valueOf(packet.price));
            titleText.setText(packet.title);
            subTitleText.setText(packet.desc);
            String timeFmt = getResources().getString(R.string.packets_time_format);
            // The format string takes the start date first and the end date second.
            timeText.setText(String.format(timeFmt, packet.startDate, packet.endDate));
            updateState(enable, packet, showChecked, showState);
        }
    }

    public boolean isPacketsOpened() {
        return packetsImage.isPacketsOpened();
    }

}
