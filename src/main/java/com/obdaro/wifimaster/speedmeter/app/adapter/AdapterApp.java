/*
 * Adapter that shows ItemApp entries as square icon tiles, each with a checked or unchecked mark
 * taken from the item. Rows are inflated once and then reused through a ViewHolder kept in the
 * view's tag. The tile size is set at inflation from the screen width.
 */
package com.obdaro.wifimaster.speedmeter.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdaro.wifimaster.speedmeter.app.R;
import com.obdaro.wifimaster.speedmeter.app.item.ItemApp;

import java.util.List;

public class AdapterApp extends ArrayAdapter<ItemApp> {
    public AdapterApp(Context context, int resource, List<ItemApp> objects) {
        super(context, resource, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh view is inflated and sized. A recycled view keeps its holder and its layout
        // params.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_app, parent, false);
            viewHolder.imApp = (ImageView) convertView.findViewById(R.id.im_app);
            viewHolder.imCheck = (ImageView) convertView.findViewById(R.id.im_check);
            viewHolder.rlApp = (RelativeLayout) convertView.findViewById(R.id.rl_app);
            // Four tiles share the screen width minus the _70dp dimension. For example, a 1080 px
            // width with 210 px for the dimension gives (1080 − 210) / 4 = 217 px per side after
            // truncation.
            int w = (int) ((getContext().getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDimension(R.dimen._70dp)) / 4) ;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            viewHolder.rlApp.setLayoutParams(params);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ItemApp itemApp = getItem(position);
        if (itemApp != null) {
            viewHolder.imApp.setImageDrawable(itemApp.getIcon());
            // The mark is set on both branches, so a recycled tile never keeps the previous item's
            // state.
            if (itemApp.isCheck())
                viewHolder.imCheck.setImageResource(R.drawable.ic_check);
            else
                viewHolder.imCheck.setImageResource(R.drawable.ic_not_check);
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView imApp, imCheck;
        private RelativeLayout rlApp;
    }
}
