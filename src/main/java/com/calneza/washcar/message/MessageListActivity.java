/*
 * Routes taps in the message list: order-type messages open order detail, other messages open
 * message detail. Returning from order detail reloads the list.
 */
package com.calneza.washcar.message;

import android.content.Intent;
import android.util.Log;

import com.calneza.washcar.order.detail.OrderDetailActivtiy;

public class MessageListActivity extends DiMsgActivity {

    @Override
    public void onOrderClick(DiMsgResult result) {
        if("订单".equals(result.type)){
            try{
                // For an order-type message, content is parsed as the order id. If parsing or
                // opening throws, the exception is swallowed and nothing opens.
                OrderDetailActivtiy.open(currentActivity,Long.parseLong(result.content),0);
            }catch(Exception e){
            }

        }else{
            DiMsgDetailActivity.open(currentActivity,result);
        }
    }

    @Override
    public void onMessageClick(DiMsgResult result) {
        // Opens detail by id only, whereas onOrderClick passes the whole record.
        DiMsgDetailActivity.open(currentActivity,result.msg_id);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only the order detail request code triggers a reload; every other code does nothing
        // here.
        switch (requestCode) {
            case OrderDetailActivtiy.REQUEST_CODE_ORDER_DETAIL:
                Log.d("mylog","消息刷新");
                getMessageList(false);
                break;

            default:
                break;
        }
    }
}
