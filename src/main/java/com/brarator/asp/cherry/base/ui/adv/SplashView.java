/*
 * Full-screen splash advertisement overlaid on an activity's content view, with a skip button that
 * counts down once per second. showSplashView asks getCurrentAdvPageData to choose one image URL
 * from the ad JSON cached in the "splash" preferences, using either a random or a rotating index.
 * It maps that URL to a file under filesDir/adv and builds the view only if that file exists. The
 * view hides the window's status bar and action bar, and showSystemUi restores them when the page
 * is removed. Dismissal comes from the countdown, the skip button or a page click; the first two
 * animate out and notify the listener.
 */
package com.brarator.asp.cherry.base.ui.adv;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.base.R;
import com.brarator.asp.cherry.base.ui.util.FileUtil;
import com.brarator.asp.cherry.base.util.SkinDisplayUtils;
import com.brarator.asp.cherry.mpsui.viewpager.UltraViewPager;
import com.dranolia.cherryx.business.core.CBDataPersistService;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.cherryx.business.core.util.ImageUtil;
import com.dranolia.appstore.utils.JsonUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * 启动页广告
 */
public class SplashView extends FrameLayout {
    private static String TAG = "SplashView";//标签
    //local 缓存广告文件
    private static final String SP_NAME = "splash";//Splash SharedPreferences 名字
    /**
     * The page click handler reads this same key through CBDataPersistService to map an image file
     * name to its action URL.
     */
    private static final String DB_ADV_DATA = "db_adv_data";//广告json本地缓存key
    /**
     * Stored as a string; sequential mode keeps the next index to show here, while random mode
     * keeps the index it just picked.
     */
    private static final String ADV_NUM = "adv_num";//广告轮播序号 本地缓存key
    //广告图片本地路径，逗号分隔
    private String urls;
    //in Dip
    private static final int skipButtonMarginInDip = 36;
    private static final int skipButtonSizeInDip = 36;
    private static final int skipButtonLeftPaddingInDip = 6;
    private static final int skipButtonTopPaddingInDip = 6;
    TextView skipButton;
    /**
     * Seconds left on the skip button; timerRunnable decrements it in place each tick.
     */
    private Integer duration = 6;
    private static final int delayTime = 1000;
    private static final String IMG_URL = "splash_img_url";
    private static final String ACT_URL = "splash_act_url";
    /**
     * Records whether the action bar was visible before the splash hid it, so showSystemUi shows
     * it again only in that case.
     */
    private boolean isActionBarShowing = true;
    private Activity mActivity = null;
    private OnSplashViewActionListener mOnSplashViewActionListener = null;
    private UltraPagerAdapter adapter;
    /**
     * Static, so it is shared by all instances; getCurrentAdvPageData sets both this and actUrl to
     * the same chosen URL.
     */
    private static String imgUrl;
    private static String actUrl;
    //handler 定时器
    private Handler handler = new Handler();
    //倒计时任务，结束时关闭广告页
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks once per second. With duration 6 the button reads 6, then 5 down to 0 over six
            // ticks, and the seventh tick, about 7 s after construction, dismisses with isClick
            // false.
            if (duration == 0) {
                dismissSplashView(false);
            } else {
                setDuration(--duration);
                handler.postDelayed(timerRunnable, delayTime);
            }
        }
    };

    public SplashView(Activity activity, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(activity, attrs, defStyleAttr, defStyleRes);
        this.mActivity = activity;
        initComponents();
    }

    public SplashView(Activity activity, AttributeSet attrs, int defStyleAttr) {
        super(activity, attrs, defStyleAttr);
        this.mActivity = activity;
        initComponents();
    }

    public SplashView(Activity activity, AttributeSet attrs) {
        super(activity, attrs);
        this.mActivity = activity;
        initComponents();
    }


    /**
     * Used by showSplashView; urls must be set before initComponents runs, because that is where
     * it is split into the pager's image paths.
     */
    public SplashView(Activity activity, String urls) {
        super(activity);
        this.mActivity = activity;
        this.urls = urls;
        initComponents();
    }

    private void setImageDatas(List<String> datas) {
        adapter.setDatas(datas);
    }

    /**
     * Runs from every constructor, so the pager and skip button are built and the countdown starts
     * before the view is attached anywhere.
     */
    void initComponents() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        UltraViewPager vp = new UltraViewPager(mActivity);
        vp.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

        // Null urls gives an empty pager, and empty entries are dropped, so "a,,b" yields [a, b].
        // showSplashView passes a single path, so the pager holds one page unless that path
        // contains a comma.
        String[] split = this.urls == null ? new String[0] : this.urls.split(",");
        List<String> imgList = new ArrayList<>();
        for (String img : split) {
            if (img == null || img.length() <= 0) {
                continue;
            }
            imgList.add(img);
        }
        CRLog.d("advpage", "list.len->" + imgList.size());

        adapter = new UltraPagerAdapter(imgList, mActivity);
        // The listener must be set before setAdapter, because instantiateItem attaches page click
        // handlers only when clickListener is already non-null.
        adapter.setPageClickListener(new OnPagerViewClickListener() {
            @Override
            public void onPagerClick(String path) {
                // Stops the countdown first, so the timer cannot dismiss the view while the click
                // is being handled.
                handler.removeCallbacks(timerRunnable);
                CRLog.d(TAG, "setPageClickListener :path = " + path);
                //处理点击跳转
                CBDataPersistService cBDataPersistService = CBFramework.INSTANCE.getCBDataPersistService();
                BaseAdvPageManager advPageManager = BaseAdvPageManager.INSTANCE;
                String localAdvData = cBDataPersistService.decodeString(DB_ADV_DATA);
                //path name
                String name = path.substring(path.lastIndexOf("/") + 1);
                JSONObject jsonObject = JsonUtil.createJsonObj(localAdvData);
                String strActUrl = jsonObject.optString(name);
                CRLog.d(TAG, "localAdvData  = " + localAdvData);
                // With no action listener the page is removed at once through dismissAdvPage,
                // without animation and without a dismiss callback.
                if (mOnSplashViewActionListener != null) {
                    mOnSplashViewActionListener.onSplashImageClick(strActUrl, SplashView.this);
                } else {
                    dismissAdvPage();
                }
            }
        });
        vp.setAdapter(adapter);
        vp.setInfiniteLoop(false);
        vp.setAutoScroll(1500);
        this.addView(vp, params);
        vp.setInfiniteLoop(false);
        skipButton = new TextView(mActivity);
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params1.gravity = Gravity.TOP | Gravity.RIGHT;
        // 36 dp converted to pixels for the current density, so at density 3 the top margin is 108
        // px and the right margin 54 px.
        final int marginSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, skipButtonMarginInDip, mActivity.getResources().getDisplayMetrics());
        params1.setMargins(0, marginSize, marginSize / 2, 0);
        skipButton.setGravity(Gravity.CENTER);
        skipButton.setTextColor(mActivity.getResources().getColor(android.R.color.white));
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        skipButton.setBackgroundResource(R.drawable.base_bg_adpage_progress);
        int leftPaddingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, skipButtonLeftPaddingInDip, mActivity.getResources().getDisplayMetrics());
        int topPaddingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, skipButtonTopPaddingInDip, mActivity.getResources().getDisplayMetrics());
        skipButton.setPadding(leftPaddingSize, topPaddingSize, leftPaddingSize, topPaddingSize);
        addView(skipButton, params1);
        skipButton.setOnClickListener(new SkipClickListener(this));
        // Shows the starting count straight away and schedules the first tick one second later.
        setDuration(duration);
        handler.postDelayed(timerRunnable, delayTime);
    }


    private static void setImgUrl(String url) {
        imgUrl = url;
    }

    private static void setActUrl(String url) {
        actUrl = url;
    }

    private void setDuration(Integer second) {
        this.duration = second;
        // The button label is the skip text followed by the remaining seconds, for example "跳过 6".
        skipButton.setText(String.format("跳过 %d", second));
    }


    /**
     * A null listener is ignored, so any listener set earlier stays in place.
     */
    private void setOnSplashImageClickListener(OnSplashViewActionListener listener) {
        if (listener == null) {
            return;
        }
        this.mOnSplashViewActionListener = listener;
    }


    /**
     * show 一个广告页
     *
     * @param activity       当前页面
     * @param duration       持续时间，单位 s
     * @param totalTime      未使用
     * @param actionListener 监听器
     */
    public static void showSplashView(Activity activity, Integer duration, final Integer totalTime,
                                      final OnSplashViewActionListener actionListener) {

        // The splash is added to the activity's content frame, above views already there.
        ViewGroup parentView = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        //获取 广告图片本地路径
        String imgPath = getCurrentAdvPageData(activity, actionListener);
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }

        final SplashView splashView = new SplashView(activity,imgPath);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final int statusBarHeight = 0;
        layoutParams.topMargin = statusBarHeight;

        splashView.setOnSplashImageClickListener(actionListener);
        // The view's constructor already scheduled the first tick one second ahead, so this value
        // replaces the default 6 before any tick runs.
        if (duration != null) {
            splashView.setDuration(duration);
        }

        // Fullscreen mode and the hidden action bar are both undone by showSystemUi when the
        // splash is removed.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (activity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) activity;
            ActionBar ab = appCompatActivity.getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                splashView.isActionBarShowing = ab.isShowing();
                ab.hide();
            }
        } else if (activity instanceof Activity) {
            Activity act = activity;
            android.app.ActionBar ab = act.getActionBar();
            if (ab != null) {
                splashView.isActionBarShowing = ab.isShowing();
                ab.hide();
            }
        }
        // Attaching comes last, after the listener, duration and window state are set.
        parentView.addView(splashView, layoutParams);
        CRLog.i("login", "loginResponse：" + "$loginResponse1111");
    }

    /**
     * Returns the local file path of the ad to show, or "" after calling
     * onSplashViewDismiss(false) when the JSON is empty or invalid, has no imageUrl, or the chosen
     * file is absent. Each call that reaches a choice also updates the stored rotation counter.
     */
    public static String getCurrentAdvPageData(Activity activity, OnSplashViewActionListener actionListener) {

        String strActUrl = null;
        try {
            String strAdvInfo = SplashView.getSplashAdvJson(activity);

            if (TextUtils.isEmpty(strAdvInfo)) {
                CRLog.d("getCurrentAdvPageData", "本地无广告页");
                if (actionListener != null) {
                    actionListener.onSplashViewDismiss(false);
                }
                return "";
            }

            CRLog.json(strAdvInfo);
            JSONObject jsonAdv = new JSONObject(strAdvInfo);
            String imageUrl = jsonAdv.getString("imageUrl");
            CRLog.d("--url--", imageUrl + "");
            if (imageUrl.isEmpty()) {
                if (actionListener != null) {
                    actionListener.onSplashViewDismiss(false);
                }
                return "";
            }
            String[] urlList = imageUrl.split(",");
            // A missing showMode means sequential rotation; only 0 selects a random pick.
            int showMode = 1;
            if (jsonAdv.has("showMode")) {
                showMode = jsonAdv.getInt("showMode");
            }
            int urlSize = urlList.length;
            int num;
            if (showMode == 0) {
                // Random index from 0 to urlSize - 1; that index, not a next value, is written
                // back as the counter.
                num = (int) (Math.random() * urlSize);
                CRLog.d("adv--", "进入随机模式" + num);
                strActUrl = urlList[num];
                updateSplashAdvRandomNum(activity, num + "");
            } else {
                String advRandomNum = SplashView.getSplashAdvRandomNum(activity);
                int curCount = Integer.parseInt(TextUtils.isEmpty(advRandomNum) ? "0" : advRandomNum);
                CRLog.d("advv--", "curCount==" + curCount);
                CRLog.d("advv--", "urlSize==" + urlSize);
                // For example, stored counter 5 with three URLs gives index 2, and 6 is written
                // back, so successive launches cycle through the URLs in order.
                num = curCount % (urlSize);

                CRLog.d("advv--", "num==" + num);
                strActUrl = urlList[num];
                ++curCount;

                updateSplashAdvRandomNum(activity, curCount + "");
                CRLog.d("advv--", "进入顺序模式");
            }

            SplashView.setImgUrl(strActUrl);
            SplashView.setActUrl(strActUrl);
            // Only the file name is kept, so ".../p/a.jpg" becomes "<filesDir>/adv/a.jpg"; a path
            // whose file does not exist is not returned.
            String url = strActUrl.substring(strActUrl.lastIndexOf("/") + 1);
            final String fullPath = activity.getFilesDir().getAbsolutePath();
            String savedPath = fullPath + "/adv/" + url;
            if (!isExistsLocalSplashData(activity, savedPath)) {
                if (actionListener != null) {
                    actionListener.onSplashViewDismiss(false);
                }
                return "";
            }
            return savedPath;
        } catch (JSONException e) {
            e.printStackTrace();
            if (actionListener != null) {
                actionListener.onSplashViewDismiss(false);
            }

        }
        return "";
    }

    public static void simpleShowSplashView(Activity activity) {
        showSplashView(activity, null, null, null);
    }

    /**
     * Notifies the listener first, then stops the countdown and releases video, and animates out
     * only when attached. If the view has no parent, nothing is removed and the window stays
     * fullscreen.
     */
    final void dismissSplashView(boolean isClick) {
        if (mOnSplashViewActionListener != null) {
            mOnSplashViewActionListener.onSplashViewDismiss(isClick);
        }
        handler.removeCallbacks(timerRunnable);
        final ViewGroup parent = (ViewGroup) this.getParent();
        adapter.releaseVideoView();
        if (parent != null) {
            // The animated value runs from 0 to 0.5 over 600 ms. The update listener sets alpha to
            // 1 - 2v and scale to 1 + v, so the view fades to alpha 0 while growing to 1.5 times
            // its size.
            ObjectAnimator disappearAnim = ObjectAnimator.ofFloat(this, "scale", 0.0f, 0.5f).setDuration(600);
            disappearAnim.start();
            disappearAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    setAlpha(1 - value * 2);
                    setScaleX(1 + value);
                    setScaleY(1 + value);
                }
            });
            disappearAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removal and restoring the system UI happen on both end and cancel, so a
                    // cancelled animation still takes the overlay down.
                    parent.removeView(SplashView.this);
                    showSystemUi();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    parent.removeView(SplashView.this);
                    showSystemUi();
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

            });
        }
    }

    /**
     * Removes the view immediately, with no animation and no listener callback; the page click
     * handler has already stopped the countdown before calling this.
     */
    public void dismissAdvPage() {
        final ViewGroup parent = (ViewGroup) this.getParent();
        parent.removeView(SplashView.this);
        showSystemUi();

    }

    /**
     * Reverses what showSplashView did to the window: clears fullscreen and shows whichever action
     * bar type is present, but only if it was visible before.
     */
    private void showSystemUi() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (mActivity instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) mActivity;
            ActionBar ab = appCompatActivity.getSupportActionBar();
            if (ab != null && isActionBarShowing) {
                ab.show();
            }
        } else if (mActivity instanceof Activity) {
            Activity act = mActivity;
            android.app.ActionBar ab = act.getActionBar();
            if (ab != null && isActionBarShowing) {
                ab.show();
            }
        }
    }

    /**
     * Only checks that the path names an existing regular file; the activity argument is not used
     * in the check.
     */
    private static boolean isExistsLocalSplashData(Activity activity, String data) {
        //本地文件是否存在
        return isFileExist(data);
    }

    /**
     * Stores the ad JSON that getSplashAdvJson and getCurrentAdvPageData read back; apply()
     * commits to memory at once and writes to disk asynchronously.
     */
    public static void updateSplashAdvJson(Activity activity, String data) {
        SharedPreferences preferences = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(DB_ADV_DATA, data);
        edit.apply();
    }

    public static void updateSplashAdvRandomNum(Activity activity, String num) {
        SharedPreferences preferences = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(ADV_NUM, num);
        edit.apply();
    }

    /**
     * Defaults to "0", so the first sequential launch shows index 0.
     */
    public static String getSplashAdvRandomNum(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return preferences.getString(ADV_NUM, "0");
    }

    public static String getSplashAdvJson(Activity activity) {
        SharedPreferences preferences = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        return preferences.getString(DB_ADV_DATA, "");
    }

    /**
     * Writes the bitmap as JPEG at quality 80, replacing any existing file at filepath.
     */
    private static void saveBitmapFile(Bitmap bitmap, String filepath) throws IOException {
        File file = new File(filepath);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
    }


    /**
     * False for null or empty paths and for paths that name a directory.
     */
    public static boolean isFileExist(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return (file.exists() && file.isFile());
    }


    /**
     * onSplashImageClick receives the action URL looked up for the clicked image.
     * onSplashViewDismiss gets true for a skip click, and false for a timeout or when no ad can be
     * shown.
     */
    public interface OnSplashViewActionListener {
        void onSplashImageClick(String actionUrl, SplashView splashView);

        void onSplashViewDismiss(boolean initiativeDismiss);
    }

    public interface OnPagerViewClickListener {
        void onPagerClick(String data);
    }

    /**
     * Inner class, so it can reach SplashView's TAG; each page is an inflated layout showing one
     * local image file from datas.
     */
    public class UltraPagerAdapter extends PagerAdapter {
        List<String> datas;
        private Activity mActivity;
        OnPagerViewClickListener clickListener;
        private VideoView mVideoView;

        public void setPageClickListener(OnPagerViewClickListener listener) {
            clickListener = listener;
        }


        public UltraPagerAdapter(List<String> datas, Activity activity) {
            this.datas = datas;
            this.mActivity = activity;
        }

        public List<String> getDatas() {
            return datas;
        }

        public void setDatas(List<String> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is the view that instantiateItem returns.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.base_layout_adpage_item, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.advImage);
            byte[] picData = FileUtil.file2byte(datas.get(position));
            // A bitmap is decoded only when ImageUtil accepts the file bytes; otherwise the page
            // keeps the inflated layout without an image.
            Bitmap bitmap = (ImageUtil.isValidPic(picData) || ImageUtil.GetFileSuffix(picData))
                    ? BitmapFactory.decodeFile(datas.get(position)) : null;
            if (bitmap != null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                DisplayMetrics dm = new DisplayMetrics();
                //获取屏幕信息
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                //按屏幕高度等比缩放图片
                int screenWidth = dm.widthPixels;
                int[] screenWh = SkinDisplayUtils.getRealScreenSize(mActivity);
                int screenHeight = screenWh[1];
                // Scales to the real screen height while keeping the aspect ratio: a 1080x1920
                // image on a 2400 px tall screen gives rate 0.5625, width 1350 and height 2400.
                if (height > 0) {
                    float rate = (float) width / (float) height;
                    width = (int) (screenHeight * rate);
                    height = screenHeight;
                }
                CRLog.d(TAG, "设置ImageView宽高->width:" + width + " height:" + height);

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = width;
                params.height = height;
                imageView.setLayoutParams(params);

                imageView.setImageBitmap(bitmap);
                CRLog.d(TAG, "设置了图片bitmap大小：" + picData.length);
            }

            container.addView(view);
            // Pages created before a listener is set get no click handler, which is why
            // initComponents sets the listener before the adapter.
            if (clickListener != null) {
                view.setOnClickListener(new PageClickListener(this, position));
            }

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Releases the video view inside the page layout, if the layout has one, before
            // removing the page from the container.
            View view = (View) object;
            VideoView videoView = (VideoView) view.findViewById(R.id.video_view);
            CRLog.d(TAG, "开始关闭视频：");
            if (videoView != null) {
                CRLog.d(TAG, "视频关闭：");
                videoView.release();
            }
            container.removeView(view);
            CRLog.d(TAG, "destroyItem：" + position);
        }

        public void releaseVideoView() {
            if (mVideoView != null) {
                mVideoView.release();
            }
        }

    }


}
