/*
 * Lists car brands by name and reports each row tap to an optional listener, along with the tapped
 * brand and its position.
 */
package com.calneza.washcar.car.brandinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calneza.common.adapter.BaseAdapter;
import com.calneza.washcar.R;
import com.calneza.washcar.base.carbrand.CarBrandResult;

import java.util.List;

public class CarBrandAdapter extends BaseAdapter<CarBrandResult> {

    private OnItemsClickListener onItemsClickListener;

    public CarBrandAdapter(Context context, List<CarBrandResult> items) {
        super(context, items);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell brands apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_carbrandinfo, null);
            vh.name = (TextView) convertView.findViewById(R.id.carbrand_title);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final CarBrandResult result = items.get(position);
        vh.name.setText(result.yvb_name);
        // The click listener is replaced on every bind, so a recycled row reports the brand and
        // position it currently shows; with no listener set, taps do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (onItemsClickListener != null) {
                    onItemsClickListener.onclick(result, position);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView name;
    }

    /**
     * Can be set or replaced at any time, since each tap reads the field when it happens.
     */
    public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
        this.onItemsClickListener = onItemsClickListener;
    }

    public interface OnItemsClickListener {
        void onclick(CarBrandResult result, int position);
    }
}
