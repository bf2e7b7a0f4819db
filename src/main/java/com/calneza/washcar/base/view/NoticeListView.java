/*
 * Wraps a pull-to-refresh list and a notice panel, inflated from one layout, and shows one or the
 * other. setNotice shows a message, hides the list and drops its adapter; showList switches back
 * and is called by setAdapter, by both refresh-complete methods and by the notice button. Clicks,
 * long clicks, refresh pulls and the notice button are forwarded to the single
 * NoticeListViewListener, and are ignored when none is set.
 */
package com.calneza.washcar.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calneza.common.view.holder.PullToRefreshView;
import com.calneza.washcar.R;

public class NoticeListView extends LinearLayout {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private LinearLayout noticeLayout;
    private Button btnLoading;
    private TextView txtNotice;
    public NoticeListView(Context context) {
        this(context, null);
    }

    public NoticeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * With this view as root, the layout's children are attached here and inflate returns this
     * view, so the lookups on v find them.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.notice_list, this);
        pullToRefreshView = (PullToRefreshView) v.findViewById(R.id.myPullToRefreshView);
        listView = (ListView) v.findViewById(R.id.listview);

        noticeLayout = (LinearLayout)v.findViewById(R.id.notice);
        btnLoading = (Button)v.findViewById(R.id.btnLoading);
        txtNotice = (TextView)v.findViewById(R.id.txtNotice);
        // Shows the list again before telling the listener, so the list is already visible when
        // the listener runs.
        btnLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeLayout.setVisibility(GONE);
                pullToRefreshView.setVisibility(VISIBLE);
                if (noticeListViewListener != null) {
                    noticeListViewListener.onClick(v);
                }
            }
        });

        pullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                if (noticeListViewListener != null) {
                    noticeListViewListener.onHeaderRefresh(view);
                }
            }

            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                if (noticeListViewListener != null) {
                    noticeListViewListener.onFooterRefresh(view);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (noticeListViewListener != null) {
                    noticeListViewListener.onItemClick(parent, view, position, id);
                }
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener decides whether the long click is consumed; with no listener it is
                // not consumed.
                if(noticeListViewListener!=null) {
                    return noticeListViewListener.onItemLongClick(parent, view, position, id);
                }
                return false;
            }
        });

    }

    /**
     * Dropping the adapter means the old rows are gone when the list is shown again, until
     * setAdapter supplies new ones.
     */
    public void setNotice(String notice) {
        noticeLayout.setVisibility(VISIBLE);
        pullToRefreshView.setVisibility(GONE);
        txtNotice.setText(notice);
        listView.setAdapter(null);
    }

    public void showList() {
        // Checks the notice panel's own visibility, so the switch also happens while this view or
        // an ancestor is hidden.
        if (noticeLayout.getVisibility() == VISIBLE) {
            noticeLayout.setVisibility(GONE);
            pullToRefreshView.setVisibility(VISIBLE);
        }
    }

    public void showToast(String message) {
        Toast.makeText(getContext(), message, 2).show();
    }

    /**
     * Setting an adapter also hides any notice.
     */
    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
        showList();
    }

    /**
     * Finishing a refresh also switches to the list, which hides a notice set earlier; a notice
     * meant to stay visible has to be set after this call.
     */
    public void onFooterRefreshComplete() {
        pullToRefreshView.onFooterRefreshComplete();
        showList();
    }

    public void onHeaderRefreshComplete() {
        pullToRefreshView.onHeaderRefreshComplete();
        showList();
    }

    public void setEnablePullLoadMoreDataStatus(Boolean enablePullLoadMoreDataStatus) {
        pullToRefreshView.setEnablePullLoadMoreDataStatus(enablePullLoadMoreDataStatus);
    }

    public void setEnablePullTorefresh(Boolean enablePullTorefresh) {
        pullToRefreshView.setEnablePullTorefresh(enablePullTorefresh);
    }

    /**
     * Single receiver of all forwarded events; setting another replaces it.
     */
    NoticeListViewListener noticeListViewListener;

    public void setNoticeListViewListener(NoticeListViewListener noticeListViewListener) {
        this.noticeListViewListener = noticeListViewListener;
    }


    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public ListAdapter getAdapter() {
        return listView.getAdapter();
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * onClick comes from the notice panel's button; the refresh calls receive the
     * PullToRefreshView that was pulled.
     */
    public interface NoticeListViewListener {
        void onClick(View v);
        void onHeaderRefresh(View view);
        void onFooterRefresh(View view);
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
        boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }
}
