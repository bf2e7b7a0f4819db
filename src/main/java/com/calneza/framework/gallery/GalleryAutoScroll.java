/*
 * Image banner that wraps a TimerGallery with a row of dot indicators, one dot per item. setValue
 * builds an ImageAdapter whose count is stretched to Integer.MAX_VALUE, so the gallery can keep
 * scrolling. It also registers a selection listener that maps the selected position back to a dot
 * by modulo and swaps the highlighted drawable. Each image is filled in by a caller-supplied
 * OnSetItemValueListener, and the host screen drives the gallery through onResume, onPause and
 * destory.
 */
package com.calneza.framework.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calneza.common.adapter.BaseAdapter;
import com.calneza.common.result.BaseResult;
import com.calneza.framework.R;

import java.util.List;

public class GalleryAutoScroll extends LinearLayout {

    private TimerGallery gallery = null;
    private LinearLayout ll_focus_indicator_container = null;

    //原先选中图片的索引
    private int preSelImgIndex = 0;

    public GalleryAutoScroll(Context context) {
        super(context);
        init();
    }

    public GalleryAutoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GalleryAutoScroll(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_gallery_aotu, this);

        ll_focus_indicator_container = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);
        gallery = (TimerGallery) findViewById(R.id.banner_gallery);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gallery.setOnItemClickListener(listener);
    }

    private OnSetItemValueListener onSetItemValueListener;

    /**
     * Item count from the last setValue. The selection listener and the indicator builder both
     * read it, so it is set before either runs.
     */
    private int len = 0;

    public void setValue(List<?> items) {
        if (items != null) {
            len = items.size();
            // The indicator row is built before the adapter is attached, so the dot views exist
            // before any selection event looks them up.
            ImageAdapter<?> adapter = new ImageAdapter(getContext(), items);
            InitFocusIndicatorContainer(adapter);
            gallery.setAdapter(adapter);
            gallery.setFocusable(true);

            gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1, int selIndex, long arg3) {
                    // Maps the stretched gallery position back to a dot id. With 3 items, position
                    // 7 gives 7 % 3 = 1, the second dot.
                    int i = selIndex % len;
                    //把前一个点设为普通点
                    ImageView preSelImg = (ImageView) (ll_focus_indicator_container.findViewById(preSelImgIndex));
                    preSelImg.setImageResource(R.drawable.indicators_default);
                    //把当前选择点设为选中点
                    ImageView curSelImg = (ImageView)ll_focus_indicator_container.findViewById(i);
                    curSelImg.setImageResource(R.drawable.indicators_now);
                    preSelImgIndex = i;
                }

                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }
    }

    public void destory() {
        if (gallery != null) {
            gallery.destroy();
        }
    }

    public void onResume() {
        if (gallery != null) {
            gallery.start();
        }
    }

    public void onPause() {
        if (gallery != null) {
            gallery.stop();
        }
    }

    /**
     * Rebuilds the dots from scratch: it clears the old ones, resets preSelImgIndex to 0, then
     * adds len ImageViews of 24x24. Each dot's view id is its index, which is how onItemSelected
     * finds it.
     */
    private void InitFocusIndicatorContainer(BaseAdapter<?> adapter) {
        ll_focus_indicator_container.removeAllViews();
        preSelImgIndex = 0;
        if (adapter != null && adapter.getCount() > 0) {
            for (int i = 0; i < len; i++) {
                ImageView localImageView = new ImageView(getContext());
                localImageView.setId(i);
                ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
                localImageView.setScaleType(localScaleType);
                LayoutParams localLayoutParams = new LayoutParams(24, 24);
                localImageView.setLayoutParams(localLayoutParams);
                localImageView.setPadding(5, 5, 5, 5);
                localImageView.setImageResource(R.drawable.indicators_default);
                ll_focus_indicator_container.addView(localImageView);
            }
        }
    }

    public void setOnFillDataListener(OnSetItemValueListener onSetItemValueListener) {
        this.onSetItemValueListener = onSetItemValueListener;
    }

    @SuppressWarnings("unchecked")
    public class ImageAdapter<T extends BaseResult> extends BaseAdapter<T> {

        public ImageAdapter(Context context, List<T> items) {
            super(context, items);
        }

        @Override
        public int getCount() {
            // With more than one item, the count is Integer.MAX_VALUE so the gallery never reaches
            // an end. With zero or one item the real count is kept, so a single image does not
            // repeat.
            return super.getCount() > 1 ? Integer.MAX_VALUE : super.getCount();
        }

        /**
         * Real item count, unlike getCount.
         */
        public int getSize() {
            return items.size();
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Reuses the recycled row's ViewHolder, so the layout is not inflated and the
            // ImageView is not looked up again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.view_gallery_item, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.pic);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Wraps the virtual position onto the list, so position 5 with 2 items gives item 1.
            T result = items.get(position%items.size());
            // With no listener, or for a null item, the image keeps whatever the item layout or
            // the recycled row already shows.
            if (onSetItemValueListener != null && result != null) {
                onSetItemValueListener.setItemValue(viewHolder.imageView, result);
            }
            return convertView;
        }

        private class ViewHolder {
            ImageView imageView;
        }
    }

    public interface OnSetItemValueListener {
        public void setItemValue(ImageView imageView, BaseResult result);
    }

}
