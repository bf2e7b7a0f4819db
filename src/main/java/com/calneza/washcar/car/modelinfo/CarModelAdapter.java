/*
 * Binds CarModelResult rows to item_carmodelinfo views that show yvbm_name, caching the title view
 * in a ViewHolder stored as the view's tag. A row click calls the listener from
 * setOnItemsClickListener with that row's item and position; if none is set, the click does
 * nothing.
 */
package com.calneza.washcar.car.modelinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calneza.common.adapter.BaseAdapter;
import com.calneza.washcar.R;
import com.calneza.washcar.base.carmodel.CarModelResult;

import java.util.List;

public class CarModelAdapter extends BaseAdapter<CarModelResult> {
    public CarModelAdapter(Context context, List<CarModelResult> items) {
        super(context, items);
    }

private  OnItemsClickListener onItemsClickListener;
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only new rows inflate the layout and look up the title; recycled rows take the holder
        // back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_carmodelinfo, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.carmodel_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CarModelResult brandmodResult = items.get(position);
        viewHolder.name.setText(brandmodResult.yvbm_name);
        // Rebound on every bind so that a recycled view reports its current item and position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemsClickListener != null) {
                    onItemsClickListener.onclick(brandmodResult, position);
                }

            }
        });
        return convertView;
    }

    /**
     * The listener is read when a row is clicked, so setting it after attaching the adapter is
     * enough.
     */
    public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
        this.onItemsClickListener = onItemsClickListener;
    }

    private class ViewHolder {
        TextView name;
    }

    public interface OnItemsClickListener {
        void onclick(CarModelResult result, int postion);
    }

}
