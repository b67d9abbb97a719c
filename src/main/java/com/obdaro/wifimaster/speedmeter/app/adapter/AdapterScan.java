/*
 * Adapter for a step-by-step scan checklist, where num marks the step currently in progress. Rows
 * before num show a faded checked icon, the row at num shows a spinning loading icon at full
 * opacity, and later rows are faded with the icon hidden. For example, with num = 2 and four
 * items, rows 0 and 1 are checked, row 2 spins and row 3 waits.
 */
package com.obdaro.wifimaster.speedmeter.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdaro.wifimaster.speedmeter.app.R;
import com.obdaro.wifimaster.speedmeter.app.until.OtherUntil;

import java.util.List;

public class AdapterScan extends ArrayAdapter<String> {
    /**
     * Index of the step in progress. A new value only reaches the rows once the list is redrawn.
     */
    private int num;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public AdapterScan(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_scan, parent, false);
            viewHolder.imScan = (ImageView) convertView.findViewById(R.id.im_scan);
            viewHolder.tvScan = (TextView) convertView.findViewById(R.id.tv_scan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String itemDetect = getItem(position);
        if (itemDetect != null) {
            viewHolder.tvScan.setText(itemDetect);
            if(position < num){
                viewHolder.imScan.setImageResource(R.drawable.ic_checked);
                // Clearing the animation matters for a recycled row that was spinning as the
                // current step.
                viewHolder.imScan.clearAnimation();
                viewHolder.imScan.setAlpha(0.4f);
                viewHolder.tvScan.setAlpha(0.4f);
                viewHolder.imScan.setVisibility(View.VISIBLE);
            } else if(position == num){
                viewHolder.imScan.setAlpha(1f);
                viewHolder.tvScan.setAlpha(1f);
                viewHolder.imScan.setImageResource(R.drawable.ic_loading);
                viewHolder.imScan.setColorFilter(Color.WHITE);
                viewHolder.imScan.startAnimation(OtherUntil.animRotate(500));
                viewHolder.imScan.setVisibility(View.VISIBLE);
            } else {
                viewHolder.imScan.setAlpha(0.4f);
                viewHolder.tvScan.setAlpha(0.4f);
                viewHolder.imScan.clearAnimation();
                viewHolder.imScan.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView imScan;
        TextView tvScan;
    }
}
