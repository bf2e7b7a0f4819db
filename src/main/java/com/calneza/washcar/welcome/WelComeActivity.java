/*
 * Shows the first-run guide: setComponent calls setFirstLogin on Global, then fills the
 * WelcomeGallery with an adapter over five drawables, one image page each. The adapter reuses page
 * views through a ViewHolder kept in the view tag. Only the page at position 4, the last of the
 * five, shows the txt_goto button, which opens CJLActivity and closes this screen. findViewById
 * must have assigned welcome_gallery before setComponent runs, since setComponent uses it without
 * a null check.
 */
package com.calneza.washcar.welcome;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.target.ContentView;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.gallery.WelcomeGallery;

@ContentView(R.layout.activity_welcome)
public class WelComeActivity extends WashCarBaseActivity {


    private WelcomeGallery welcome_gallery;

    class WelcomeAdapter extends BaseAdapter {

        private Context context;

        private int[] items;

        public WelcomeAdapter(Context context, int[] items) {
            this.context = context;
            this.items = items;
            // The inflater is fetched once here and reused by every getView call.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            // One page per drawable id passed in.
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId carry no data; pages are identified only by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflate with a null parent and cache the two child views in the tag, so recycled
            // views skip findViewById.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_welcome, null);
                vh.img = (ImageView) convertView.findViewById(R.id.welcome_img);
                vh.txt_goto = (TextView) convertView.findViewById(R.id.txt_goto);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.img.setImageResource(items[position]);
            // Position 4 is hardcoded as the last page, matching the five drawables passed in
            // setComponent; with a different count the button would land elsewhere or never show.
            if (position == 4) {
                vh.txt_goto.setVisibility(View.VISIBLE);
                vh.txt_goto.setText("立即体验");
                vh.txt_goto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts CJLActivity from the activity's context, then closes this screen
                        // through the activity utility.
                        ActivityManager.open(currentActivity, CJLActivity.class);
                        getActivityUtil().close();
                    }
                });
            }

            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView txt_goto;
        }
    }

    @Override
    public boolean onAfterCreate() {
        return false;
    }


    @Override
    public int onBeforeCreate() {
        return 0;
    }


    @Override
    public void setComponent(Bundle bundle) {
        Global.getInstance().setFirstLogin(currentActivity);
        // 设置引导页的图片
        WelcomeAdapter welcomeAdapter = new WelcomeAdapter(currentActivity, new int[]{
                R.drawable.img_welcome_one,
                R.drawable.img_welcome_two,
                R.drawable.img_welcome_three,
                R.drawable.img_welcome_four,
                R.drawable.img_welcome_five
        });
        welcome_gallery.setAdapter(welcomeAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void findViewById() {
        welcome_gallery = (WelcomeGallery) findViewById(R.id.welcome_gallery);
    }

    @Override
    protected void setListener() {

    }

    public static void open(Context context) {
        ActivityManager.open(context, WelComeActivity.class);
    }

}
