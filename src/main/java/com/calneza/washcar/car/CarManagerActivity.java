/*
 * Shows the signed-in user's vehicles in a list, with an "add" row as its footer, and keeps the
 * list, its adapter and the shared user record in step. On setup it fetches vehicles in the
 * background and binds them through create. Tapping the footer or a row starts CarAddActivity for
 * a result, and a long press asks for confirmation before a background delete. A result from
 * CarAddActivity either replaces the row at the returned position or appends a new one. After any
 * add, edit or delete, the adapter's items are copied into the current user's Info.vehicles and
 * Global.vehicleUpdated is raised; the initial fetch stores the list but leaves the flag alone.
 */
package com.calneza.washcar.car;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.target.ContentView;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;
import com.calneza.washcar.base.user.UserDetail;
import com.calneza.washcar.base.vehicle.VehicleHelper;
import com.calneza.washcar.base.vehicle.VehicleInfo;
import com.calneza.washcar.base.vehicle.VehicleInfoRequestParam;
import com.calneza.washcar.base.vehicle.VehicleInfoResultBean;

import java.io.Serializable;
import java.util.List;

@ContentView(R.layout.activity_car_list)
public class CarManagerActivity extends WashCarBaseActivity {

    private ListView lv_car;
    /**
     * Footer row, inflated on its own in findViewById rather than found in the activity layout;
     * setComponent attaches it to lv_car.
     */
    private RelativeLayout lin_add;
    private ImageView add_img;
    /**
     * Hint text that setComponent hides; nothing in this class shows it again.
     */
    private TextView txt_ts;
    /**
     * Set by each create call and used by delete and result handling; it has to be the adapter
     * currently on lv_car for removeItem, setItem and addItem to show on screen.
     */
    CartListAdapter adapter;

    @Override
    protected void innerDestory() {

        // Detaching the adapter and clearing the footer image drops the list's references to items
        // and bitmaps when the activity is torn down.
        lv_car.setAdapter(null);
        add_img.setImageResource(0);
    }

    @Override
    protected void findViewById() {

        // Inflated with a null parent; the add image is looked up inside this footer, not in the
        // activity layout.
        lin_add = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.view_car_list_items_linadd, null);
        add_img = (ImageView) lin_add.findViewById(R.id.car_carpic);
        lv_car = (ListView) findViewById(R.id.lv_car);
        txt_ts = (TextView) findViewById(R.id.txt_ts);

    }

    @Override
    protected void setListener() {
        // Every listener is wired only when the footer was inflated, so findViewById has to run
        // before this method.
        if (lin_add != null) {

            // Pauses image loading while the list scrolls or flings, so rows load pictures once
            // scrolling settles.
            lv_car.setOnScrollListener(new PauseOnScrollListener(ImageLoader
                    .getInstance(), true, true));
            add_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(currentActivity, CarAddActivity.class);
                    startActivityForResult(intent, CarAddActivity.REQUEST_CODE_CAR_ADD);
                }
            });
            lin_add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(currentActivity, CarAddActivity.class);
                    startActivityForResult(intent, CarAddActivity.REQUEST_CODE_CAR_ADD);
                }
            });
            lv_car.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    Intent intent = new Intent(currentActivity, CarAddActivity.class);
                    // Opening an existing row sends its VehicleInfo and list position; the
                    // position that comes back in the result is how onActivityResult tells an edit
                    // from an add.
                    intent.putExtra("car_add", (Serializable) lv_car.getItemAtPosition(position));
                    intent.putExtra("position", position);
                    startActivityForResult(intent, CarAddActivity.REQUEST_CODE_CAR_ADD);
                }
            });
            lv_car.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent,
                                               View view, final int position, long id) {
                    // id is the adapter's getItemId, which is the vehicle's v_tid, so delvhc
                    // receives the vehicle id to delete; returning true keeps the long press from
                    // also firing a normal item click.
                    delVhcDialog(position, id);
                    return true;
                }
            });
        }
    }

    /**
     * Asks before deleting; only the positive button calls delvhc, passing the position and
     * vehicle id through unchanged.
     */
    public void delVhcDialog(final int position, final long vid) {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(currentActivity);
        builder.setTitle("确定要移除选中车辆吗")
                .setPositiveButton("移除",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                delvhc(position, vid);
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();
    }

    /**
     * Deletes the vehicle on the server, then removes a row locally; the row removed is the one at
     * the position captured at the long press.
     */
    protected void delvhc(final int position, long vid) {

        // With no network only a toast is shown and no request is sent.
        if (!getActivityUtil().checkOpenNetwork()) {
            CustomToast.getInstance(currentActivity).showToast("网络不通");
        } else {
            BaseRequestParam param = new VehicleInfoRequestParam(vid);
            new BaseAsyncHanlder<VehicleInfoResultBean>(getActivityUtil()
                    .getTarget()).builder(
                    param,
                    new WashCarActivityUtil.WcOnLoadRecordListener<VehicleInfoResultBean>(
                            getActivityUtil()) {
                        @Override
                        public VehicleInfoResultBean load(
                                BaseRequestParam param) {
                            return VehicleHelper.vehicledel(param);
                        }

                        @Override
                        public void LoadRecordCompleted(
                                VehicleInfoResultBean bean) {
                            super.LoadRecordCompleted(bean);

                            // The local list changes only here, after the base listener's
                            // completion handling, not when the request is sent.
                            adapter.removeItem(position);
                            adapter.notifyDataSetChanged();
                            // Both the user and its Info must exist before the shared vehicle list
                            // is replaced and the update flag set.
                            if (Global.getInstance().getCurrentUser() != null && Global.getInstance().getCurrentUser().Info != null) {
                                Global.vehicleUpdated = true;
                                Global.getInstance().getCurrentUser().Info.vehicles = adapter.getItems();
                            }
                        }
                    }).execute();
        }
    }

    /**
     * Builds and remembers the adapter for a fetched list, with the vehicle placeholder image at
     * 60x60.
     */
    CartListAdapter create(List<VehicleInfo> vehicles) {
        adapter = new CartListAdapter(currentActivity, vehicles);
        adapter.initImage(R.drawable.default_vhc_pic, new ImageSize(60, 60));
        return adapter;
    }

    /**
     * Builds and remembers an adapter holding one vehicle, used when a result arrives before any
     * adapter is on the list; its placeholder is header_left.
     */
    CartListAdapter create(VehicleInfo vehicle) {
        adapter = new CartListAdapter(currentActivity, vehicle);
        adapter.initImage(R.drawable.header_left, new ImageSize(60, 60));
        return adapter;
    }

    @Override
    public void setComponent(Bundle savedInstanceState) {
        setTitle("我的车辆");
        // The footer is added before any adapter is set, since getVehicle only sets the adapter
        // when its fetch completes.
        lv_car.addFooterView(lin_add);
        lv_car.setVisibility(ListView.VISIBLE);
        txt_ts.setVisibility(TextView.GONE);
        lv_car.setDivider(this.getResources().getDrawable(
                R.drawable.img_carmanagerdivider_05));
        // Starts the background fetch; until it completes the list shows only the footer.
        getVehicle();
    }

    /**
     * Fetches the user's vehicles with a parameter-less request and binds whatever comes back.
     */
    protected void getVehicle() {
        BaseRequestParam param = new VehicleInfoRequestParam();
        new BaseAsyncHanlder<VehicleInfoResultBean>(getActivityUtil()
                .getTarget()).builder(
                param,
                new WashCarActivityUtil.WcOnLoadRecordListener<VehicleInfoResultBean>(
                        getActivityUtil()) {
                    @Override
                    public VehicleInfoResultBean load(BaseRequestParam param) {
                        return VehicleHelper.getvehicle(param);
                    }

                    @Override
                    public void LoadRecordError(VehicleInfoResultBean bean) {
                        super.LoadRecordError(bean);
                    }

                    @Override
                    public void LoadRecordCompleted(VehicleInfoResultBean bean) {
                        super.LoadRecordCompleted(bean);
                        // When the response has no records, list stays null, the shared user
                        // record is left as it was, and create still builds the adapter from that
                        // null list.
                        List<VehicleInfo> list = null;
                        if (bean.hasRecord()) {

                            list = bean.getRecords();
                            if (Global.getInstance().getCurrentUser() != null && Global.getInstance().getCurrentUser().Info != null) {
                                Global.getInstance().getCurrentUser().Info.vehicles = list;
                            }
                        }
                        lv_car.setAdapter(create(list));
                    }

                }).execute();
    }

    /**
     * Starts this screen through ActivityManager from any Context.
     */
    public static void open(Context context) {
        ActivityManager.open(context, CarManagerActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CarAddActivity.REQUEST_CODE_CAR_ADD:
                if (resultCode == Activity.RESULT_OK) {
                    VehicleInfo result = (VehicleInfo) data.getSerializableExtra("car_add");
                    // A returned position of 0 or more replaces that row, e.g. editing the third
                    // row sends 2 and setItem(2, result) swaps it; the -1 default, used when no
                    // position comes back, appends the vehicle instead.
                    int position = data.getIntExtra("position", -1);
                    if (result != null) {
                        if (position >= 0) {
                            // If no adapter is on the list yet because the fetch has not finished,
                            // a single-item adapter is created instead of calling setItem or
                            // addItem.
                            if (lv_car.getAdapter() == null) {
                                lv_car.setAdapter(create(result));
                            } else {
                                adapter.setItem(position, result);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (lv_car.getAdapter() == null) {
                                lv_car.setAdapter(create(result));
                            } else {
                                adapter.addItem(result);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Copies the adapter's current items into the shared user record and
                        // raises the update flag, the same way delete does.
                        if (Global.getInstance().getCurrentUser() != null && Global.getInstance().getCurrentUser().Info != null) {
                            Global.vehicleUpdated = true;
                            Global.getInstance().getCurrentUser().Info.vehicles = adapter.getItems();
                        }
                    }
                }
                break;
        }
        // Other request codes and non-OK results pass straight to the base class.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
