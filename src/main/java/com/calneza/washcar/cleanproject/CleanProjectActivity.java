/*
 * Shows the list of service items on one screen. When Global already holds service items, they are
 * shown directly; otherwise getlist fetches them in the background through SIHelper. The three
 * load callbacks either create the adapter or update the existing one: loading more appends rows,
 * while a refresh or completed load replaces them. Pull-to-refresh and load-more are turned off in
 * setComponent, but their handlers still map header and footer pulls to a refresh or a load-more
 * request.
 */
package com.calneza.washcar.cleanproject;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calneza.common.define.Constant;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.target.ContentView;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.serviceitem.SIHelper;
import com.calneza.washcar.base.serviceitem.ServiceItemRequestParam;
import com.calneza.washcar.base.serviceitem.ServiceItemResult;
import com.calneza.washcar.base.serviceitem.ServiceItemResultBean;
import com.calneza.washcar.base.view.NoticeListView;
import com.calneza.washcar.cleanproject.listlayout.CleanListAdapter;

import java.util.List;

/**
 * 列出所有的服务内容 使用副线程将内容返回
 *
 */
@ContentView(R.layout.activity_cleanproject)
public class CleanProjectActivity extends WashCarBaseActivity {
    /**
     * Created on the first result, or from the cached list; the callbacks check for null to decide
     * between creating it and updating it.
     */
    CleanListAdapter adapter;
    private NoticeListView noticelist;

    @Override
    protected void findViewById() {
        noticelist = (NoticeListView) findViewById(R.id.layout_list_listview);
        noticelist.setBackgroundResource(R.drawable.img_divider_service);
        // The same drawable serves as the list background and as the divider between rows.
        noticelist.getListView().setDivider(getResources().getDrawable(R.drawable.img_divider_service));
    }

    @Override
    protected void innerDestory() {
        // Clears the drawables and adapter before the base teardown, so the list no longer holds
        // them once the screen is gone.
        noticelist.setBackgroundResource(0);
        noticelist.getListView().setDivider(null);
        noticelist.setAdapter(null);
        super.innerDestory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void setComponent(Bundle savedInstanceState) {
        setTitle("服务内容");
        // Both pull gestures are off, so the list is loaded only once, by the call below.
        noticelist.setEnablePullLoadMoreDataStatus(false);
        noticelist.setEnablePullTorefresh(false);
        getcleanlist();

    }
    /**
     * 获取服务列表数据
     */

    private void getcleanlist() {
        // The cached Global.SI_LIST is used whenever it has items, and no network request is made.
        if (Global.hasServiceItems()) {
            adapter = new CleanListAdapter(currentActivity, Global.SI_LIST);
            noticelist.setAdapter(adapter);
        } else {
            getlist(false);
        }
    }

    private void getlist(final boolean isadd) {
        // When the network is down, only a toast is shown and no request starts.
        if (!getActivityUtil().checkOpenNetwork()) {
            CustomToast.getInstance(currentActivity).showToast("网络不通");
        } else {
            BaseRequestParam param = new ServiceItemRequestParam();
            // The request type chooses the callback that handles the result: loading more leads to
            // LoadRecordMore, and a refresh leads to LoadRecordRefresh.
            param.setRequestType(isadd ? Constant.RequestType.REQUEST_LOADING_MORE
                    : Constant.RequestType.REQUEST_LOADING_REFRESH);
            new BaseAsyncHanlder<ServiceItemResultBean>(getActivityUtil().getTarget())
                    .builder(param, new WashCarActivityUtil.WcOnLoadRecordListener<ServiceItemResultBean>(
                            getActivityUtil()) {

                        @Override
                        public ServiceItemResultBean load(BaseRequestParam param) {
                            // Runs inside the async handler and returns the bean that the
                            // callbacks below receive.
                            return SIHelper.getService(param);
                        }

                        @Override
                        public void LoadRecordMore(ServiceItemResultBean bean) {
                            // Ends the footer loading state before handing the result to the base
                            // class.
                            noticelist.onFooterRefreshComplete();
                            super.LoadRecordMore(bean);
                            // Stays null when the bean has no records, and null is then passed to
                            // the adapter as it is.
                            List<ServiceItemResult> list = null;
                            if (bean.hasRecord()) {
                                list = bean.getRecords();
                            }
                            if (adapter != null) {
                                // Appends to the current rows instead of replacing them.
                                adapter.addItem(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new CleanListAdapter(currentActivity,
                                        list);
                                noticelist.setAdapter(adapter);
                            }
                        }

                        @Override
                        public void LoadRecordRefresh(ServiceItemResultBean bean) {
                            noticelist.onHeaderRefreshComplete();
                            super.LoadRecordRefresh(bean);
                            List<ServiceItemResult> list = null;
                            if (bean.hasRecord()) {
                                list = bean.getRecords();
                            }
                            if (adapter != null) {
                                // A refresh replaces all rows with the new page.
                                adapter.setItem(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new CleanListAdapter(currentActivity,
                                        list);
                                noticelist.setAdapter(adapter);
                            }
                        }


                        @Override
                        public void LoadRecordCompleted(ServiceItemResultBean bean) {
                            super.LoadRecordCompleted(bean);
                            List<ServiceItemResult> list = null;
                            if (bean.hasRecord()) {
                                list = bean.getRecords();
                            }
                            if (adapter != null) {
                                // Handled like a refresh: the rows are replaced, but no header
                                // state is reset.
                                adapter.setItem(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                adapter = new CleanListAdapter(currentActivity,
                                        list);
                                noticelist.setAdapter(adapter);
                            }
                        }

                    }).execute();
        }
    }

    /**
     * Starts this screen from any context through ActivityManager.
     */
    public static void open(Context context) {
        ActivityManager.open(context, CleanProjectActivity.class);
    }

    @Override
    protected void setListener() {
        noticelist.setNoticeListViewListener(new NoticeListView.NoticeListViewListener() {

            @Override
            public void onHeaderRefresh(View view) {
                getlist(false);
            }

            @Override
            public void onFooterRefresh(View view) {
                getlist(true);
            }

            @Override
            public boolean onItemLongClick(AdapterView<?> view, View paramView,
                                           int paramInt, long paramLong) {

                // Returning false leaves long presses unhandled.
                return false;
            }

            @Override
            public void onItemClick(AdapterView<?> view, View paramView,
                                    int paramInt, long paramLong) {

            }

            @Override
            public void onClick(View paramView) {

            }

        });

    }

}
