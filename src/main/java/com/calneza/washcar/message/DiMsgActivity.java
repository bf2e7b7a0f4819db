/*
 * Abstract base screen for a paged message list with a multi-select delete mode; subclasses decide
 * what tapping an order or a message does. getMessageList loads pages of 10 through the async
 * handler: a refresh replaces the list with the first page, while load-more puts the items already
 * shown before the new page and builds a new adapter. The header button toggles edit mode, showing
 * the select-all and delete buttons and driving checkAll. The isShow and isAll fields remember
 * that mode so that each new adapter keeps the checkbox visibility. Deleting, whether the selected
 * ids or one long-pressed message, goes through messageDrop, which reloads the first page on
 * success.
 */
package com.calneza.washcar.message;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calneza.common.define.Constant;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;
import com.calneza.washcar.base.view.NoticeListView;

import java.util.List;

public abstract class DiMsgActivity extends WashCarBaseActivity {

	private NoticeListView msg_list;
	private TextView txt_del;
	private TextView txt_order_del;
	private TextView txt_all;

	/**
	 * isShow is whether item checkboxes are visible, and isAll is the selection last applied to
	 * every item; each new adapter copies isShow.
	 */
	private boolean isShow = false;
	private boolean isAll = false;

	@Override
	public int onBeforeCreate() {

		return R.layout.activity_didimsg;
	}

	@Override
	protected void findViewById() {
		msg_list = (NoticeListView) findViewById(R.id.msg_list);
		txt_del = (TextView) findViewById(R.id.txt_header_right);
		txt_order_del = (TextView) findViewById(R.id.txt_order_del);
		txt_all = (TextView) findViewById(R.id.txt_all);
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
		setTitle("消息列表");
		txt_del.setText("删除");
		txt_del.setVisibility(View.VISIBLE);

		msg_list.getListView().setDivider(
				getResources().getDrawable(R.drawable.divider_color_02));
		getMessageList(false);

	}

	/**
	 * Starts MessageListActivity, since this abstract class cannot be launched itself.
	 */
	public static void open(Activity activity) {
		Intent i = new Intent(activity, MessageListActivity.class);
		activity.startActivity(i);
	}

	@Override
	protected void setListener() {
		txt_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Flips select-all while keeping the current checkbox visibility.
				checkAll(DiMsgActivity.this.isShow, !DiMsgActivity.this.isAll);
			}
		});
		txt_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button's own text tells which mode the screen is in: "删除" means normal mode
				// and "取消" means edit mode.
				if (txt_del.getText().toString().equals("删除")) {
					txt_del.setText("取消");

					txt_order_del.setVisibility(View.VISIBLE);
					txt_all.setVisibility(View.VISIBLE);
					// Entering edit mode shows the checkboxes with every item preselected; leaving
					// it hides them and clears all selections.
					checkAll(true, true);

				} else {
					txt_del.setText("删除");

					txt_order_del.setVisibility(View.GONE);
					txt_all.setVisibility(View.GONE);

					checkAll(false, false);
				}
			}
		});
		txt_order_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				@SuppressWarnings("unchecked")
				DiMsgListAdapter msgApa = (DiMsgListAdapter) msg_list
						.getAdapter();

				if (msgApa != null) {
					List<DiMsgResult> list = msgApa.getItems();
					// Selected msg_ids are joined with commas, for example items 3 and 7 become
					// "3,7," and then "3,7" after the trim; with nothing selected, an empty string
					// is passed on.
					String ids = "";
					if (list != null && list.size() > 0) {

						for (int i = 0; i < list.size(); i++) {

							DiMsgResult result = list.get(i);
							if (result.isSelected) {
								ids += result.msg_id + ",";
							}
						}
						// drop the trailing comma
						if (ids.length() > 0) {
							ids = ids.substring(0, ids.length() - 1);
						}

					}
					messageDrop(ids);
				}

			}
		});
		msg_list.setNoticeListViewListener(new NoticeListView.NoticeListViewListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				return false;
			}

			@Override
			public void onHeaderRefresh(View view) {
				getMessageList(false);
			}

			@Override
			public void onFooterRefresh(View view) {
				getMessageList(true);

			}

			@Override
			public void onClick(View view) {

			}
		});

	}

	/**
	 * Stores both flags, updates the adapter's checkbox visibility, and sets isSelected on every
	 * item; the redraw is requested only when the list has items.
	 */
	public void checkAll(boolean isShow, boolean isAll) {
		this.isShow = isShow;
		this.isAll = isAll;
		@SuppressWarnings("unchecked")
		DiMsgListAdapter msgApa = (DiMsgListAdapter) msg_list.getAdapter();

		if (msgApa != null) {
			msgApa.setIsShowCb(isShow);
			List<DiMsgResult> list = msgApa.getItems();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {

					DiMsgResult result = list.get(i);
					result.isSelected = isAll;
				}
				msgApa.notifyDataSetChanged();
			}
		}
	}

	public void getMessageList(final boolean isAdd) {
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
		} else {
			// A refresh starts at offset 0, while load-more starts at the list view's current row
			// count; with 20 rows shown, the next request asks for 10 items from offset 20.
			DiMsgRequestParam p = new DiMsgRequestParam(isAdd ? msg_list
					.getListView().getCount() : 0, 10);

			p.setRequestType(isAdd ? Constant.RequestType.REQUEST_LOADING_MORE
					: Constant.RequestType.REQUEST_LOADING_REFRESH);
			new BaseAsyncHanlder<DiMsgResultBean>(getActivityUtil().getTarget())
					.builder(
							p,
							new WashCarActivityUtil.WcOnLoadRecordListener<DiMsgResultBean>(
									getActivityUtil()) {

								@Override
								public DiMsgResultBean load(
										BaseRequestParam requestParam) {
									return DiMsgHelper.msgList(requestParam);
								}

								@Override
								public void LoadRecordMore(DiMsgResultBean result) {
									// Ends the footer loading state before the result is checked,
									// so it also ends when the page is empty.
									msg_list.onFooterRefreshComplete();

									super.LoadRecordMore(result);
									// When the page has no records, the current adapter and list
									// are left exactly as they were.
									if (result.hasRecord()) {
										List<DiMsgResult> list = result
												.getRecords();
										// 加载的下一页接在已显示的消息之后
										if (msg_list.getAdapter() != null && ((DiMsgListAdapter) msg_list.getAdapter()).getItems() != null)
											list.addAll(0, ((DiMsgListAdapter) msg_list.getAdapter()).getItems());
										// A new adapter replaces the old one, so the checkbox
										// visibility has to be reapplied from isShow and the click
										// listeners attached again.
										DiMsgListAdapter msgApa = new DiMsgListAdapter(
												currentActivity, list);
										msgApa.setIsShowCb(isShow);
										msgApa.setOnItemsClickListener(new DiMsgListAdapter.OnItemsClickListener() {

											@Override
											public void clickOrder(
													DiMsgResult result) {
												onOrderClick(result);
											}

											@Override
											public void clickMessage(
													DiMsgResult result) {
												onMessageClick(result);

											}

											@Override
											public void longClick(
													final DiMsgResult result) {
												new ConfirmDialogBuilder(
														currentActivity)
														.setTitle("删除")
														.setMessage("确认删除")
														.setPositiveButton(
																"删除",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																		// A long press deletes just that one message,
																		// sending its id as a string in the same format as
																		// the bulk delete.
																		messageDrop(result.msg_id
																				+ "");
																	}
																})
														.setNegativeButton(
																"取消",
																new DialogInterface.OnClickListener() {
																	@Override
																	public void onClick(
																			DialogInterface dialog,
																			int which) {
																	}
																}).create()
														.show();

											}

										});
										msg_list.setAdapter(msgApa);
									}

								}

								@Override
								public void LoadRecordRefresh(
										DiMsgResultBean result) {
									// Unlike load-more, a refresh always installs a new adapter,
									// which gets a null list when the result has no records.
									msg_list.onHeaderRefreshComplete();
									super.LoadRecordRefresh(result);
									List<DiMsgResult> list = null;
									if (result.hasRecord()) {
										list = result.getRecords();
									}
									DiMsgListAdapter msgApa = new DiMsgListAdapter(
											currentActivity, list);
									msgApa.setIsShowCb(isShow);

									msgApa.setOnItemsClickListener(new DiMsgListAdapter.OnItemsClickListener() {
										@Override
										public void clickOrder(
												DiMsgResult result) {
											onOrderClick(result);
										}

										@Override
										public void clickMessage(
												DiMsgResult result) {
											onMessageClick(result);

										}

										@Override
										public void longClick(
												final DiMsgResult result) {
											new ConfirmDialogBuilder(
													currentActivity)
													.setTitle("删除")
													.setMessage("确认删除")
													.setPositiveButton(
															"删除",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																	messageDrop(result.msg_id
																			+ "");
																}
															})
													.setNegativeButton(
															"取消",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int which) {
																}
															}).create().show();

										}

									});
									msg_list.setAdapter(msgApa);
								}
							}).execute();
		}
	}

	/**
	 * Hooks that subclasses implement for taps on an item's order area and on its message area.
	 */
	public abstract void onOrderClick(DiMsgResult result);

	public abstract void onMessageClick(DiMsgResult result);

	public void messageDrop(String msg_id) {
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
		} else {
			// The string constructor carries the comma-separated ids to delete, which
			// DiMsgHelper.msgDel sends.
			DiMsgRequestParam p = new DiMsgRequestParam(msg_id);
			new BaseAsyncHanlder<DiMsgResultBean>(getActivityUtil().getTarget())
					.builder(
							p,
							new WashCarActivityUtil.WcOnLoadRecordListener<DiMsgResultBean>(
									getActivityUtil()) {

								@Override
								public DiMsgResultBean load(
										BaseRequestParam requestParam) {
									return DiMsgHelper.msgDel(requestParam);
								}

								@Override
								public void LoadRecordCompleted(
										DiMsgResultBean result) {
									super.LoadRecordCompleted(result);
									showToast("删除成功");
									// Reloading from the first page keeps edit mode, because the
									// new adapter copies isShow.
									getMessageList(false);
								}
							}).execute();
		}
	}

}
