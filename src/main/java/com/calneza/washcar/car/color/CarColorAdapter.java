/*
 * Binds CarColorResult rows into item_colorlist views, showing d_value as the label and d_assist
 * as a color swatch. Views are recycled through a ViewHolder kept in each view's tag. A click on a
 * row is forwarded, with the row's item and position, to the listener set by setitemclick; if no
 * listener is set, clicks do nothing.
 */
package com.calneza.washcar.car.color;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calneza.common.adapter.BaseAdapter;
import com.calneza.common.utils.StringUtils;
import com.calneza.washcar.R;
import com.calneza.washcar.base.carcolor.CarColorResult;

import java.util.List;

public class CarColorAdapter extends BaseAdapter<CarColorResult> {
    private OnItemsClickListener itemclick;
    public CarColorAdapter(Context context, List<CarColorResult> items) {
        super(context, items);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout once and caches its two child views in the tag; recycled
        // rows reuse the cached holder instead of looking the views up again.
        if (convertView == null){
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_colorlist,null);
            viewHolder.color_value = (TextView) convertView.findViewById(R.id.item_color_value);
            viewHolder.colorview = convertView.findViewById(R.id.view_colorview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CarColorResult result = items.get(position);
        viewHolder.color_value.setText(result.d_value);
        // d_assist holds the hex color without '#', e.g. "FF0000" is parsed as "#FF0000". If it is
        // empty or cannot be parsed, the swatch is left transparent.
        viewHolder.colorview.setBackgroundColor(Color.TRANSPARENT);
        if (!StringUtils.isEmptyString(result.d_assist)){
            try {
                viewHolder.colorview.setBackgroundColor(Color.parseColor("#"+result.d_assist));
            } catch (Exception e) {
                // A bad color string only leaves the swatch transparent; the row still shows its
                // label and stays clickable.
                e.printStackTrace();
            }
        }
        // A fresh listener is set on every bind, so a recycled view reports its current item and
        // position, not the ones it was first inflated for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemclick is read at click time, so a listener set after the adapter is attached
                // still takes effect.
                if (itemclick != null){
                    itemclick.onclick(result,position);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView color_value;
        View colorview;
    }

    /**
     * May be called after the adapter is attached to the list; existing rows pick it up on their
     * next click.
     */
    public void setitemclick(OnItemsClickListener click){
        this.itemclick = click;
    }

    public interface OnItemsClickListener{
        void onclick(CarColorResult result,int postion);
    }
}
