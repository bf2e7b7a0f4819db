/*
 * Shows a list of car colors and returns the tapped one to the caller. open starts this screen for
 * a result with RECODECAR. setComponent sets the divider and calls getcolorlist, which runs
 * VehicleHelper.getcarcolor with an empty CarColorParam through BaseAsyncHanlder and fills
 * color_list through a CarColorAdapter when records arrive. Tapping a row puts that CarColorResult
 * under "colorinfo" and closes with RESULT_OK. color_list is assigned only in findViewById, so
 * setComponent and innerDestory depend on it having run first.
 */
package com.calneza.washcar.car.color;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.carcolor.CarColorResult;
import com.calneza.washcar.base.carcolor.CarColorResultBean;
import com.calneza.washcar.base.vehicle.VehicleHelper;

@ContentView(R.layout.activity_carcolor)
public class CarColorActivity extends WashCarBaseActivity {
    /**
     * Request code that open passes to startActivityForResult; the caller's onActivityResult
     * compares against it to recognise the color result.
     */
    public static final int RECODECAR = 0x22c;
    public static final String CARINFO = "car_info";
    /**
     * Created on the first load that has records and reused afterwards, so the row click listener
     * is attached only once.
     */
    CarColorAdapter adapter = null;
    @Override
    protected void innerDestory() {
        // Detaches the adapter and the divider drawable before base teardown so the list no longer
        // holds them.
        color_list.setAdapter(null);
        color_list.setDivider(null);
        super.innerDestory();
    }

    @Override
    public void setComponent(Bundle savedInstanceState) {
        setTitle("选择颜色");
        color_list.setDivider(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_card_enter));
        getcolorlist();
    }

    private void getcolorlist() {
        BaseRequestParam requestParam = new CarColorParam();
        // Typed with CarColorResultBean so the value returned by load is the one the Load
        // callbacks below receive.
        final BaseAsyncHanlder<CarColorResultBean> carmodelHanlder = new BaseAsyncHanlder<CarColorResultBean>
                (getActivityUtil().getTarget());
        carmodelHanlder.builder(requestParam, new WashCarActivityUtil.WcOnLoadRecordListener<CarColorResultBean>
                (getActivityUtil()) {
            @Override
            public CarColorResultBean load(BaseRequestParam requestParam) {
                // The empty CarColorParam goes to VehicleHelper.getcarcolor, and the bean it
                // returns is passed to the LoadRecord callbacks.
                return VehicleHelper.getcarcolor(requestParam);
            }

            @Override
            public void LoadRecordError(CarColorResultBean result) {
                super.LoadRecordError(result);
            }

            @Override
            public void LoadRecordCompleted(CarColorResultBean result) {
                super.LoadRecordCompleted(result);
                // With no records nothing is touched, so an empty result leaves the list as it
                // was.
                if (result.hasRecord()){
                // On the first result, the adapter is built, attached and given the click
                // listener; on later results only the rows are swapped and the list redrawn.
                if (adapter == null){
                    adapter = new CarColorAdapter(CarColorActivity.this,result.getRecords());
                    color_list.setAdapter(adapter);
                    adapter.setitemclick(new CarColorAdapter.OnItemsClickListener() {
                        @Override
                        public void onclick(CarColorResult color, int postion) {
                            Intent intent = new Intent();
                            // The picked color goes back under the key "colorinfo", which the
                            // caller reads from the result intent.
                            intent.putExtra("colorinfo",color);
                            getActivityUtil().close(Activity.RESULT_OK,intent);
                        }
                    });
                } else {
                    adapter.setItem(result.getRecords());
                    adapter.notifyDataSetChanged();
                }
                }
            }
        });
        carmodelHanlder.execute();
    }

    private ListView color_list;
    @Override
    protected void findViewById() {
        color_list = (ListView) findViewById(R.id.color_list);
    }

    @Override
    protected void setListener() {

    }

    /**
     * Callers use this instead of startActivity so that the picked color arrives in their
     * onActivityResult with request code RECODECAR.
     */
    public static void open(Activity activity){
        Intent intent = new Intent(activity,CarColorActivity.class);
        activity.startActivityForResult(intent,RECODECAR);
    }
}
