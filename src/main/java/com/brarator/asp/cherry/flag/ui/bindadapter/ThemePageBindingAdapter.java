/*
 * Sets up a horizontally scrolling UltraViewPager that shows one theme image per ThemeData entry,
 * with a bottom-centered dot indicator. The page listener reacts to no events. Each page is
 * inflated from item_theme_image, its image view is filled from the entry's icon through the
 * framework image load service, and the inflated root serves as the page key. The adapter must be
 * attached before initIndicator, and the indicator is styled and then built last.
 */
package com.brarator.asp.cherry.flag.ui.bindadapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarator.asp.cherry.flag.R;
import com.brarator.asp.cherry.flag.bean.ThemeData;
import com.brarator.asp.cherry.flag.state.Theme2ViewModel;
import com.brarator.asp.cherry.mpsui.utils.ScreenUtils;
import com.brarator.asp.cherry.mpsui.viewpager.UltraViewPager;
import com.dranolia.cherryx.business.core.CBFramework;

import java.util.ArrayList;

public class ThemePageBindingAdapter {
    public static void initThemeViewPager(final UltraViewPager ultraViewPager, final ArrayList<ThemeData> data, final Theme2ViewModel vm) {
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        //ViewPager Event
        ultraViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //Set Adapter
        ultraViewPager.setAdapter(new UltraThemePagerAdapter(ultraViewPager.getContext(), data));
        // The indicator exists only after setAdapter and initIndicator. Its radius is 5dp
        // truncated to whole pixels, for example 15 px at density 3.0, and its dots sit 20dp above
        // the bottom edge.
        ultraViewPager.initIndicator();
        //Indicator
        ultraViewPager.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(0xFF2179F4)
                .setNormalColor(0xFFD8D8D8)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, ultraViewPager.getContext().getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        ultraViewPager.getIndicator().setMargin(0, 0, 0, ScreenUtils.dp2px(ultraViewPager.getContext(), 20));
        ultraViewPager.getIndicator().build();
    }

    /**
     * Holds a reference to the caller's ThemeData list. Position n always shows the icon of entry
     * n.
     */
    static class UltraThemePagerAdapter extends PagerAdapter {
        /**
         * 主题图片数据集合
         */
        private ArrayList<ThemeData> datas;
        private final Context context;

        UltraThemePagerAdapter(Context context, ArrayList<ThemeData> adDatas) {
            this.datas = adDatas;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list gives zero pages rather than an exception.
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // With a null root the inflated view carries no layout params from its XML root.
            // container.addView then gives it the container's default params.
            View contentView = LayoutInflater.from(context).inflate(R.layout.item_theme_image, null);
            container.addView(contentView);
            // The id comes from the com.brarator.asp R class, not this module's R. The item layout
            // must hold a view with that id, or iv is null and the next line throws.
            ImageView iv = contentView.findViewById(com.brarator.asp.R.id.image);
            iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only the entry's icon string and the target view are passed to the framework's image
            // service. How the image is fetched and when it appears is up to that service.
            CBFramework.INSTANCE.getCBImageLoadService().loadNetImage(context,  datas.get(position).getIcon(), iv);
            // The whole inflated item, not iv, is the key. destroyItem removes it as a View, and
            // isViewFromObject matches it by identity.
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
