/*
 * Lets the user pick a car brand from an indexed, letter-filtered list and then a model, and
 * returns the final choice to its caller. Once the views are found, setListener creates the filter
 * binding, and setComponent starts a background fetch of up to 1000 brands whose records are
 * handed to that binding. Tapping a brand opens CarModelInfoActivity with the brand attached. When
 * that screen returns OK with data, this one closes with the same result, so a caller that opened
 * it through open gets the model screen's data under BRANDINFORECODE.
 */
package com.calneza.washcar.car.brandinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.StringUtils;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.carbrand.CarBrandResult;
import com.calneza.washcar.base.carbrand.CarBrandResultBean;
import com.calneza.washcar.base.vehicle.VehicleHelper;
import com.calneza.washcar.car.modelinfo.CarModelInfoActivity;
import com.calneza.washcar.view.filter.FilterBinditemListener;
import com.calneza.washcar.view.filter.FilterItemBindFactory;
import com.calneza.washcar.view.filter.FilterListView;
import com.calneza.washcar.view.filter.FilterResult;

import java.util.List;

@ContentView(R.layout.activity_carbrandinfo)
public class CarBrandInfoActivity extends WashCarBaseActivity implements
        FilterListView.OnItemClickListener {

    public static final String BRANDINFOINFO = "info_brand";
    /**
     * Request code the caller's onActivityResult should match to receive this screen's result.
     */
    public static final int BRANDINFORECODE = 5894;
    FilterListView mFilterList;
    FilterItemBindFactory<CarBrandResult> filterBindFactory;
    CarBrandAdapter adapter = null;

    @Override
    public void setComponent(Bundle savedInstanceState) {
        setTitle("选择车系");
        mFilterList.setCharColor(Color.BLACK);
        mFilterList.setLetterSize(20);
        getbrandlist();

    }


    public static void open(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CarBrandInfoActivity.class), BRANDINFORECODE);
    }

    private void getbrandlist() {
        if (!getActivityUtil().checkOpenNetwork()) {
            CustomToast.getInstance(this).showToast("网络不通");
        } else {
            // Asks for rows starting at 0 with a limit of 1000, so the brand list is one page of
            // at most 1000 brands.
            BaseRequestParam param = new CarBrandParam(0, 1000);
            new BaseAsyncHanlder<CarBrandResultBean>(getActivityUtil().getTarget()).builder(
                    param,
                    new WashCarActivityUtil.WcOnLoadRecordListener<CarBrandResultBean>(
                            getActivityUtil()) {
                        @Override
                        public CarBrandResultBean load(
                                BaseRequestParam param) {
                            return VehicleHelper.getcarbrand(param);

                        }

                        @Override
                        public void LoadRecordCompleted(CarBrandResultBean bean) {
                            super.LoadRecordCompleted(bean);
                            List<CarBrandResult> items = null;
                            // When the response has no records, setFilterItem receives null.
                            if (bean.hasRecord()) {
                                items = bean.getRecords();
                            }
                            filterBindFactory.setFilterItem(items);
                        }

                    }).execute();
        }
    }

    @Override
    protected void findViewById() {
        mFilterList = (FilterListView) findViewById(R.id.filter);
    }

    @Override
    protected void setListener() {
        mFilterList.setOnItemListener(this);
        // The factory has to exist before getbrandlist completes, because the fetch's completion
        // feeds its items into it.
        filterBindFactory = new FilterItemBindFactory<CarBrandResult>(mFilterList, new FilterBinditemListener<CarBrandResult>() {
            @Override
            public FilterResult bind(CarBrandResult item) {
                FilterResult result;
                // The index letter is the first character of the short name, e.g. short name BMW
                // files under B; an empty or missing short name gives an empty index letter while
                // the row still shows yvb_name.
                if (item != null && !StringUtils.isEmptyString(item.yvb_sname)) {
                    result = new FilterResult(item.yvb_sname.substring(0, 1), item.yvb_name, item);
                } else {
                    result = new FilterResult("", item.yvb_name, item);
                }
                return result;
            }
        });

    }

    @Override
    public void onClick(View v, int position, FilterResult result) {
        // The tapped brand object, carried in result.data, is passed as the "brand" extra to the
        // model screen.
        CarModelInfoActivity.open(this, new Intent(this, CarModelInfoActivity.class).putExtra("brand", result.data));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CarModelInfoActivity.MODELINFORECODE:
                // Only an OK result with data closes this screen; a cancelled model choice leaves
                // the brand list open for another pick.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    getActivityUtil().close(Activity.RESULT_OK, data);
                }
                break;
        }

    }

}
