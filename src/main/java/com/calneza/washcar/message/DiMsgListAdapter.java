package com.calneza.washcar.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calneza.common.adapter.BaseAdapter;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.washcar.R;

import java.util.List;

/**
 * Message list adapter; row ids are message ids, and an optional checkbox column supports
 * multi-select.
 */
public class DiMsgListAdapter extends BaseAdapter<DiMsgResult>
{
    boolean isShowCb = false;

    public DiMsgListAdapter(Context context, List<DiMsgResult> items)
    {
        super(context, items);

    }

    @Override
    public long getItemId(int position) {

        // The row id is the message's int msg_id, widened to long.
        return getItem(position).msg_id;
    }

    /**
     * Redraws every row so recycled views pick up the new checkbox visibility.
     */
    public void setIsShowCb(boolean isShowCb) {
        this.isShowCb = isShowCb;
        this.notifyDataSetChanged();;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewholder;

        if (convertView == null)
        {
            convertView = mLayoutInflater.inflate(R.layout.message_item, null);
            viewholder = new ViewHolder();
            viewholder.txt_msg_date = (TextView) convertView.findViewById(R.id.txt_date);
            viewholder.txt_msg_content = (TextView) convertView.findViewById(R.id.txt_msg_content);
            viewholder.promit=(TextView) convertView.findViewById(R.id.promit);
            viewholder.cb_msg=(CheckBox)convertView.findViewById(R.id.cb_msg);
            convertView.setTag(viewholder);
        }
        else
        {
            viewholder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so every view state below is set on each bind, including hiding the
        // unread badge.
        final DiMsgResult result = items.get(position);
        if (result!=null)
        {
            // 日期
            viewholder.txt_msg_date.setText(result.last_update);
            // 消息名称
            viewholder.txt_msg_content.setText(result.title);
            // 是否有未读信息
            if (result.isNew()){viewholder.promit.setVisibility(View.VISIBLE);}
            else{viewholder.promit.setVisibility(View.GONE);}

            // Listeners are replaced on every bind so a recycled row acts on its current item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemsClickListener != null) {

                        // Requests the message detail in the background before dispatching the
                        // tap.
                        getMessage(result.msg_id);

                        // Only a type of exactly "消息" goes to clickMessage; any other type, null
                        // included, goes to clickOrder.
                        if ("消息".equals(result.type)) {
                            onItemsClickListener.clickMessage(result);
                        } else {
                            onItemsClickListener.clickOrder(result);
                        }
                        // Clears the unread flag locally so the badge hides on redraw without
                        // reloading the list.
                        result.mnew=0; //标记为已读
                        DiMsgListAdapter.this.notifyDataSetChanged();
                    }
                }
            });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemsClickListener!= null)
                        onItemsClickListener.longClick(result);
                    // Returning false leaves the long press unconsumed, so releasing may also fire
                    // the row's click listener.
                    return false;
                }
            });
            if (isShowCb)
            {
                viewholder.cb_msg.setVisibility(View.VISIBLE);
                // Checking a box writes straight into the item's isSelected, so the selection
                // survives row recycling.
                viewholder.cb_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        result.isSelected=isChecked;

                    }
                });
            }else
            {
                viewholder.cb_msg.setVisibility(View.GONE);
            }

            // Restores the box from the item on every bind.
            viewholder.cb_msg.setChecked(result.isSelected);
        }
        return convertView;
    }

    private class ViewHolder
    {
        public TextView txt_msg_date; // 信息 日期
        public TextView txt_msg_content; // 信息 内容
        TextView promit; // 为读提示符
        private CheckBox cb_msg;
    }

    private OnItemsClickListener onItemsClickListener;

    public void setOnItemsClickListener(OnItemsClickListener onItemsClickListener) {
        this.onItemsClickListener = onItemsClickListener;
    }
    /**
     * Callbacks for taps, split by message type, and for long presses.
     */
    public static interface OnItemsClickListener {
        void clickOrder(DiMsgResult result);
        void clickMessage(DiMsgResult result);
        void longClick(DiMsgResult result);
    }

    /** 获取消息 **/
    protected void getMessage(int id)
    {
        // The int id goes through the long constructor, so the request carries msg_id.
        BaseRequestParam param = new DiMsgRequestParam(id);

        // Tagged with the adapter's class name; only load and completion do any work.
        new BaseAsyncHanlder<DiMsgResultBean>(getClass().toString()).builder(param, new BaseAsyncHanlder.OnLoadRecordListener<DiMsgResultBean>() {

            @Override
            public void LoadRecordRefresh(DiMsgResultBean result) {
            }

            @Override
            public void LoadRecordMore(DiMsgResultBean result) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public DiMsgResultBean load(BaseRequestParam requestParam)
            {

                return DiMsgHelper.msg(requestParam);
            }

            @Override
            public void LoadRecordError(DiMsgResultBean result) {}

            @Override
            public void LoadRecordCompleted(final DiMsgResultBean result)
            {
                result.hasRecord();
            }

            @Override
            public void beforeLoadRecord()
            {
            }
        }).execute();
    }
}
