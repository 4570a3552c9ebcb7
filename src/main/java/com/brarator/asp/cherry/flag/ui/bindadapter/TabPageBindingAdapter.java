/*
 * Sets up a horizontally scrolling UltraViewPager as an image guide in which each integer in the
 * list is a drawable resource id shown as one full-size page. A page listener writes vm.isShow,
 * true only while the last page is selected and false on any other page. The nested adapter
 * creates one ImageView per page and uses that view itself as the page key. After the adapter is
 * attached, a bottom-centered dot indicator is created, styled and built.
 */
package com.brarator.asp.cherry.flag.ui.bindadapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brarator.asp.cherry.flag.state.GlidepicViewModel;
import com.brarator.asp.cherry.mpsui.utils.ScreenUtils;
import com.brarator.asp.cherry.mpsui.viewpager.UltraViewPager;

import java.util.ArrayList;

public class TabPageBindingAdapter {
    public static void initUltraViewPager(final UltraViewPager ultraViewPager, final ArrayList<Integer> data, final GlidepicViewModel vm) {
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        //ViewPager Event
        ultraViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The last index is size()-1. With three pages only position 2 sets isShow to
                // true. With an empty list the target is -1, so no selection ever sets it to true.
                if (position==data.size()-1) {
                    vm.isShow.setValue(true);
                } else {
                    vm.isShow.setValue(false);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //Set Adapter
        ultraViewPager.setAdapter(new UltraGuidePagerAdapter(ultraViewPager.getContext(), data));
        // The indicator is created only after setAdapter, then styled through getIndicator, and
        // build() is the final call. The radius is 5dp converted to pixels and truncated to int,
        // for example 15 px at density 3.0.
        ultraViewPager.initIndicator();
        //Indicator
        ultraViewPager.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(0xFF2179F4)
                .setNormalColor(0xFFD8D8D8)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, ultraViewPager.getContext().getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        // The dots are centered horizontally at the bottom and lifted 20dp off the bottom edge.
        ultraViewPager.getIndicator().setMargin(0, 0, 0, ScreenUtils.dp2px(ultraViewPager.getContext(), 20));
        ultraViewPager.getIndicator().build();
    }

    /**
     * Keeps a reference to the caller's list, so the page count always reflects that list's
     * current size.
     */
    static class UltraGuidePagerAdapter extends PagerAdapter {
        /**
         * 引导页图片资源集合
         */
        private ArrayList<Integer> datas;
        private final Context context;

        UltraGuidePagerAdapter(Context context, ArrayList<Integer> adDatas) {
            this.datas = adDatas;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages instead of throwing.
            return datas != null ? datas.size() : 0;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            ImageView iv = new ImageView(context);
            iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The resource id at this position is applied as the view's background.
            iv.setBackgroundResource(datas.get(position));
            container.addView(iv);

            // The view itself is the page key, which is why isViewFromObject compares by identity
            // and destroyItem can remove the object directly.
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same ImageView that instantiateItem added for this page.
            container.removeView((ImageView) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
