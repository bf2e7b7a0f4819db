/*
 * Shows a titled screen that holds a collection list view from its layout. open starts it from any
 * activity, and teardown detaches the list's adapter before the base cleanup.
 */
package com.calneza.washcar.mycollection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calneza.common.target.ContentView;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.view.NoticeListView;

@ContentView(R.layout.activity_mycollection)
public class MyCollectionActivity extends WashCarBaseActivity {

	private NoticeListView collectionlist;

	@Override
	public void setComponent(Bundle bundle) {

		this.setHeaderTitle("收藏列表");
		
	}

	@Override
	protected void findViewById() {

		// This lookup must succeed, because innerDestory dereferences collectionlist without a
		// null check.
		collectionlist = (NoticeListView) findViewById(R.id.collectionlist);
	}

	@Override
	protected void setListener() {

	}


    public static void open(Activity currentActivity)
	{
		Intent intent = new Intent(currentActivity, MyCollectionActivity.class);
		currentActivity.startActivity(intent);
	}

	@Override
	protected void innerDestory()
	{
		// Runs before super.innerDestory, so the adapter is cleared while the list is still in
		// place.
		collectionlist.setAdapter(null);
		super.innerDestory();
	}
}
