/*
 * Left navigation drawer that shows the signed-in user's name, login id and avatar above a fixed
 * list of menu rows. initComponent wires the views and fills the list from the static itemResults
 * table, and setComponent installs the listener that maps function codes to screens. onItemClick
 * reads the tapped ItemResult and passes its code through menuItemClick to that listener. onResume
 * refreshes the user header each time the fragment resumes, so changes made on other screens
 * appear.
 */
package com.calneza.washcar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.adapter.BaseAdapter;
import com.calneza.common.result.BaseResult;
import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.holder.NoScrollListView;
import com.calneza.common.view.image.RoundAngleImageView;
import com.calneza.framework.base.FwFragment;
import com.calneza.framework.base.FwFragmentActivity;
import com.calneza.framework.util.UrlUtil;
import com.calneza.washcar.address.manager.CommonAddressActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.image.AnimateFirstDisplayListener;
import com.calneza.washcar.base.user.UserDetail;
import com.calneza.washcar.car.CarManagerActivity;
import com.calneza.washcar.cleanproject.CleanProjectActivity;
import com.calneza.washcar.message.MessageListActivity;
import com.calneza.washcar.mycollection.MyCollectionActivity;
import com.calneza.washcar.order.OrderListActivtiy;
import com.calneza.washcar.order.apply.WaitingOrderListActivity;
import com.calneza.washcar.setting.SettingActivity;
import com.calneza.washcar.user.UserActivity;
import com.calneza.washcar.wallet.DiWalletActivity;

import java.util.Arrays;

@ContentView(R.layout.left_menu)
@SuppressWarnings("unused")
public class MenuLeftFragment extends FwFragment implements AdapterView.OnItemClickListener{
	// 设置菜单
	public static final int FUNTION_SETTING = 152;
	// 我的洗车单：２
	public static final int FUNTION_MY_ORDER = 2;
	// 洗车消息
	public static final int FUNTION_MSG = 3;
	// 我的地址
	public static final int FUNTION_MY_ADDRESS = 4;
	//钱包账户
	public static final int FUNTION_ACCOUNT = 5;
	//我的车辆管理
	public static final int FUNTION_MY_CAR = 1;
	//开启洗车
	public static final int FUNTION_CLEAN = 9;
	//我的收藏
	public static final int FUNTION_MYCOLLECTION = 16;
	//待抢订单
	public static final int FUNTION_WAITINGORDER = 17;
	
	
	/**
	 * Target size given to ImageLoader for the avatar request in initUserInfo.
	 */
	ImageSize imageSize = new ImageSize(60, 60);
	DisplayImageOptions options;
	
	// 个人中心头像
	RoundAngleImageView avatar;
	// 昵称
	TextView title;
	// 账号
	TextView title2;
	//认证乘客
	TextView authPassenger;
	//认证司机
	TextView authDriver;
	NoScrollListView list;
	
	public MenuLeftFragment(){

	}
	
	public MenuLeftFragment(FwFragmentActivity fwActivity) {
		super(fwActivity);
	}
	
	interface OnMenuSelectLinstener{
		public void onMenuItemSelect(int funtion);
	}
	
	/**
	 * Holds a single listener; setComponent replaces any earlier one, and while none is set
	 * menuItemClick drops the click.
	 */
	OnMenuSelectLinstener onMenuSelectLinstener;
	
	void setOnMenuSelectLinstener(OnMenuSelectLinstener onMenuSelectLinstener){
		this.onMenuSelectLinstener = onMenuSelectLinstener;
	}

	void menuItemClick(int funtion){
		if (onMenuSelectLinstener!=null) {
			onMenuSelectLinstener.onMenuItemSelect(funtion);
		}
	}
	@Override
	public boolean initComponent() {
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.head_default) // 设置图片下载期间显示的图片
		.showImageForEmptyUri(R.drawable.head_default) // 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.head_default) // 设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		.build(); // 创建配置过得DisplayImageOption对象
		avatar = (RoundAngleImageView) findViewById(R.id.menu_icon);
		View info = findViewById(R.id.menu_info);
		title = (TextView) findViewById(R.id.menu_name);
		title2 = (TextView) findViewById(R.id.menu_login);
		list = (NoScrollListView) findViewById(R.id.menu_list);
		list.setOnItemClickListener(this);
		list.setHeaderDividersEnabled(true);
		// The adapter takes its rows from the static itemResults array, so the menu's contents and
		// order are fixed for every instance.
		list.setAdapter(new MemuAdapter(getActivity()));
		
		// Tapping the header area opens the user screen rather than a menu function.
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				ActivityManager.open(getMainActivity(), UserActivity.class);
			}
		});
		return false;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initUserInfo();
	}
	
	private void initUserInfo() {
		// Both the user and its Info must be present; otherwise the header is left untouched, so
		// after the user is cleared it still shows the previous name until a user is set again.
		if (Global.getInstance().getCurrentUser()!=null && Global.getInstance().getCurrentUser().Info!=null) {
			// A null or empty real_name falls back to a generic label.
			title.setText(StringUtils.isNullorEmptyString(Global.getInstance().getCurrentUser().Info.real_name)?"洗车用户":Global.getInstance().getCurrentUser().Info.real_name);
			title2.setText(Global.getInstance().getCurrentUser().LoginId);
			String resources = Global.getInstance().getResourcesUrl();
			String avatarUrl = UrlUtil.format(resources, Global.getInstance().getCurrentUser().Info.avatar);
			// loadImage only fetches the image; the avatar view and menu_avatar_default are handed
			// to AnimateFirstDisplayListener.
			ImageLoader.getInstance().loadImage(avatarUrl, imageSize, options, new AnimateFirstDisplayListener(avatar, R.drawable.menu_avatar_default));
		}
	}

	@Override
	public int onBeforeCreate() {
		return 0;
	}

	@Override
	public boolean onAfterCreate() {
		return false;
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
		// Maps each function code to its screen, and codes with no case do nothing. The
		// collection, cleaning and waiting-order cases have no row in itemResults, so they run
		// only when menuItemClick is called with those codes directly.
		setOnMenuSelectLinstener(new OnMenuSelectLinstener() {
			@Override
			public void onMenuItemSelect(int funtion) {
				switch (funtion) {
				case FUNTION_SETTING:
					SettingActivity.open(getMainActivity());
					break;
				case FUNTION_MY_ORDER:
					ActivityManager.open(getMainActivity(), OrderListActivtiy.class);
					break;
				case FUNTION_MYCOLLECTION:
					MyCollectionActivity.open(getMainActivity());
					break;
				case FUNTION_MSG:
					ActivityManager.open(getMainActivity(), MessageListActivity.class);
					break;
				case FUNTION_MY_ADDRESS:
					CommonAddressActivity.open(getMainActivity(), true);
					break;
				// The wallet is the only entry started with a plain Intent from the fragment
				// rather than through a helper.
				case FUNTION_ACCOUNT:
					Intent i = new Intent(getMainActivity(), DiWalletActivity.class);
					startActivity(i);
					break;
				case FUNTION_MY_CAR:
					ActivityManager.open(getMainActivity(), CarManagerActivity.class);
					break;
				case FUNTION_CLEAN:
					CleanProjectActivity.open(getMainActivity());
					break;
				case FUNTION_WAITINGORDER:
					ActivityManager.open(getMainActivity(), WaitingOrderListActivity.class);
					break;
				default:
					break;
				}
			}
		});
	}

	
	class MemuAdapter extends BaseAdapter<ItemResult>{

		public MemuAdapter(Context context) {
			super(context);
			// Arrays.asList wraps the shared static array, so the rows follow its order.
			this.setItem(Arrays.asList(itemResults));
		}

		@Override
		public long getItemId(int arg0) {
			// Every row reports id 0, so onItemClick resolves clicks by position, not by id.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Each row view is inflated once and then reused. The ViewHolder kept in the tag
			// avoids repeated findViewById, and the text colour is set only on inflation because
			// every row uses the same colour.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_menu_item, null);
				viewHolder = new ViewHolder();
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.menu_icon);
				viewHolder.text = (TextView) convertView.findViewById(R.id.menu_title);
				viewHolder.text.setTextColor(getResources().getColor(R.color.fragment_txt_color));
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Icon and label are bound again on every call because a recycled view may still show
			// another row's data.
			ItemResult rlt = getItem(position);
			viewHolder.icon.setImageResource(rlt.res_icon);
			viewHolder.text.setText(rlt.text);
			
			return convertView;
		}
		
		class ViewHolder{
			ImageView icon;
			TextView text;
		}
		
		
	}

	/**
	 * The array order is the on-screen order; the order and car rows share the menu_ordes icon.
	 */
	static ItemResult[] itemResults = new ItemResult[] { 
			new ItemResult(R.drawable.menu_didi_package,"小厮钱包",FUNTION_ACCOUNT),
			new ItemResult(R.drawable.menu_ordes,"我的洗车单",FUNTION_MY_ORDER),
			new ItemResult(R.drawable.menu_didi_msg,"小厮消息",FUNTION_MSG),
			new ItemResult(R.drawable.menu_common_addr,"常用地址",FUNTION_MY_ADDRESS),
			new ItemResult(R.drawable.menu_ordes,"我的车辆",FUNTION_MY_CAR),
			new ItemResult(R.drawable.menu_setting,"设置",FUNTION_SETTING)
			};
	
	/**
	 * Menu row holding a drawable resource id, a label and the function code passed to the
	 * listener.
	 */
	static class ItemResult extends BaseResult{
		private static final long serialVersionUID = 722871665638735052L;

		public ItemResult(int icon,String text,int positon_funtion) {
			this.res_icon = icon;
			this.text = text;
			this.funtion = positon_funtion;
		}

		int res_icon;
		String text;
		int funtion;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// getItemAtPosition goes through the list's own adapter, which accounts for any header
		// views, so the position needs no manual offset.
		ItemResult itemResult = (ItemResult) list.getItemAtPosition(position);

		menuItemClick(itemResult.funtion);
	}
}
