/*
 * Drives a screen that lists every sub app, a user-picked favorites list and a recently used list,
 * and lets the user edit the favorites. In onCreate the views and adapters are built first, and
 * then LiveData observers are registered on the view model's selected-app and all-app data.
 * onResume posts fresh values into that LiveData from AppStoreDataHelper. A tag on the manage
 * button switches the screen between browse mode and edit mode. In edit mode the three adapters
 * share the favorites list as their checked list, and the top bar's done button saves it and
 * returns the screen to browse mode.
 */
package com.dranolia.appstore.subapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRTheme;
import com.brarator.asp.cherry.base.ui.page.BaseActivity;
import com.brarator.asp.cherry.base.ui.page.DataBindingConfig;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.brarator.asp.cherry.mpsui.button.RoundButton;
import com.brarator.asp.cherry.mpsui.tablayout.SegmentTabLayout;
import com.brarator.asp.cherry.mpsui.tablayout.listener.OnTabSelectListener;
import com.brarator.asp.cherry.mpsui.titlebar.TopBarLayout;
import com.google.gson.reflect.TypeToken;
import com.dranolia.appstore.BR;
import com.dranolia.appstore.R;
import com.dranolia.appstore.SelectDataHelper;
import com.dranolia.appstore.bean.AppItemInfo;
import com.dranolia.appstore.data.AppStoreDataHelper;
import com.dranolia.appstore.data.AppStoreLiveData;
import com.dranolia.appstore.utils.ItemClickHelper;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIDrawableHelper;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Activity whose layout and view model binding come from getDataBindingConfig, using the
 * AppStoreLiveData instance created in initViewModel.
 */
public class AllSubAppShowAndEditActivity extends BaseActivity {
    /**
     * Log tag used by every CRLog call in this class.
     */
    private static String TAG = AllSubAppShowAndEditActivity.class.getSimpleName();
    private View mClSubappBarLayout;
    private RecyclerView mFavoriteSubappRecyclerView;
    private FavoriteSubAppAdapter mFavoriteSubAppAdapter;
    private TopBarLayout mTopbar;
    private CoordinatorLayout mCoordinatorLayout;
    private RecyclerView mAllSubAppRecycleView;
    private LinearLayout mTabLinearLayout;

    /**
     * The button's tag, not a boolean field, holds the current mode; click handlers and
     * switchStatus compare the tag with statusEdit or statusFinish to decide what to do.
     */
    RoundButton mButtonEditManager;
    /**
     * Tag value for browse mode: the button offers to enter editing, and item taps open the app.
     */
    private static final String statusEdit = "status_edit";
    /**
     * Tag value while editing is active; in this state a tap on an item body opens nothing.
     */
    private static final String statusFinish = "status_finish";
    /**
     * Set to false around programmatic setCurrentTab calls made while scrolling, so a tab-select
     * callback raised by those calls does not scroll the list again.
     */
    private boolean isProcessTabSelectedState = true;

    /**
     * Holds the selected-app and all-app LiveData; observers run only for this activity's
     * lifecycle.
     */
    private AppStoreLiveData mAppStoreViewModel;

    private ViewGroup mSubappHeaderView;

    private SubAppBarAdapter mSubAppBarAdapter;
    private RecyclerView mRecentUsedSubAppRv;
    private AllSubAppAdapter mRecentUsedSubAppAdapter;
    private AllSubAppAdapter mAllSubAppAdapter;
    private SegmentTabLayout mTabLayout;

    /**
     * The top bar is set up before initView, and initView runs before the two observer
     * registrations, so the adapters already exist when the first LiveData value is delivered.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopbar = findViewById(R.id.topbar_layout_id);
        // Starts in browse mode, with the search field in the centre and a back arrow on the left.
        resetTopbarForNormalState();
        initView();
        // Registers the favorites observer; initSubappLayout, called from initView, registers a
        // second observer on the same LiveData for the seven-slot bar.
        getSelectAppData();
        // The all-apps list is filled only by this observer, and only after onResume posts data.
        getAllSubApp();

    }

    @Override
    protected void initViewModel() {
        // Scoped to this activity, so it survives configuration changes while the activity's
        // LiveData observers are re-registered.
        mAppStoreViewModel = new ViewModelProvider(this).get(AppStoreLiveData.class);
    }

    @Override
    protected DataBindingConfig getDataBindingConfig() {
        // BR.vm binds the view model into the layout under the variable name vm.
        return new DataBindingConfig(R.layout.appstore_activity_subapp_show_edit, BR.vm, mAppStoreViewModel);
    }

    /**
     * Builds the recently used grid from the stored list and also listens for later updates to it;
     * the done button calls this again.
     */
    private void initRecentUsedSubapp() {
        AppStoreDataHelper appStoreDataHelper = AppStoreDataHelper.INSTANCE;
        // Read synchronously here, so the grid has content before the LiveData delivers anything.
        List<AppItemInfo> appItemInfoList = appStoreDataHelper.readRecentUsedSubApps();
        List<SubAppSection> appSectionList = new ArrayList<>();
        for (AppItemInfo appItemInfo : appItemInfoList) {
            appSectionList.add(new SubAppSection(appItemInfo));
        }

        mRecentUsedSubAppRv = findViewById(R.id.rv_recent_used_subapp);
        // An empty list hides the whole RecyclerView, header row included.
        mRecentUsedSubAppRv.setVisibility(appSectionList.isEmpty() ? View.GONE : View.VISIBLE);

        // The header view is inflated with no parent, so it gets its size from the adapter's
        // header container, not from its own XML root.
        View subAppHeaderView = LayoutInflater.from(this).inflate(R.layout.appstore_item_selection_view, null);
        TextView tvTitle = subAppHeaderView.findViewById(R.id.tv_selection_value);
        tvTitle.setText("最近使用");

        // Starts with no data; updateUi fills it below.
        mRecentUsedSubAppAdapter = new AllSubAppAdapter(null);
        mRecentUsedSubAppAdapter.addHeaderView(subAppHeaderView);

        // Four columns, the same as the favorites and all-apps grids.
        mRecentUsedSubAppRv.setLayoutManager(new GridLayoutManager(this, 4));
        mRecentUsedSubAppRv.setAdapter(mRecentUsedSubAppAdapter);
        // Each adapter gets its own listener instance, which captures that adapter to look items
        // up by position.
        mRecentUsedSubAppAdapter.setOnItemChildClickListener(createOnItemClickListener(mRecentUsedSubAppAdapter));

        // This method runs again each time editing is finished; without this check every run would
        // add another pair of spacing decorations and widen the gaps.
        if (mRecentUsedSubAppRv.getItemDecorationCount() == 0) {
            setRecyclerViewDivider(mRecentUsedSubAppRv);
        }

        // Shows the synchronous read at once; the observer below replaces it when the LiveData
        // changes.
        mRecentUsedSubAppAdapter.updateUi(appSectionList);

        //监听最近使用应用Live数据更新
        AppStoreDataHelper.INSTANCE.getRecentUsedSubAppData().removeObservers(this);
        // The removeObservers call just above keeps repeat calls from stacking observers that
        // would each rebuild the list.
        AppStoreDataHelper.INSTANCE.getRecentUsedSubAppData().observe(this, subAppInfoList -> {
            List<SubAppSection> data = new ArrayList<>();
            for (AppItemInfo appItemInfo : subAppInfoList) {
                data.add(new SubAppSection(appItemInfo));
            }
            // Same visibility rule as the first load: no recent apps means the grid is hidden.
            if (data.isEmpty()) {
                mRecentUsedSubAppRv.setVisibility(View.GONE);
            } else {
                mRecentUsedSubAppRv.setVisibility(View.VISIBLE);
            }

            mRecentUsedSubAppAdapter.updateUi(data);
        });
    }


    /**
     * Sets up the manage button and the seven-column favorites bar shown in browse mode.
     */
    private void initSubappLayout() {
        mClSubappBarLayout = findViewById(R.id.cl_subapp_bar);
        mButtonEditManager = findViewById(R.id.tv_edit_manager);
        // Starts in browse mode; switchStatus reads this tag on each click.
        mButtonEditManager.setTag(statusEdit);
        mButtonEditManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchStatus(mButtonEditManager);
            }
        });
        // Seven columns, matching the seven-item cap in updateSubappBarLayout and in the add
        // handler.
        RecyclerView favoriteBarRecyclerView = findViewById(R.id.rv_favorite_subapp_bar);
        mSubAppBarAdapter = new SubAppBarAdapter();
        favoriteBarRecyclerView.setLayoutManager(new GridLayoutManager(this, 7));
        favoriteBarRecyclerView.setAdapter(mSubAppBarAdapter);
        setRecyclerViewDivider(favoriteBarRecyclerView);

        // 监听应用商店我的应用数据变化
        mAppStoreViewModel.getSelectSubAppData().observe(this, sectionList -> {
            // Every post to the selected-app data refreshes this bar and the favorites grid
            // together.
            updateSubappBarLayout(sectionList);
        });
    }

    /**
     * Passes at most the first seven sections and the theme's resource map to the bar adapter.
     */
    private void updateSubappBarLayout(List<SubAppSection> sectionList) {
        HashMap<String, byte[]> resourceMaps = CRTheme.INSTANCE.getThemeResourceMaps();
        List<SubAppSection> appSectionList = new ArrayList<>();
        // For example, ten favorites become subList(0, 7), which is a view backed by the caller's
        // list rather than a new list; seven or fewer are copied into a new list.
        if (sectionList.size() > 7) {
            appSectionList = sectionList.subList(0, 7);
        } else {
            appSectionList.addAll(sectionList);
        }
        CRLog.d(TAG, "用户选择的应用商店数据源发生变化更新下" + appSectionList.size());
        // Guards the case where a post reaches this method before initSubappLayout has created the
        // adapter.
        if (mSubAppBarAdapter != null) {
            mSubAppBarAdapter.updateUi(appSectionList, resourceMaps);
        }

    }

    /**
     * Both refreshes run on each resume, so changes made on other screens show up when the user
     * comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The selected-app data is refreshed first, then the all-app data; each goes to its own
        // observers.
        updateHeaderUi();
        updateBottomUi();

    }

    /**
     * Wraps the local favorites in SubAppSection items and posts them to the selected-app
     * LiveData.
     */
    @SuppressLint("CheckResult")
    public void updateHeaderUi() {
        // Observable.just evaluates getLocalApp immediately, on the calling thread, and subscribe
        // then runs the callback synchronously; the empty error callback keeps a failure from
        // being raised as an unhandled RxJava error.
        Observable.just(AppStoreDataHelper.INSTANCE.getLocalApp()).subscribe(microAppInfoData -> {
            ArrayList<SubAppSection> data = new ArrayList();

            for (AppItemInfo appItemInfo : microAppInfoData) {
                data.add(new SubAppSection(appItemInfo));
            }

            CRLog.d(TAG, "SelectAppDataLiveData->发送一次数据更新");

            CRLog.d(TAG, "用户选择的应用商店数据源发生变化通知下" + data.size());
            // postValue hands the list to the main thread, where both selected-app observers
            // receive it.
            mAppStoreViewModel.getSelectSubAppData().postValue(data);
        }, error -> {
        });
    }

    /**
     * Loads the full sectioned app list and posts it to the all-app LiveData; failures only print
     * a stack trace.
     */
    @SuppressLint("CheckResult")
    public void updateBottomUi() {
        // Which thread this emits on depends on getMicroAppAllData; postValue accepts the result
        // from any thread.
        AppStoreDataHelper.INSTANCE.getMicroAppAllData().subscribe(microAppInfoData -> {
            CRLog.d(TAG, "全部应用商店数据源发生变化通知下" + microAppInfoData.size());
            // The observer registered in getAllSubApp receives this list.
            mAppStoreViewModel.getAllSubAppData().postValue(microAppInfoData);
        }, Throwable::printStackTrace);
    }

    /**
     * Observes the all-app data and rebuilds the list and the tabs from it.
     */
    private void getAllSubApp() {
        mAppStoreViewModel.getAllSubAppData().observe(this, subAppInfoList -> {
            CRLog.d(TAG, "@@@@@@" + getLifecycle().getCurrentState().name());
            // LiveData already delivers in STARTED as well as RESUMED; values that arrive while
            // only STARTED are skipped here, and the next onResume posts the data again.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                CRLog.d(TAG, "AllAppDataLiveData->onChanged" + subAppInfoList.size());
                System.currentTimeMillis();
                System.currentTimeMillis();
                CRTheme.INSTANCE.getThemeResourceMaps();
                CRLog.d(TAG, "全部应用商店数据源发生变化更新下" + subAppInfoList.size());
                // initData has to run before initTabSegment, because the tab handlers look up
                // header positions in the adapter data set here.
                initData(subAppInfoList);
                initTabSegment(subAppInfoList);
            }
        });
    }

    /**
     * The order matters: initSubappLayout and initRecentUsedSubapp use findViewById results and
     * adapters that the first two calls do not touch, and all four run before any observer is
     * registered.
     */
    private void initView() {
        initHeaderView();
        initBottomView();
        initSubappLayout();
        initRecentUsedSubapp();

    }

    /**
     * Mirrors selected-app changes into the editable favorites grid.
     */
    private void getSelectAppData() {
        // 监听应用商店我的应用数据变化
        mAppStoreViewModel.getSelectSubAppData().observe(this, sectionList -> {
            System.currentTimeMillis();

            CRLog.d(TAG, "用户选择的应用商店数据源发生变化更新下" + sectionList.size());
            // Null only if a value were delivered before initHeaderView; onCreate builds the
            // adapter first.
            if (mFavoriteSubAppAdapter != null) {
                mFavoriteSubAppAdapter.updateUi(sectionList);
            }

        });
    }

    /**
     * Builds the editable favorites grid. Its visibility is toggled by switchStatus and
     * flushFinishStatus.
     */
    void initHeaderView() {
        mSubappHeaderView = findViewById(R.id.ll_subapp_header);

        System.currentTimeMillis();
        // The spacing decorations are added before the layout manager and adapter; the decoration
        // order does not depend on them.
        mFavoriteSubappRecyclerView = findViewById(R.id.rv_favorite_subapp);
        setRecyclerViewDivider(mFavoriteSubappRecyclerView);
        mFavoriteSubappRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // Drag reordering changes the adapter's data list, and the checked lists of the other
        // adapters are set from that same list.
        mFavoriteSubAppAdapter = new FavoriteSubAppAdapter();


        // The title row goes in as an adapter header view, not as a section item, so it is not
        // counted in getData.
        View subAppHeaderView = LayoutInflater.from(this).inflate(R.layout.appstore_item_selection_view, null);
        TextView tvTitle = subAppHeaderView.findViewById(R.id.tv_selection_value);
        tvTitle.setText("我的应用");
        mFavoriteSubAppAdapter.addHeaderView(subAppHeaderView);

        // Dragging is enabled here already; flushFinishStatus turns it off after an edit is saved,
        // and switchStatus turns it back on.
        mFavoriteSubAppAdapter.getDraggableModule().setDragEnabled(true);
        // All three callbacks are empty; the drag module reorders the data without any extra work
        // here.
        mFavoriteSubAppAdapter.getDraggableModule().setOnItemDragListener(new OnItemDragListener() {

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            }
        });


        // The adapter is attached only after its header and drag module are set up, so the first
        // layout already includes them.
        mFavoriteSubappRecyclerView.setAdapter(mFavoriteSubAppAdapter);
    }


    /**
     * Builds the all-apps grid that the tab bar scrolls, plus a footer whose height
     * setFootViewHeight adjusts.
     */
    void initBottomView() {
        mCoordinatorLayout = findViewById(R.id.cl_all_sub_app);
        mTabLinearLayout = findViewById(R.id.ll_tab);
        // The tab strip is shown here; its entries are filled later by initTabSegment.
        mTabLinearLayout.setVisibility(View.VISIBLE);
        mAllSubAppRecycleView = (RecyclerView) findViewById(R.id.recy_recyclerView);
        mAllSubAppRecycleView.setLayoutManager(new GridLayoutManager(this, 4));

        // Starts with no data; initData fills it when the all-app LiveData delivers.
        mAllSubAppAdapter = new AllSubAppAdapter(null);
        mAllSubAppRecycleView.setAdapter(mAllSubAppAdapter);

        // Layout passes happen often, so the footer is recalculated only when the list's bottom
        // edge moves.
        mAllSubAppRecycleView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first layout with a non-zero bottom triggers a recalculation.
            int lastBottm = 0;

            @Override
            public void onGlobalLayout() {
                // The bottom changes when the CoordinatorLayout resizes or moves this view, which
                // changes the space the footer has to fill.
                int bottm = mAllSubAppRecycleView.getBottom();
                int top = mAllSubAppRecycleView.getTop();

                CRLog.i(TAG, "onGlobalLayout: top:" + top + "  bottom:" + bottm);

                // For example, a bottom of 1800 after 1500 calls setFootViewHeight; a second
                // layout at 1800 does not.
                if (lastBottm != bottm)
                    setFootViewHeight();
                lastBottm = bottm;
            }
        });


        // Same 5 dp transparent spacing as the other grids.
        setRecyclerViewDivider(mAllSubAppRecycleView);
        //底部增加一行
        FrameLayout fl = new FrameLayout(this);
        // Zero height at first; setFootViewHeight later sets the height of the adapter's footer
        // container that holds this view.
        fl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0));
        // The footer lets the last section scroll up to the top of the list when its tab is
        // picked, even if it has only a few rows.
        mAllSubAppAdapter.addFooterView(fl);


        ((SimpleItemAnimator) mAllSubAppRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);

        //禁用更新动画

        mAllSubAppAdapter.setOnItemChildClickListener(createOnItemClickListener(mAllSubAppAdapter));
    }



    /**
     * Adds one vertical and one horizontal divider, each drawing a transparent 5 dp square, so
     * items get gaps without visible lines.
     */
    private void setRecyclerViewDivider(RecyclerView galleryRecycler) {
        // 设置间距
        int itemHorizontalSpacing = QMUIDisplayHelper.dp2px(this, 5);

        // DividerItemDecoration uses the drawable's size as the gap, so the colour only decides
        // what shows in it.
        DividerItemDecoration verdividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        verdividerItemDecoration.setDrawable(QMUIDrawableHelper.createDrawableWithSize(this.getResources(), itemHorizontalSpacing,
                itemHorizontalSpacing, 0, ContextCompat.getColor(this, R.color.h5_transparent)));
        galleryRecycler.addItemDecoration(verdividerItemDecoration);

        DividerItemDecoration horizontalDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL);
        horizontalDividerItemDecoration.setDrawable(QMUIDrawableHelper.createDrawableWithSize(this.getResources(), itemHorizontalSpacing,
                itemHorizontalSpacing, 0, ContextCompat.getColor(this, R.color.h5_transparent)));
        galleryRecycler.addItemDecoration(horizontalDividerItemDecoration);
    }

    /**
     * Enters edit mode when the tag says browse mode; turning editing off happens through the done
     * button, not here.
     */
    final void switchStatus(RoundButton mButtonEditManager) {
        if (statusEdit.equals(mButtonEditManager.getTag())) {
            resetTopbarForEditState();
            if (mFavoriteSubAppAdapter != null) {

                // Enables drag reordering again, since flushFinishStatus turned it off.
                mFavoriteSubAppAdapter.getDraggableModule().setDragEnabled(true);//receyview的拖拽效果事件

                // The favorites grid is shown only while editing; in browse mode the seven-slot
                // bar stands in for it.
                mFavoriteSubappRecyclerView.setVisibility(View.VISIBLE);
                mFavoriteSubAppAdapter.setCanEdit(true);
            }

            if (mRecentUsedSubAppAdapter != null) {
                mRecentUsedSubAppAdapter.setCanEdit(true);
                // The recent and all-apps adapters take the favorites adapter's data as their
                // checked list, so they can mark which apps are already favorites.
                mRecentUsedSubAppAdapter.setCheckedList(mFavoriteSubAppAdapter.getData());
            }

            if (mAllSubAppAdapter != null){
                mAllSubAppAdapter.setCanEdit(true);
                mAllSubAppAdapter.setCheckedList(mFavoriteSubAppAdapter.getData());
            }

            // Changing the tag switches the item click handlers from opening apps to add and
            // delete handling.
            mButtonEditManager.setTag(statusFinish);
            // The browse-mode bar is hidden, which changes the CoordinatorLayout's free height, so
            // the footer is recalculated next.
            mClSubappBarLayout.setVisibility(View.GONE);
            // Queued with a 10 ms delay, so the calculation runs after the visibility change has
            // been laid out.
            setFootViewHeight();
            return;
        }

        // A click while editing does nothing; editing ends through the top bar's done button.
        if (statusFinish.equals(mButtonEditManager.getTag())) {

            return;
        }

    }

    /**
     * Sizes the all-apps footer so the last section plus the footer fill the CoordinatorLayout,
     * and also sets the favorites click listener.
     */
    private void setFootViewHeight() {
        // The 10 ms delay lets a layout pass finish, so getWidth, getHeight and getChildAt return
        // values measured after the latest change.
        mCoordinatorLayout.postDelayed(new Runnable() {
            // Counts items after the last header: with data [H1, a, b, H2, c, d, e] it stops at H2
            // and returns 3.
            private int getLastSessionSize() {
                List<SubAppSection> appSectionList = mAllSubAppAdapter.getData();
                CRLog.i(TAG, "appSectionList.size->" + appSectionList.size());
                int lastSessionSize = 0;
                // Walks backwards and stops at the first header found, so the count covers only
                // the final section.
                for (int i = appSectionList.size() - 1; i >= 0; i--) {
                    SubAppSection section = appSectionList.get(i);
                    if (section.isHeader()) {
                        break;
                    }
                    ++lastSessionSize;
                    CRLog.i(TAG, "section.t.name->" + section.t.name);
                }

                return lastSessionSize;
            }

            // Estimates how tall the last section is and gives the footer the rest of the
            // container's height.
            @Override
            public void run() {
                // Runs nothing until the adapter has data, since the estimate needs at least one
                // section.
                if (mAllSubAppAdapter != null && mAllSubAppAdapter.getData().size() > 0) {
                    int lastSessionSize = getLastSessionSize();
                    CRLog.i(TAG, "lastSessionSize->" + lastSessionSize);
                    GridLayoutManager layoutManager = (GridLayoutManager) mAllSubAppRecycleView.getLayoutManager();
                    // Rounds up to whole rows: 6 items in 4 columns give 6 / 4 = 1 and a remainder
                    // of 2, so rows becomes 2.
                    int rows = lastSessionSize / layoutManager.getSpanCount();
                    if (lastSessionSize % layoutManager.getSpanCount() > 0)
                        rows++;
                    // Null until the RecyclerView has laid out a child; until then the footer
                    // keeps its old height.
                    View firstView = mAllSubAppRecycleView.getChildAt(0);
                    // Cell width after padding and a 15 dp allowance, split by columns; the cell
                    // is treated as square, so this width is also used as the row height.
                    int measuredWidth = (mAllSubAppRecycleView.getWidth() - mAllSubAppRecycleView.getPaddingLeft() - mAllSubAppRecycleView.getPaddingRight() - QMUIDisplayHelper.dp2px(AllSubAppShowAndEditActivity.this, 15))/ layoutManager.getSpanCount();
                    CRLog.i(TAG, "firstView->" + (firstView != null));
                    if (firstView != null) {
                        // Fixed 60 dp allowance for the section header row.
                        int sectionHeight = QMUIDisplayHelper.dp2px(AllSubAppShowAndEditActivity.this, 60);
                        int spaceHeight = QMUIDisplayHelper.dp2px(AllSubAppShowAndEditActivity.this, 5);
                        // One 5 dp gap above each row plus one extra: 2 rows give 3 gaps.
                        int spaceTotalHeight = (rows+1) * spaceHeight;
                        // At density 3 on a 1080 px list with no padding, the cell is (1080 - 45)
                        // / 4 = 258, and with a 120 px tab strip the total is 180 + 2 * 258 + 120
                        // + 45 - 45 = 816.
                        double measuredHeightTotal = sectionHeight + rows * measuredWidth + mTabLinearLayout.getHeight()+spaceTotalHeight - QMUIDisplayHelper.dp2px(AllSubAppShowAndEditActivity.this, 15);
                        // With a 2000 px CoordinatorLayout, that example leaves 2000 - 816 = 1184
                        // px for the footer.
                        int lastSessionItmesHeight = (int) (mCoordinatorLayout.getHeight() - measuredHeightTotal);
                        CRLog.i(TAG, "lastSefootViewHeightssionSize->" + lastSessionItmesHeight);
                        CRLog.i(TAG, "sectionHeight:" + sectionHeight
                                + "measuredHeight:" + measuredWidth
                                + "  rows:" + rows
                                + "  measuredHeightTotal:" + measuredHeightTotal
                                + "  RecycleViewHeight:" + mAllSubAppRecycleView.getHeight());
                        // This is the adapter's footer container, not the FrameLayout added in
                        // initBottomView, so its height sets the extra scroll room.
                        LinearLayout footLayoutView = mAllSubAppAdapter.getFooterLayout();
                        ViewGroup.LayoutParams layoutParams = footLayoutView.getLayoutParams();
                        // A negative value, when the last section is taller than the container,
                        // becomes 0 and leaves no footer space.
                        layoutParams.height = Math.max(lastSessionItmesHeight, 0);
                        footLayoutView.setLayoutParams(layoutParams);
                    }
                }
            }
        }, 10);

        // Sets the favorites click listener each time the footer is sized; initData sets the same
        // handler.
        if (null != mFavoriteSubAppAdapter) {
            mFavoriteSubAppAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    // A tap on an item body opens the app only in browse mode, checked by the
                    // manage button's tag.
                    if (view.getId() == R.id.rl_item) {
                        if (mButtonEditManager == null) {
                            return;
                        }
                        // While editing, the tag is statusFinish and the tap is ignored.
                        if (statusEdit.equals(mButtonEditManager.getTag())) {

                            SubAppSection subAppSection = (SubAppSection) mFavoriteSubAppAdapter.getItem(position);
                            if (subAppSection.t != null) {
                                new ItemClickHelper().toJsWebPage(AllSubAppShowAndEditActivity.this, subAppSection.t, "");
                            }
                        }
                        return;
                    }

                    // The position is checked against the data size before removing the item from
                    // the adapter.
                    if (view.getId() == R.id.icon_delete) {
                        // Once the favorite is removed, both other adapters are given the
                        // shortened list so their check marks update.
                        if (position >= 0 && position < mFavoriteSubAppAdapter.getData().size()) {
                            adapter.remove(position);
                            mAllSubAppAdapter.setCheckedList(mFavoriteSubAppAdapter.getData());
                            mRecentUsedSubAppAdapter.setCheckedList(mFavoriteSubAppAdapter.getData());
                        }
                    }
                }
            });
        }
    }

    /**
     * Edit mode top bar: the right side gets a done button that saves, and the left side a cancel
     * button that closes the screen.
     */
    private void resetTopbarForEditState() {
        mTopbar.removeAllRightViews();
        // The previous right views were removed first, so repeated calls leave only one done
        // button.
        Button mDoneButton = mTopbar.addRightTextButton("完成", R.id.qmui_topbar_item_right_btn);
        mDoneButton.setTextColor(ContextCompat.getColor(this, R.color.appstore_color_3072f6));
        // initRecentUsedSubapp rebuilds the recent grid before saving; its decoration check and
        // observer removal keep that rebuild from stacking.
        mDoneButton.setOnClickListener(view -> {
            initRecentUsedSubapp();
            saveFavoriteSubAppData();
        });

        // The search centre view from browse mode is removed, and the title container is cleared
        // so the plain title does not appear twice.
        mTopbar.removeCenterViewAndTitleView();

        // 强制清空自定义标题区，避免重复显示
        if (null != mTopbar.getTopBar().getTitleContainerView()) {
            mTopbar.getTopBar().getTitleContainerView().removeAllViews();
        }

        // A plain text title replaces the search field while editing.
        mTopbar.setTitle("全部应用");

        // The browse-mode back arrow is removed before the cancel button is added, so only one
        // left button shows.
        mTopbar.removeAllLeftViews();

        // This reuses the back button id so the top bar treats it as the left back item.
        Button mCancelButton = mTopbar.addLeftTextButton("取消", R.id.qmui_topbar_item_left_back);
        // Cancel closes the activity without saving, so favorites edits that were not saved are
        // lost.
        mCancelButton.setOnClickListener(view -> {
            finish();
        });
        mCancelButton.setTextColor(ContextCompat.getColor(this, R.color.appstore_color_929292));
    }

    /**
     * Browse mode top bar: a search field in the centre that opens the search screen, and a back
     * arrow on the left.
     */
    private void resetTopbarForNormalState() {
        mTopbar.removeAllRightViews();
        mTopbar.removeCenterViewAndTitleView();
        // 强制清空自定义标题区，避免重复显示
        if (null != mTopbar.getTopBar().getTitleContainerView()) {
            mTopbar.getTopBar().getTitleContainerView().removeAllViews();
        }
        // Inflated fresh on each call and set as the centre view after the old one is cleared.
        View lv = LayoutInflater.from(this).inflate(R.layout.appstore_view_topbar_centerview, null);
        lv.findViewById(R.id.tv_nb_search_value).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchFunctionActivity.Companion.starter(AllSubAppShowAndEditActivity.this);
            }
        });
        // 78% of the screen width: a 1080 px screen gives (int) 842.4 = 842 px; the height is a
        // fixed 30 dp.
        int searchWidth = (int) (QMUIDisplayHelper.getScreenWidth(this) * 0.78);
        int searchHeight = QMUIDisplayHelper.dp2px(this, 30);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(searchWidth, searchHeight);
        lv.setLayoutParams(rlp);

        mTopbar.setCenterView(lv);

        mTopbar.removeAllLeftViews();
        // The blank text leaves room for the icon; the back arrow is drawn as a compound drawable.
        Button mLeftExitButton = mTopbar.addLeftTextButton("  ", R.id.qmui_topbar_item_left_back);
        Drawable drawable = QMUIDrawableHelper.getVectorDrawable(AllSubAppShowAndEditActivity.this, R.drawable.h5_title_bar_back_btn_svg);
        // setCompoundDrawables uses the drawable's bounds as they are, so setBounds must run first
        // or the arrow would have zero size.
        int size = drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), size);
        mLeftExitButton.setCompoundDrawables(drawable, null, null, null);
        mLeftExitButton.setOnClickListener(view -> {
            finish();
        });

    }

    /**
     * Returns to browse mode after a save: top bar, bar visibility, button tag, and edit and drag
     * flags on every adapter.
     */
    private void flushFinishStatus() {
        resetTopbarForNormalState();
        // The bar comes back and the favorites grid is hidden, which changes the free height, so
        // the footer is resized.
        setFootViewHeight();

        if (mClSubappBarLayout != null) {//管理和完成切换的控制箭头的显示和隐藏
            mClSubappBarLayout.setVisibility(View.VISIBLE);
        }
        if (mFavoriteSubappRecyclerView != null) {
            mFavoriteSubappRecyclerView.setVisibility(View.GONE);
        }
        // Resetting the tag makes item taps open apps again and lets the manage button enter edit
        // mode next time.
        mButtonEditManager.setTag(statusEdit);

        if (mFavoriteSubAppAdapter != null) {
            mFavoriteSubAppAdapter.setCanEdit(false);
            mFavoriteSubAppAdapter.getDraggableModule().setDragEnabled(false);
        }

        if (mAllSubAppAdapter!= null){
            mAllSubAppAdapter.setCanEdit(false);
        }

        if (null != mRecentUsedSubAppAdapter) {
            mRecentUsedSubAppAdapter.setCanEdit(false);
        }
    }

    /**
     * Shows the full sectioned list, resizes the footer for its last section, and sets the
     * favorites click listener.
     */
    public void initData(ArrayList<SubAppSection> data) {
        mAllSubAppAdapter.updateUi(data);

        // Must follow updateUi, because the footer estimate reads the adapter's new data.
        setFootViewHeight();

        // Same handler as in setFootViewHeight: in browse mode a tap opens the app, and a delete
        // tap removes the favorite.
        if (null != mFavoriteSubAppAdapter) {
            mFavoriteSubAppAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                    if (view.getId() == R.id.rl_item) {
                        if (mButtonEditManager == null) {
                            return;
                        }
                        if (statusEdit.equals(mButtonEditManager.getTag())) {

                            SubAppSection subAppSection = (SubAppSection) mFavoriteSubAppAdapter.getItem(position);
                            if (subAppSection.t != null) {
                                new ItemClickHelper().toJsWebPage(AllSubAppShowAndEditActivity.this, subAppSection.t, "");
                            }
                        }
                        return;
                    }

                    if (view.getId() == R.id.icon_delete) {
                        if (position >= 0 && position < mFavoriteSubAppAdapter.getData().size()) {
                            adapter.remove(position);
                            mAllSubAppAdapter.setCheckedList(mFavoriteSubAppAdapter.getData());
                            mRecentUsedSubAppAdapter.setCheckedList(mFavoriteSubAppAdapter.getData());
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds one tab per section header and links the tab strip and the list both ways.
     */
    private void initTabSegment(List<SubAppSection> data) {
        List<String> tagList = new ArrayList<>();
        // Tab titles are the header texts in list order, so tab i matches the i-th header.
        mTabLayout = findViewById(R.id.tab_layout);
        for (SubAppSection appSection : data) {
            if (appSection.isHeader()) {
                tagList.add(appSection.getHeader());
            }
        }
        // Each call replaces all tab data, so a new all-app value rebuilds the tabs.
        mTabLayout.setTabData(tagList.toArray(new String[tagList.size()]));

        // Each call also registers this select listener again on the same tab layout.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) { // 当前Tab点击事件
                // Skipped when the scroll handler itself changed the tab, so the list is not moved
                // twice.
                if (isProcessTabSelectedState) {
                    // 获取该选中的是所在的哪一个sessionHeader的index
                    String tagName = mTabLayout.getTitleView(position).getText().toString();

                    // The header is found by its title text, so the tab title and the header text
                    // must be equal.
                    int positionByTitleTag = mAllSubAppAdapter.getPositionByTitleTag(tagName);
                    CRLog.i(TAG, "positionByTitleTag: " + positionByTitleTag);

                    // Offset 0 puts the header at the top of the list; the footer gives the last
                    // section room to get there.
                    if (mAllSubAppRecycleView.getLayoutManager() != null) {
                        ((GridLayoutManager) mAllSubAppRecycleView.getLayoutManager()).scrollToPositionWithOffset(positionByTitleTag, 0);
                    }
                }
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // A touch anywhere in this root layout shows the header area again.
        TouchLinearLayout mTouchLinearLayout = findViewById(R.id.tll_root_view);
        // Kotlin lambdas returning Unit can return null from Java; the caller ignores the result.
        mTouchLinearLayout.setTouchCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (mSubappHeaderView != null) {
                    mSubappHeaderView.setVisibility(View.VISIBLE);
                }
                return null;
            }
        });
        // Keeps the selected tab in step with the section at the top of the list while it scrolls.
        mAllSubAppRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                CRLog.i(TAG, "newState :" + newState);
            }

            // Each scroll step looks at the first visible item and picks the tab for its section.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                CRLog.i(TAG, "dx :" + dx + "   dy:" + dy);

                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager manager = (GridLayoutManager) layoutManager;
                    // A zero vertical delta, such as a horizontal move or a layout callback,
                    // changes nothing.
                    if (dy == 0) {
                        return;
                    }
                    // 找到第一个可见的view的位置
                    int firstItemPos = manager.findFirstVisibleItemPosition();
                    // When nothing is visible the position is -1; the null check below covers a
                    // missing item.
                    SubAppSection item = mAllSubAppAdapter.getItem(firstItemPos);

                    CRLog.i(TAG, "   dy:" + dy + "  firstItemPosition :" + firstItemPos + "  item:" + GsonUtils.toJson(item));
                    // Only non-null items are looked up in the tab titles.
                    if (null != item) {
                        // When content moves up, only a header reaching the top switches tabs, so
                        // the tab changes as a new section begins.
                        if (dy > 0) { //手指往上滑动
                            if (item.isHeader()) {
                                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                                    String tagTxt = mTabLayout.getTitleView(i).getText().toString();
                                    if (tagTxt.equals(item.getHeader())) {
                                        // The flag is cleared around setCurrentTab so onTabSelect
                                        // skips the scroll, then set again before returning.
                                        isProcessTabSelectedState = false;
                                        mTabLayout.setCurrentTab(i);
                                        isProcessTabSelectedState = true;
                                        return;
                                    }
                                }
                            }
                        } else { // 手指往下滑动
                            // When content moves down, the top item's own tag picks the section
                            // that is coming back into view.
                            if (!item.isHeader()) {
                                String tabTag = item.t.getAppTag();
                                // An empty tag maps to the fixed default title; the tab is found
                                // only if a header has exactly that text.
                                if (TextUtils.isEmpty(tabTag)) {
                                    tabTag = "默认应用";
                                }

                                // The first tab whose title matches is selected, and the method
                                // returns.
                                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                                    String tagText = mTabLayout.getTitleView(i).getText().toString();
                                    if (tagText.equals(tabTag)) {
                                        isProcessTabSelectedState = false;
                                        mTabLayout.setCurrentTab(i);
                                        isProcessTabSelectedState = true;
                                        return;
                                    }
                                }
                            }

                            // 第一个item可见时选中第一个tab
                            if (firstItemPos == 0) {
                                // Reached when the top item is a header or no tab matched; at
                                // position 0 the first tab is selected.
                                isProcessTabSelectedState = false;
                                mTabLayout.setCurrentTab(0);
                                isProcessTabSelectedState = true;
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Clears the CoordinatorLayout anchor and behavior of the three views after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // setBehavior(null) detaches the old behavior from these layout params, and NO_ID drops
        // the anchor reference.
        if (mAllSubAppRecycleView != null && mAllSubAppRecycleView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) mAllSubAppRecycleView.getLayoutParams()).setAnchorId(View.NO_ID);
            ((CoordinatorLayout.LayoutParams) mAllSubAppRecycleView.getLayoutParams()).setBehavior(null);
        }

        if (mTabLinearLayout != null && mTabLinearLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) mTabLinearLayout.getLayoutParams()).setAnchorId(View.NO_ID);
            ((CoordinatorLayout.LayoutParams) mTabLinearLayout.getLayoutParams()).setBehavior(null);
        }

        if (mSubappHeaderView != null && mSubappHeaderView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) mSubappHeaderView.getLayoutParams()).setAnchorId(View.NO_ID);
            ((CoordinatorLayout.LayoutParams) mSubappHeaderView.getLayoutParams()).setBehavior(null);
        }
    }

    /**
     * Builds the click handler shared by the recent and all-apps grids, bound to the adapter it is
     * given.
     */
    private OnItemChildClickListener createOnItemClickListener(AllSubAppAdapter appAdapter){
        return new OnItemChildClickListener(){

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                CRLog.d(TAG, "position->" + position);
                // Items are looked up in the adapter that raised the click, since positions differ
                // between the two grids.
                SubAppSection subAppSection = (SubAppSection) appAdapter.getItem(position);
                if (subAppSection == null) return;

                if (view.getId() == R.id.rl_item) {
                    if (mButtonEditManager == null) {
                        return;
                    }

                    // In browse mode a body tap opens the app; in edit mode it falls through, and
                    // the icon checks below do not match a body tap.
                    if (statusEdit.equals(mButtonEditManager.getTag())) {
                        SubAppSection appSection = appAdapter.getItem(position);
                        if (appSection.t != null) {
                            CRLog.d(TAG, "clickitem--subAppInfoId-->" + appSection.t.name + "   " + appSection.t.subAppInfoId);
                            new ItemClickHelper().toJsWebPage(AllSubAppShowAndEditActivity.this, appSection.t, "");
                        }

                        return;
                    }
                }

                // The icon's tag, set by the adapter, says whether this tap should remove or add
                // the favorite.
                if (view.getId() == R.id.icon_delete) {
                    // Removal finds the item by indexOf, so it relies on SubAppSection equality to
                    // find the same app in the favorites list.
                    if ("delete".equals(view.getTag())) {
                        // If the app is not a favorite, indexOf gives -1 and nothing is removed,
                        // but the checked lists are still refreshed.
                        int pos = mFavoriteSubAppAdapter.getData().indexOf(subAppSection);

                        if (pos != -1) {
                            mFavoriteSubAppAdapter.remove(pos);
                        }
                        mRecentUsedSubAppAdapter.setCheckedList(mFavoriteSubAppAdapter.getData());
                        mAllSubAppAdapter.setCheckedList(mFavoriteSubAppAdapter.getData());
                        return;
                    }

                    // Adding copies this section into the favorites adapter and refreshes both
                    // checked lists.
                    if ("add".equals(view.getTag())) {
                        // The cap of 7 matches the seven-column bar; with 7 favorites already, a
                        // toast is shown instead.
                        if (mFavoriteSubAppAdapter.getData().size() < 7) {
                            mFavoriteSubAppAdapter.addData(subAppSection);
                            mRecentUsedSubAppAdapter.setCheckedList(mFavoriteSubAppAdapter.getData());
                            mAllSubAppAdapter.setCheckedList(mFavoriteSubAppAdapter.getData());
                        } else {
                            ToastUtils.showShort("最多只能选择7个");
                        }
                    }
                }
            }

        };
    }

    /**
     * Saves the checked items, minus headers, and on success updates the bar and leaves edit mode.
     */
    private void saveFavoriteSubAppData() {
        List<AppItemInfo> appItemInfoList = new ArrayList<>();
        // The checked list was set from the favorites adapter's data, so it holds the current
        // favorites in their current order.
        for (SubAppSection subAppSection : mAllSubAppAdapter.getCheckedList()) {
            if (!subAppSection.isHeader()) {
                appItemInfoList.add(subAppSection.t);
            }
        }

        // The result comes back through the subscribe callbacks; both a false result and an error
        // show the failure toast and keep edit mode on.
        SelectDataHelper.INSTANCE.saveFavoriteSubApp(appItemInfoList, SelectDataHelper.INSTANCE.getTYPE_CACHE())
                .subscribe(saveFavoriteSuccess -> {
                    // The bar update and the mode change happen only after a successful save.
                    if (saveFavoriteSuccess) {
                        ToastUtils.showShort("保存成功");
                        // The Gson round trip builds new SubAppSection objects, so the bar gets a
                        // list separate from the adapters' data.
                        ArrayList<SubAppSection> subAppSections = (ArrayList<SubAppSection>) GsonUtils.fromJson(GsonUtils.toJson(mAllSubAppAdapter.getCheckedList()), new TypeToken<List<SubAppSection>>() {
                        }.getType());
                        // The bar shows the first seven saved items at once, without waiting for
                        // the next onResume.
                        updateSubappBarLayout(subAppSections);
                        // Runs last, after the bar is updated, so the footer is resized with the
                        // bar visible again.
                        flushFinishStatus();
                    } else {
                        ToastUtils.showShort("修改失败");
                    }
                }, throwable -> {
                    //修改应用商店失败~
                    ToastUtils.showShort("修改失败");
                });
    }

    /**
     * Launches this screen from any Context; starting from a non-activity context may need
     * FLAG_ACTIVITY_NEW_TASK, which this intent does not set.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AllSubAppShowAndEditActivity.class);
        context.startActivity(intent);
    }
}
