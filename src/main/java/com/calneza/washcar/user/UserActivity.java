/*
 * Shows the signed-in user's profile as a fixed list of rows built from the current user in
 * Global, and lets some rows be edited. setListener forwards each row tap to that row's own
 * listener. The avatar row goes through the Photographs camera or album, and its completion
 * uploads the image and then saves the returned stored name. Name and gender share one reused
 * popup, and birthday uses a date picker. Edits that pass their checks reach save, which posts a
 * partial UserDetail, copies the returned record into the current user and rebuilds the list
 * through initUserInfo.
 */
package com.calneza.washcar.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.handle.fileupload.FileAttachment;
import com.calneza.common.media.camera.Photographs;
import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.DateUtils;
import com.calneza.common.utils.FileUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.EditTextView;
import com.calneza.common.view.datepiker.DatePiker;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarListActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.imageupload.ImgUploadHelper;
import com.calneza.washcar.base.imageupload.ImgUploadResultBean;
import com.calneza.washcar.base.user.UserDetail;
import com.calneza.washcar.base.user.UserHelper;
import com.calneza.washcar.base.user.UserRequestParam;
import com.calneza.washcar.base.user.UserResultBean;
import com.calneza.washcar.base.util.DateUtil;
import com.calneza.washcar.item.ItemAdapter;
import com.calneza.washcar.item.ItemResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个人中心
 */
@ContentView(R.layout.activity_list)
public class UserActivity extends WashCarListActivity {

	/**
	 * Created on the first initUserInfo call and refilled with setItem after that; the birthday
	 * row reads and writes its item at index 2.
	 */
	ItemAdapter userItemAdapter;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onAfterCreate() {
		// Creates photo here so that the avatar dialog and onActivityResult find it set; both skip
		// or depend on it being non-null.
		initImage();
		return false;
	}

	@Override
	protected void findViewById() {
		// Backdrop view that InfoPopupWindow shows while open and hides on dismiss;
		// shownicknamepop also passes it as the popup's parent.
		viewBg = findViewById(R.id.showpopview);
	}

	@Override
	public int onBeforeCreate() {
		return 0;
	}

	@Override
	protected void setListener() {
		// Each row carries its own listener, so rows built with a null listener, such as phone,
		// ignore the tap.
		getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ItemResult itemResult = (ItemResult) parent.getItemAtPosition(position);
				ItemResult.OnInfoItmeClickListener listener = itemResult.listener;
				if (listener != null) {
					listener.onclick(view);
				}
			}
		});
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
		setHeaderTitle("个人中心");
		// Builds the rows from the current user; if there is no user it returns before any adapter
		// is set.
		initUserInfo();
	}

	/**
	 * Passed to shownicknamepop to choose which input is visible and which field the submit button
	 * saves.
	 */
	final public int NICKPOP = 1;
	final public int PHONEPOP = 2;
	final public int SEXPOP = 3;
	private View viewBg;

	/**
	 * Popup whose visibility is mirrored by viewBg: showing it reveals the backdrop and every
	 * dismiss path hides it again.
	 */
	protected class InfoPopupWindow extends PopupWindow {
		public InfoPopupWindow(LinearLayout c, int w, int h) {
			super(c, w, h);
			// 备注 按回退键、其他地方不响应点击事件
			this.setOutsideTouchable(false); // 设置外面浏览事件无效
			// Focusable so the edit fields inside can take keyboard input.
			this.setFocusable(true);
			this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); //输入模式
			// With resize mode the window shrinks for the keyboard, so the input fields are not
			// covered.
			this.setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		@Override
		public void dismiss() {
			// viewBg is null when the layout has no showpopview, so the popup still works without
			// a backdrop.
			if (viewBg != null) {
				viewBg.setVisibility(View.GONE);
			}

			super.dismiss();
		}

		public void showAtLocation(View parent) {
			if (viewBg != null) {
				viewBg.setVisibility(View.VISIBLE);
			}
			// Gravity CENTER with zero offsets places the popup at screen center; parent only
			// supplies the window to attach to.
			super.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * A RESULT_OK with this code makes onActivityResult rebuild the list from the current user.
	 */
	protected final int REQUESTCODE_EDIT = 3;
	Photographs photo;

	protected String photoFileName;
	protected String photoFilePath;

	protected void initImage() {
		// File output means completion reports an image name and path instead of a bitmap, which
		// is why the bitmap callback below is empty.
		photo = new Photographs(getActivity(),
				new Photographs.Option().setOutput(Photographs.Option.OUTPUT.FILE));
		photo.setOnCompletionListener(new Photographs.OnTakePhotographsCompletionListener() {

			@Override
			public void onCompletion(Photographs sender, Bitmap photo) {

			}

			@Override
			public void onCompletion(Photographs sender) {
				// Hands the saved file's name and full path to upload, which sends it and then
				// stores it as the avatar.
				upload(sender.getImageName(), sender.getImageFullName());
				System.gc();
			}
		});
	}
	
	/**
	 * Shows a toast and stops when the network is off; an empty name or path returns silently with
	 * no message.
	 */
	protected void upload(String fileName, String filePath) {
		if (!getActivityUtil().checkOpenNetwork()) {
			showToast("网络不通");
		} else {
			if (StringUtils.isNullorEmptyString(fileName)) {
				return;
			}
			if (StringUtils.isNullorEmptyString(filePath)) {
				return;
			}
			UserRequestParam requestUser = new UserRequestParam();
			FileAttachment fileAttachment = new FileAttachment(fileName,
					filePath, "pic");
			requestUser.addAttachment(fileAttachment);

			BaseAsyncHanlder<ImgUploadResultBean> asyncHanlder = new BaseAsyncHanlder<ImgUploadResultBean>(getActivityUtil().getTarget());
			asyncHanlder.builder(requestUser, new WashCarActivityUtil.WcOnLoadRecordListener<ImgUploadResultBean>(
					getActivityUtil()) {

				@Override
				public ImgUploadResultBean load(BaseRequestParam requestParam) {
					return ImgUploadHelper.upload(requestParam);
				}

				@Override
				public void LoadRecordCompleted(ImgUploadResultBean bean) {
					super.LoadRecordCompleted(bean);
					// Only a returned record leads to save; on failure the avatar row keeps its
					// old value.
					if (bean.hasRecord()) {
						UserDetail userDetail = new UserDetail();
						userDetail.user_id = Global.UID;
						// The saved UserDetail carries just user_id and the server's storename as
						// avatar, so other profile fields are not resent.
						userDetail.avatar =bean.getSingleRecord().storename;
						save(userDetail);
					}
				}
			});
			asyncHanlder.execute();
		}
	}

	
	
	@Override
    public  void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Results other than RESULT_OK are dropped here and never reach super.
		  if (resultCode == Activity.RESULT_OK) {
			  switch (requestCode) {
			 		case REQUESTCODE_EDIT:
					// After break this case still falls through to super.onActivityResult below.
					initUserInfo();
					break;

				// 拍照、裁剪、相册的返回交给 Photographs 处理
				case Photographs.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
				case Photographs.CAPTURE_IMAGE_OPEN_ALBUM_REQUEST_CODE:
				case Photographs.CAPTURE_IMAGE_CROP_REQUEST_CODE:
					photo.onhandleActivityResultforCamera(requestCode, resultCode, data);
					// Returns so camera, album and crop results are handled only by Photographs
					// and not passed to super.
					return;
			 }
			 super.onActivityResult(requestCode, resultCode, data);
		}
    }
		
	/**
	 * Rows are added in a fixed order: avatar 0, name 1, birthday 2, gender 3, phone 4, level 5.
	 * The birthday listener depends on birthday staying at index 2.
	 */
	protected void initUserInfo() {
		List<ItemResult> list = new ArrayList<ItemResult>();
		if (Global.getInstance().getCurrentUser()==null) {
			return ;
		}
		UserDetail user = Global.getInstance().getCurrentUser().Info;
		list.add(new ItemResult("个人头像",user.avatar,true,true,new ItemResult.OnInfoItmeClickListener() {
				
				@Override
				public void onclick(View v) {
					new AlertDialog.Builder(UserActivity.this.currentActivity)
					.setTitle("设置头像")
					.setIcon(android.R.drawable.ic_dialog_info)
					.setItems(new String[] { "从相机设置", "从相册设置" },new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							switch (which) {
							case 0:
								// photo is null until initImage has run, in which case the choice
								// does nothing.
								if (photo != null) {
									// Builds an image file name from the "avatar_" prefix and
									// ".jpg" suffix for the camera to write to, with a 150 by 150
									// size requested.
									String imageFile = FileUtils
											.getFileName(
													"avatar_",
													".jpg");
									photo.setMediaFile(imageFile);
									photo.takePhotographs(150,
											150, false);
								}
								break;
							case 1:
								if (photo != null)
									photo.openImageAlbum(150,
											150);
								break;
							}

						}
					})
					.setNegativeButton("取消",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
				
				}
			}));
		list.add(new ItemResult("昵称",user.real_name,false,new ItemResult.OnInfoItmeClickListener() {
			
							@Override
							public void onclick(View v) {
								shownicknamepop(NICKPOP);
							}
						}));
		{
			String tempString  ;
			// A null birthday is shown blank instead of being passed to format1.
			if (user.birthday ==null) {
				tempString = "";
			} else
				tempString = DateUtil.GetInstance().format1(user.birthday);
			list.add(new ItemResult("生日",tempString ,false,new ItemResult.OnInfoItmeClickListener() {
	
			    @Override
			    public void onclick(View v) {
			        String s;
			        // Takes the date shown in the row instead of user.birthday, so a date just
			        // picked is prefilled even before save returns; a blank value falls back to
			        // the current time.
			        if(userItemAdapter == null) {
			            s = "";
			        } else if(userItemAdapter.getItem(2).value == null) {
			            s = "";
			        } else s = userItemAdapter.getItem(2).value.toString();
				    if(StringUtils.isNullorEmptyString(s)) {
				        s = DateUtils.getCurrcentTime();
				    }
			        
			        
	
				 // The picker's year range runs from 1940 to the current year taken from the
				 // device clock.
				 SimpleDateFormat sd = new SimpleDateFormat("yyyy");  
				 String year = sd.format(new Date());  
				 DatePiker mDatePiker = DatePiker.AlertDialog(currentActivity, DatePiker.ShowType.DATE, 1940, Integer.valueOf(year),new DatePiker.OnSelectedListener() {
					
					@Override
					public void onSelected(TextView v, String date) {
						if(userItemAdapter != null) {
						    // Updates the row at once; when save succeeds the whole list is
						    // rebuilt from the server's record anyway.
						    userItemAdapter.getItem(2).value = new SpannableString(date);
						    userItemAdapter.notifyDataSetChanged();
						}
						UserDetail u = new UserDetail();
						u.user_id = Global.UID;
						// The picked string is parsed back to a date, and only user_id and
						// birthday are set before saving.
						u.birthday = DateUtil.GetInstance().setStringToDate(date);
						save(u);
					}
					
					@Override
					public void onNothingSelected() {
						
					}
				 });
				 if (mDatePiker != null) {
					 mDatePiker.showDialog(s,"yyyy-MM-dd");
				}
		
			}
		 }));
		}
		String sex ;
		// 0 shows as confidential and 1 as male; any other value, 2 or not, shows as female.
		if (user.gender==0) {
			sex="保密";
		} else {
			if (user.gender==1) {
				sex = "男";
			} else {
				sex = "女";
			}
		}
		list.add(new ItemResult("性别",sex,false,new ItemResult.OnInfoItmeClickListener() {
			
						@Override
						public void onclick(View v) {
							shownicknamepop(SEXPOP);							
						}
					}));
		list.add(new ItemResult("电话",user.phone_tel,false,null));
		list.add(new ItemResult("等级",user.level,false,true));
		// The first call creates and attaches the adapter; later calls swap in the new rows and
		// refresh the same adapter.
		if (userItemAdapter==null) {
			userItemAdapter = new ItemAdapter(currentActivity, list);
			setAdapter(userItemAdapter);
		}else {
			userItemAdapter.setItem(list);
			userItemAdapter.notifyDataSetChanged();
		}
	}
	
	InfoPopupWindow nicknamepop;
	private View btnsubmit;
	private View btncancle;
	private RadioGroup rg_sex;
	private EditTextView edt_phonenum;
	private EditTextView edt_nickname;
	RadioButton rb_male;
	RadioButton rb_famale;
	RadioButton rb_confidential;
	/**
	 * The popup is inflated once and reused. Each call switches the visible input by chose and
	 * prefills it from the current user, and it replaces the submit and dismiss listeners so they
	 * use this call's chose and user.
	 */
	private void shownicknamepop(final int chose) {
		if (Global.getInstance().getCurrentUser()==null) {
			return ;
		}
		final UserDetail user = Global.getInstance().getCurrentUser().Info;
		if (nicknamepop == null) {
				
				
			// "layout_inflater" is the service name behind Context.LAYOUT_INFLATER_SERVICE.
			LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService("layout_inflater")).inflate(R.layout.view_nickname_pop, null);
			btnsubmit = layout.findViewById(R.id.ok_btn);
			btncancle = layout.findViewById(R.id.back_mid);
			rg_sex=(RadioGroup)layout.findViewById(R.id.rg_sex);
			edt_phonenum=(EditTextView)layout.findViewById(R.id.edt_phonenum);
			edt_nickname=(EditTextView)layout.findViewById(R.id.edt_nickname);
			rb_male=(RadioButton)layout.findViewById(R.id.rb_male);
			rb_famale=(RadioButton)layout.findViewById(R.id.rb_famale);
			rb_confidential=(RadioButton)layout.findViewById(R.id.rb_confidential);
			nicknamepop = new InfoPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			btncancle.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							nicknamepop.dismiss();
						}
					});

		}
		switch (chose) {
		case NICKPOP:
			edt_nickname.setVisibility(View.VISIBLE);
			edt_phonenum.setVisibility(View.GONE);
			rg_sex.setVisibility(View.GONE);
			edt_nickname.setText(user.real_name);
			break;
		case PHONEPOP:
			edt_nickname.setVisibility(View.GONE);
			edt_phonenum.setVisibility(View.VISIBLE);
			rg_sex.setVisibility(View.GONE);
			edt_phonenum.setText(user.phone_tel);
			break;
		case SEXPOP:
			edt_nickname.setVisibility(View.GONE);
			edt_phonenum.setVisibility(View.GONE);
			rg_sex.setVisibility(View.VISIBLE);
			// A gender outside 0 to 2 matches no branch, so the group keeps whatever was checked
			// before.
			if (user.gender==0) {
				 rg_sex.check(R.id.rb_confidential);
			}
			if (user.gender==1) {
				rg_sex.check(R.id.rb_male);
			}
			if (user.gender==2) {
				rg_sex.check(R.id.rb_famale);
			}

			break;
		}
		// Hides the soft keyboard on every dismiss, whether from cancel, after a save, or before a
		// re-show.
		nicknamepop.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						ActivityManager.hiddenInput(getActivity());	
						}
				});
		 // Reset on each call so a popup reused for another field saves that field and not the one
		 // from an earlier call.
		 btnsubmit.setOnClickListener(new View.OnClickListener() {
			 	@Override
				public void onClick(final View v) {
					switch (chose) {
					case NICKPOP:
						UserDetail u = new UserDetail();
						u.user_id = user.user_id;
						// An empty name shows a toast and leaves the popup open; nothing is sent.
						u.real_name = edt_nickname.getText().toString();
						if (StringUtils.isNullorEmptyString(edt_nickname.getText()
								.toString())) {
							showToast("请输入昵称后修改");
						} else {
							save(u);
						}
						break;
					case PHONEPOP:UserDetail u1 = new UserDetail();
					u1.user_id = user.user_id;
					u1.phone_tel = edt_phonenum.getText().toString();
					if (StringUtils.isNullorEmptyString(edt_phonenum.getText().toString())) {
						showToast("请输入电话号码后修改");
					} else {
					save(u1);
					}
						break;
					// Takes the value of whichever radio button is checked, and only user_id and
					// gender are sent.
					case SEXPOP:UserDetail u2 = new UserDetail();
					if (rb_male.isChecked()) {
						u2.gender = 1;
						}
					if (rb_famale.isChecked()) {
						u2.gender = 2;
						}
					if (rb_confidential.isChecked()) {
						u2.gender = 0;
						}
					u2.user_id = user.user_id;
					save(u2);
						break;
					}
				}
			});
		// PopupWindow.showAtLocation does nothing on a window already showing, so it is dismissed
		// first to show it again.
		if (nicknamepop.isShowing()){
			nicknamepop.dismiss();
		}
		nicknamepop.showAtLocation(viewBg);
	}
	
	/**
	 * Sends a partial UserDetail holding user_id and the changed field. On a returned record it
	 * copies that record into the current user, closes the popup and rebuilds the rows. With no
	 * network only a toast is shown and the popup stays open.
	 */
	protected void save(UserDetail user) {
		if (!getActivityUtil().checkOpenNetwork()) {
			showToast("网络不通");
		} else {
			UserRequestParam requestUser = new UserRequestParam(user);
			BaseAsyncHanlder<UserResultBean> asyncHanlder = new BaseAsyncHanlder<UserResultBean>(getActivityUtil().getTarget());
			asyncHanlder.builder(requestUser, new WashCarActivityUtil.WcOnLoadRecordListener<UserResultBean>(
					getActivityUtil()) {

				@Override
				public UserResultBean load(BaseRequestParam requestParam) {
					return UserHelper.edit(requestParam);
				}

				@Override
				public void LoadRecordCompleted(UserResultBean bean) {
					super.LoadRecordCompleted(bean);
					if (bean.hasRecord()) {
						// The server's record replaces the cached user info, so initUserInfo below
						// shows the saved values rather than the ones entered.
						Global.getInstance().getCurrentUser().Info.copy(bean.getSingleRecord());
						if (nicknamepop != null) {
							nicknamepop.dismiss();
						}
						initUserInfo();
					}
				}
			});
			asyncHanlder.execute();
		}
	}


}
