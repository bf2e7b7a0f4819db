/*
 * Lists car models for one brand and returns the tapped model together with that brand. The caller
 * builds an intent carrying a CarBrandResult under BRANDINFO and passes it to open. setComponent
 * reads that brand and calls getcarmodellist, which, if the network check passes, asks
 * VehicleHelper.getcarmodel for row 0 with size pageSize via CarModelParam. LoadRecordCompleted,
 * LoadRecordRefresh and LoadRecordMore all feed records into one CarModelAdapter. A tap closes the
 * screen with RESULT_OK, with the model under MODELINFO and the brand under BRANDINFO.
 */
package com.calneza.washcar.car.modelinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.carbrand.CarBrandResult;
import com.calneza.washcar.base.carmodel.CarModelResult;
import com.calneza.washcar.base.carmodel.CarModelResultBean;
import com.calneza.washcar.base.vehicle.VehicleHelper;

import java.util.List;

@ContentView(R.layout.activity_carmodelinfo)
public class CarModelInfoActivity extends WashCarBaseActivity {
    /**
     * Request code that open passes to startActivityForResult, so the caller can match the model
     * result in onActivityResult.
     */
    public static final int MODELINFORECODE = 0x131e;
    public static final String BRANDINFO = "brand";
    public static final String MODELINFO = "model_info";
    private ListView carmodelinfo_list;
    /**
     * Brand read from the launching intent; its yvb_tid filters the request, and the brand is sent
     * back with the chosen model.
     */
    CarBrandResult carBrand;
    /**
     * Used as the size of the one request made here; getcarmodellist always asks for row 0 with
     * this size.
     */
    final int pageSize = 30;
    /**
     * Shared by all three load callbacks: whichever gets records first creates it, and the rest
     * only replace its rows.
     */
    CarModelAdapter adapter = null;

    @Override
    protected void innerDestory() {
        carmodelinfo_list.setAdapter(null);
        carmodelinfo_list.setDivider(null);
        super.innerDestory();
    }

    @Override
    public void setComponent(Bundle savedInstanceState) {
        // Without a brand extra, carBrand stays null and no request is made, so the list stays
        // empty; getcarmodellist reads carBrand.yvb_tid and so is called only inside this check.
        if (getIntent().getSerializableExtra(BRANDINFO) != null) {
            carBrand = (CarBrandResult) getIntent().getSerializableExtra(BRANDINFO);
            carmodelinfo_list.setDivider(getResources().getDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_card_enter));
            setTitle("选择型号");
            getcarmodellist();
        }

    }

    private void getcarmodellist() {
        // With no network, only a toast is shown and no request is sent.
        if (!getActivityUtil().checkOpenNetwork()) {
            CustomToast.getInstance(this).showToast("网络不通");
        } else {
            // Arguments are row, size and brand id; for example (0, 30, tid) sends row 0, size 30
            // and vbtid tid.
            BaseRequestParam requestParam = new CarModelParam(0, pageSize, carBrand.yvb_tid);
            BaseAsyncHanlder<CarModelResultBean> carmodelHanlder = new BaseAsyncHanlder<CarModelResultBean>(getActivityUtil().getTarget());
            carmodelHanlder.builder(requestParam,
                    new WashCarActivityUtil.WcOnLoadRecordListener<CarModelResultBean>(getActivityUtil()) {
                        @Override
                        public CarModelResultBean load(BaseRequestParam requestParam) {
                            // The bean returned here is what the LoadRecordMore, LoadRecordRefresh
                            // and LoadRecordCompleted callbacks receive.
                            return VehicleHelper.getcarmodel(requestParam);
                        }

                        @Override
                        public void LoadRecordMore(CarModelResultBean result) {
                            super.LoadRecordMore(result);
                            // With no records, the list is left unchanged; otherwise the records
                            // are passed to setItem on the existing adapter, or used to build one.
                            if (result.hasRecord()) {

                                List<CarModelResult> lstresult = result.getRecords();
                                if (adapter == null) {
                                    adapter = new CarModelAdapter(CarModelInfoActivity.this, lstresult);
                                    carmodelinfo_list.setAdapter(adapter);
                                } else {
                                    adapter.setItem(lstresult);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void LoadRecordRefresh(CarModelResultBean result) {
                            super.LoadRecordRefresh(result);
                            // Same handling as LoadRecordMore: records create or update the single
                            // adapter, and an empty result changes nothing.
                            if (result.hasRecord()) {

                                List<CarModelResult> lstresult = result.getRecords();
                                if (adapter == null) {
                                    adapter = new CarModelAdapter(CarModelInfoActivity.this, lstresult);
                                    carmodelinfo_list.setAdapter(adapter);
                                } else {
                                    adapter.setItem(lstresult);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void LoadRecordCompleted(CarModelResultBean result) {
                            super.LoadRecordCompleted(result);

                            // An empty result leaves the list and any earlier adapter as they are.
                            if (result.hasRecord()) {

                                final List<CarModelResult> lstresult = result.getRecords();
                                if (adapter == null) {
                                    adapter = new CarModelAdapter(CarModelInfoActivity.this, lstresult);
                                    carmodelinfo_list.setAdapter(adapter);
                                    // Attached only when the adapter is first built here; the
                                    // listener reads carBrand at click time, so later updates
                                    // still return the current brand.
                                    adapter.setOnItemsClickListener(new CarModelAdapter.OnItemsClickListener() {
                                        @Override
                                        public void onclick(CarModelResult result, int postion) {
                                            Intent intent = new Intent();
                                            intent.putExtra(MODELINFO,result);
                                            // The brand is returned as well, so the caller gets
                                            // both selections from a single result intent.
                                            intent.putExtra(BRANDINFO,carBrand);
                                            getActivityUtil().close(Activity.RESULT_OK,intent);
                                        }
                                    });
                                } else {
                                    adapter.setItem(lstresult);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
            carmodelHanlder.execute();
        }
    }

    /**
     * The intent must already target this activity and carry BRANDINFO; this method only adds the
     * request code.
     */
    public static void open(Activity activity, Intent intent){
        activity.startActivityForResult(intent,MODELINFORECODE);
    }
    @Override
    protected void findViewById() {
        carmodelinfo_list = (ListView) findViewById(R.id.carmodelinfo_list);
    }

    @Override
    protected void setListener() {

    }
}
