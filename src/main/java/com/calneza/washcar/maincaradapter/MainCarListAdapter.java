/*
 * Adapts a list of VehicleInfo into rows that each show the vehicle code and a vehicle-type
 * picture. Rows are reused through a ViewHolder kept in the view's tag. Each picture is loaded
 * with Universal Image Loader from the global resources URL joined with v_typepic. A tap on a row
 * is forwarded, with that row's item and position, to whatever OnItemsClickListener was set.
 */
package com.calneza.washcar.maincaradapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.framework.util.UrlUtil;
import com.calneza.washcar.base.WashCarBaseAdapter;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.image.AnimateFirstDisplayListener;
import com.calneza.washcar.base.vehicle.VehicleInfo;

import java.util.List;

public class MainCarListAdapter extends WashCarBaseAdapter<VehicleInfo>
{
    
    private OnItemsClickListener onItemsClickListener;

    @Override
    public long getItemId(int position)
    {
        // Returns 0 for every position, so row ids carry no meaning for the item.
        return 0;
    }
    public MainCarListAdapter(Context context, List<VehicleInfo> items) {
        super(context,items);
        // Passes a drawable from the navigation SDK's resources and an 80×80 target size to the
        // base adapter's image setup. The same drawable is given to AnimateFirstDisplayListener in
        // getView.
        initImage(R.drawable.nsdk_drawable_rg_ic_scale_indicator, new ImageSize(80,
                 80));
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Inflates and caches the child views only for a new row. A recycled row reuses the holder
        // stored in its tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(com.calneza.washcar.R.layout.view_main_car_list_items,null);
            holder.txt_v_code = (TextView) convertView.findViewById(com.calneza.washcar.R.id.main_txt_v_code);
            holder.img_typeimg = (ImageView) convertView.findViewById(com.calneza.washcar.R.id.main_img_typeimg);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
            final VehicleInfo result = getItem(position);
            // A null item leaves the text and picture the recycled row already had, but a click
            // listener is still attached with a null item.
            if (result != null)
            {
                holder.txt_v_code.setText(result.v_code);
                // Uses the display options the base adapter keeps.
                ImageLoader.getInstance().displayImage(UrlUtil.format(Global.getInstance().getResourcesUrl(), result.v_typepic), holder.img_typeimg, options
                         , new AnimateFirstDisplayListener(holder.img_typeimg, R.drawable.nsdk_drawable_rg_ic_scale_indicator));
            }

            // Replaced on every bind, so a reused row reports its current item and position rather
            // than those it was first made for. A tap does nothing until setOnItemsClickListener
            // has been called.
            convertView.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    if(onItemsClickListener != null){
                        onItemsClickListener.Onclick(result, position);
                    }
                }
            });
        
        
        
        return convertView;
    }
    
    public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener)
    {
        this.onItemsClickListener = onItemsClickListener;
    }


    public static interface OnItemsClickListener
    {
        void Onclick (VehicleInfo vehicleInfo, int position);
    }
    class ViewHolder{
         TextView txt_v_code;

         ImageView img_typeimg;
         
    }
}
