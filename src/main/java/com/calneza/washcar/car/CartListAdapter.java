/*
 * Binds VehicleInfo rows into the vehicle list, reusing row views through a holder kept in each
 * view's tag. Each row shows code and colour, brand and model, and two pictures loaded from the
 * shared resources URL, with default_brand as the placeholder.
 */
package com.calneza.washcar.car;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseAdapter;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.vehicle.VehicleInfo;

import java.util.List;

public class CartListAdapter extends WashCarBaseAdapter<VehicleInfo> {

    /**
     * Size used for the car picture; the 80x80 size below is for the type picture.
     */
    ImageSize imageSize2 = new ImageSize(60, 60);
    ImageSize imageSize = new ImageSize(80, 80);

    @Override
    public long getItemId(int position) {
        // Returns the vehicle's v_tid, so AdapterView callbacks receive the vehicle id rather than
        // the row position.
        return getItem(position).v_tid;
    }

    public CartListAdapter(Context context, List<VehicleInfo> items) {
        super(context, items);
    }

    public CartListAdapter(Context context, VehicleInfo items) {
        super(context, items);
    }

    @SuppressWarnings("static-access")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a fresh row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(
                    R.layout.view_car_list_items, null);
            holder.car_carmodel = (TextView) convertView
                    .findViewById(R.id.car_carmodel);
            holder.car_brand = (TextView) convertView
                    .findViewById(R.id.car_brand);
            holder.car_carpic = (ImageView) convertView
                    .findViewById(R.id.car_carpic);
            holder.v_typepic = (ImageView) convertView
                    .findViewById(R.id.v_typepic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        VehicleInfo result = getItem(position);
        // A null item skips binding, so a recycled row keeps whatever it showed before.
        if (result != null) {
            // Code and colour are joined by two spaces, e.g. v_code A1 and v_color Red give "A1
            // Red"; brand and model are joined with no separator.
            holder.car_carmodel.setText(new StringBuilder()
                    .append(result.v_code).append("  ").append(result.v_color)
                    .toString());
            holder.car_brand.setText(new StringBuilder().append(result.v_brand)
                    .append(result.v_model).toString());
            // Image URIs are the resources base URL, a slash, then the stored path, e.g. base B
            // and v_pic p/1.png give B/p/1.png.
            String uri = new StringBuilder().append(Global.getInstance().getResourcesUrl()).append("/").append(result.v_pic).toString();
            loadImage(holder.car_carpic, uri , imageSize2, R.drawable.default_brand);
            loadImage(holder.v_typepic,
                    new StringBuilder().append(Global.getInstance().getResourcesUrl()).append("/").append(result.v_typepic).toString(), imageSize, R.drawable.default_brand);
        }
        return convertView;
    }

    class ViewHolder {
        TextView car_carmodel;
        TextView car_brand;
        ImageView car_carpic;
        ImageView v_typepic;
    }

}
