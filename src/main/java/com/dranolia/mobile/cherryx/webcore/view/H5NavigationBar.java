/*
 * Drives an H5 page's title bar: it builds the title view from start params, then reacts to page
 * lifecycle events and bridge calls by setting titles, status bar visibility, loading state and
 * the close button. The constructor creates the title view. setHdivider and then setPage must
 * follow, because setPage hides or shows the divider it stores. interceptEvent observes started,
 * received-title, finished and skin events and returns false for all of them, while handleEvent
 * answers the bridge actions registered in onPrepare. Title choice rests on shared fields: a fixed
 * title beats every page title, a JS-set title blocks page titles until the next page start, and
 * the default title fills an empty bar when loading finishes.
 */
package com.dranolia.mobile.cherryx.webcore.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dranolia.mobile.cherryx.webcore.R;
import com.dranolia.mobile.cherryx.webcore.api.H5BridgeContext;
import com.dranolia.mobile.cherryx.webcore.api.H5Event;
import com.dranolia.mobile.cherryx.webcore.api.H5EventFilter;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5SimplePlugin;
import com.dranolia.mobile.cherryx.webcore.api.H5TitleProvider;
import com.dranolia.mobile.cherryx.webcore.api.H5TitleView;
import com.dranolia.mobile.cherryx.webcore.ui.H5ActivityH5;
import com.dranolia.mobile.cherryx.webcore.ui.H5FragmentH5;
import com.dranolia.mobile.cherryx.webcore.ui.H5ViewHolder;
import com.dranolia.mobile.cherryx.webcore.util.H5Log;
import com.dranolia.mobile.cherryx.webcore.util.H5Param;
import com.dranolia.mobile.cherryx.webcore.util.H5StatusBarUtils;
import com.dranolia.mobile.cherryx.webcore.util.H5Utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("All")
public class H5NavigationBar  extends H5SimplePlugin
		implements H5TitleProvider, View.OnClickListener {

	private static final String TAG = "H5NavigationBar";
	
	private H5TitleView h5TitleView; //TitleBar
	private H5ViewHolder viewHolder;

	private Map<String, String> backText;

	private Context mContext;

	private static final String H5_PAGEERROR_FORTITLEBAR = "h5PageErrorForTitlebar";
	private static final String SET_BARBOTTOMLINECOLOR = "setBarBottomLineColor";

	private Fragment mFragment;
	private boolean ignorePageTitleFromCallbacks;//set when a title came from JS; page titles are then ignored


	private H5Page h5Page;

	private View contentView; //Bar
	private View h5_titleHDivider; //Divider
	private View contentBgView; //BgContent
	
	/**
	 * When true, setPageTitle drops titles reported by the page.
	 */
	private boolean ifImageTitle;
	private boolean pageStarted;//true once the page has started loading
	private String transparentTitle = "";
	private float alpha;//alpha
	
	private String defaultTitle;//title from the start params
	private boolean isPageError = false;
	private boolean useSearch = false;
	private View searchView = null;
	private String appId;
	private String version;
	private boolean preventScrollTrans = false;
	private int finalMaxScrollHeight;
	private int finalScale = 1;
	private boolean isTinyApp;
	private boolean showTitleBar;
	private boolean isSwitchMode = false;
	private boolean showStatusBar;
	private int switchThemePoint;
	private boolean scrollWithTitleText = false;
	/**
	 * False when the start params carry the skip-skin flag; passed to the host activity or
	 * fragment when it adjusts its own status bar view.
	 */
	private Boolean mIsUsedSkin = true;


	/**
	 * Both maps use the same ten icon names, keyed to a blue and a white drawable set
	 * respectively.
	 */
	private static final Map<String, Integer> blueIconFontMap;
	private static final Map<String, Integer> whiteIconFontMap;

	static {
		blueIconFontMap = new HashMap<String, Integer>();
		whiteIconFontMap = new HashMap<String, Integer>();

		blueIconFontMap.put("user", R.drawable.user);
		blueIconFontMap.put("info", R.drawable.info);
		blueIconFontMap.put("locate", R.drawable.locate);
		blueIconFontMap.put("add", R.drawable.plus);
		blueIconFontMap.put("scan", R.drawable.richscan);
		blueIconFontMap.put("search", R.drawable.search);
		blueIconFontMap.put("settings", R.drawable.settings);
		blueIconFontMap.put("help", R.drawable.help);
		blueIconFontMap.put("filter", R.drawable.filter);
		blueIconFontMap.put("mail", R.drawable.mail);

		whiteIconFontMap.put("user", R.drawable.userw);
		whiteIconFontMap.put("info", R.drawable.infow);
		whiteIconFontMap.put("locate", R.drawable.locatew);
		whiteIconFontMap.put("add", R.drawable.plusw);
		whiteIconFontMap.put("scan", R.drawable.richscanw);
		whiteIconFontMap.put("search", R.drawable.searchw);
		whiteIconFontMap.put("settings", R.drawable.settingsw);
		whiteIconFontMap.put("help", R.drawable.helpw);
		whiteIconFontMap.put("filter", R.drawable.filterw);
		whiteIconFontMap.put("mail", R.drawable.mailw);
	}

	/**
	 * h5TitleView is still null here, so a new H5TitleBar is always built from the start params.
	 * interceptEvent later reads the content view's tag at page finish, so the tag set below is
	 * the starting value of that check.
	 */
	public H5NavigationBar(Context context, Fragment fg, Bundle param, H5ViewHolder h5ViewHolder) {
		this.mContext = context;
		this.mFragment = fg;
		this.ignorePageTitleFromCallbacks = false;
		this.ifImageTitle = false;
		this.pageStarted = false;
		this.viewHolder = h5ViewHolder;
		this.backText = new HashMap<String, String>();

		if (h5TitleView == null) {
			h5TitleView = new H5TitleBar(context, param);
		}

		contentView = h5TitleView.getContentView();
		contentView.setTag("h5_titlebar");
		contentBgView = h5TitleView.getContentBgView();
		// The skip-skin flag defaults to false, so skins are used unless the params turn them off.
		mIsUsedSkin = !param.getBoolean(H5Param.Companion.getLONG_SKIP_SKIN(), false);
	
	}
	
	/**
	 * Binds the page and title view to each other, then reads title, bar visibility and loading
	 * flags from the page params. It is also re-run by setTransparentTitle, which changes those
	 * params first.
	 */
	public void setPage(H5Page page){
		this.h5Page = page;
		h5Page.setH5TitleBar(h5TitleView);
		h5TitleView.setH5Page(page);
		Bundle params = page.getParams();
		
		//READ TITLE FROM PARAMS
		readTitle = H5Utils.Companion.getBoolean(params, H5Param.Companion.getLONG_READ_TITLE(), H5Param.Companion.getDEFAULT_LONG_READ_TITLE());
		fixedTitle = H5Utils.Companion.getString(params, H5Param.Companion.getLONG_FIXED_TITLE(), H5Param.Companion.getDEFAULT_LONG_FIXED_TITLE());
		// A default title is applied at once with fromJS false, so it does not set the flag that
		// blocks later page titles.
		JSONObject param = new JSONObject();
		defaultTitle = H5Utils.Companion.getString(params, H5Param.Companion.getLONG_DEFAULT_TITLE());
		if (!TextUtils.isEmpty(defaultTitle)) {
			try {
				param.put("title", defaultTitle);
				param.put("fromJS", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			setTitle(param);
		}
		//visible titlebar
		showTitleBar = H5Utils.Companion.getBoolean(params, H5Param.Companion.getLONG_SHOW_TITLEBAR(), H5Param.Companion.getDEFAULT_LONG_SHOW_TITLE_BAR());
		H5Log.d(TAG, "showTitleBar->" + showTitleBar);
		// The status bar flag falls back to the title bar's default constant.
		showStatusBar = H5Utils.Companion.getBoolean(params, H5Param.Companion.getLONG_SHOW_STATUS_BAR(), H5Param.Companion.getDEFAULT_LONG_SHOW_TITLE_BAR());
		H5Log.d(TAG, "showStatusBar->" + showStatusBar);
		showTitleBar(showTitleBar);
		showStatusBar(showStatusBar);

		boolean showLoading = H5Utils.Companion.getBoolean(
				params, H5Param.Companion.getLONG_SHOW_TITLE_LOADING(), H5Param.Companion.getDEFAULT_LONG_SHOW_TITLE_LOADING());
		showTitleLoading(showLoading, null);

		// Translucent status bar support is opened only when the platform supports it, the page is
		// not flagged transparent, and the status bar is shown.
		if (null != h5TitleView && H5NavigationBar.useH5StatusBar(page) && showStatusBar) {
			h5TitleView.openTranslucentStatusBarSupport(0x4F000000);
		}
	}

	/**
	 * Returns true only for a non-null page on a supporting platform whose params do not set the
	 * transparent flag (absent counts as false).
	 */
	public static boolean useH5StatusBar(H5Page page) {
		if (null == page) {
			return false;
		}

		boolean isTransparentStatusBar = H5Utils.Companion.getBoolean(
				page.getParams(), H5Param.Companion.getLONG_TRANSPARENT(), false);
		boolean isSupportTransparent = H5StatusBarUtils.isSupport() && !isTransparentStatusBar;
		return isSupportTransparent;
	}

	public void setHdivider(View line) {
		h5_titleHDivider = line;
		if (null != h5TitleView) {
			h5TitleView.setHdividerInTitle(line);
		}
	}

	/**
	 * GONE rather than INVISIBLE, so the bar and divider take no layout space. The divider must
	 * already be set through setHdivider.
	 */
	private void showTitleBar(boolean visible) {
		contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
		h5_titleHDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Without a title bar, the host activity and the host fragment each adjust their own status
	 * bar view. The two checks are independent, so both run when both types match. With a title
	 * bar, the title view handles it.
	 */
	private void showStatusBar(boolean visible) {
		H5Log.d(TAG, "showStatusBar:" + visible + " showTitleBar:" + showTitleBar);
		if (!showTitleBar) {
			if (mContext instanceof H5ActivityH5) {
				H5ActivityH5 h5ActivityH5 = (H5ActivityH5)mContext;
				h5ActivityH5.showStatusBarAdjustView(visible, mIsUsedSkin);
			}
			if (mFragment instanceof H5FragmentH5) {
				H5FragmentH5 h5FragmentH5 = (H5FragmentH5)mFragment;
				h5FragmentH5.showStatusBarAdjustView(visible, mIsUsedSkin);
			}
		} else {
			if (null != h5TitleView) {
				h5TitleView.updateStatusBar(visible);
			}
		}
	}

	@Override
	public boolean interceptEvent(H5Event event,final H5BridgeContext context) {
		final String action = event.getAction();
		JSONObject param = event.getParam();
		// A new page clears the JS-title lock, so the new page's reported titles apply again.
		if ("h5PageStarted".equals(action)) {
			pageStarted = true;
			ignorePageTitleFromCallbacks = false;
			h5TitleView.showBackButton(true);
		} else if ("h5PageReceivedTitle".equals(action)) {
			setPageTitle(param);
		} else if ("h5PageFinished".equals(action)) {
			H5Log.d(TAG, "interceptEvent H5_PAGE_FINISHED");

			H5Log.d(TAG,"hander_time_页面重新加载的时候重置TopBar所有的View releaseViewList");
			h5TitleView.resetCenterRightLayout();

			//if topbarButon have reset then not set page title again
			String url = h5Page.getWebView().getUrl();
			// If the content view is tagged with the current URL, the title has already been set
			// for this URL, so the title steps below are skipped.
			Object tagUrl = contentView.getTag();
			H5Log.d(TAG, "topbar_right_button_url" + url + " tagURL=" + tagUrl);
			if (tagUrl != null && tagUrl instanceof String && !TextUtils.isEmpty((String) tagUrl)) {
				if (tagUrl.equals(url)) {
					H5Log.d(TAG, "TopBarBridgeHandler比页面完成事件，先调用了,所以H5_PAGE_FINISHED设置title的不再执行");
					return false;
				}
			}

			// Only an updated page re-reads its title here. Plain finishes keep whatever title is
			// shown.
			boolean pageUpdated = H5Utils.Companion.getBoolean(
					param, H5Param.Companion.getPAGE_UPDATED(), false);
			H5Log.d(TAG, "pageUpdated:" + pageUpdated);
			if(pageUpdated){
				setPageTitle(param);
			}
			CharSequence title = h5TitleView.getTitle();
			//a fixed title wins; otherwise fall back to the default title when none is shown
			if(!TextUtils.isEmpty(fixedTitle)){
				H5Log.d(TAG, "fixedTitle :" + fixedTitle + ",准备进行setTitle操作");
				//set new title
				h5TitleView.setTitle(fixedTitle,-1,false);
			}else if(!TextUtils.isEmpty(defaultTitle) &&TextUtils.isEmpty(title)){
				H5Log.d(TAG, "defaultTitle :" + defaultTitle + ",准备进行setTitle操作");
				//set new title
				h5TitleView.setTitle(defaultTitle,-1,false);
			}

		} else if("skinChanged".equals(action)){
			H5Log.d(TAG, "interceptEvent SKIN_CHANGED");
			showStatusBar(showStatusBar);
			// Passing -1 to these calls reapplies the current skin's colours after a skin change.
			h5TitleView.resetTitleColor(-1, false);
			h5TitleView.openTranslucentStatusBarSupport(-1);
			h5TitleView.setTitleTxtColor(-1);
			h5TitleView.tintLeftBackButtonColor(mContext.getResources().getColor(R.color.h5_nav_bar_back_icon));
			h5TitleView.tintRightLayout();
		}
		return false;
	}

	/**
	 * getString throws when the title key is missing; that exception is only logged, and
	 * processing continues with the fixed or default title rules below.
	 */
	private void setPageTitle(JSONObject param) {
		try {
			String title = param.getString(H5Param.Companion.getTITLE());
			if (title == null) {
				H5Log.d(TAG, "case 1, page title ignored!");
				return;
			}
		} catch (JSONException e) {
			H5Log.d(TAG, "No value for title");
		}
		H5Log.d(TAG, "setPageTitle readTitle:" + readTitle);
		if(!TextUtils.isEmpty(fixedTitle)){
			H5Log.d(TAG, "setPageTitle fixedTitle :" + fixedTitle + ",准备进行setTitle操作");
			//设置新的标题
			h5TitleView.setTitle(fixedTitle,-1,false);
		}else if (readTitle && !ignorePageTitleFromCallbacks && !ifImageTitle) {
			String resultTitle = H5Utils.Companion.getString(param, H5Param.Companion.getTITLE());
			//a title that is only the page url is not shown
			if(h5Page != null){
				if (TextUtils.equals(resultTitle, h5Page.getUrl())) {
					H5Log.d(TAG, resultTitle + " not show");
					return;
				} else {
					try {
						String pUrl = "http://" + URLDecoder.decode(resultTitle);
						String sUrl = "https://" + URLDecoder.decode(resultTitle);
						if (TextUtils.equals(pUrl, URLDecoder.decode(h5Page.getUrl()))) {
							H5Log.d(TAG, resultTitle + " not show");
							return;
						} else if (TextUtils.equals(sUrl, URLDecoder.decode(h5Page.getUrl()))) {
							H5Log.d(TAG, resultTitle + " not show");
							return;
						}
					} catch (IllegalArgumentException e) {
						H5Log.d(TAG, "title is not a url: " + resultTitle);
					}
				}
			}
			String linkUrl = H5Utils.Companion.getString(param, H5Param.Companion.getLONG_URL());
			linkUrl = URLDecoder.decode(linkUrl);
			H5Log.d(TAG, "onReceivedTitle LONG_URL:" + linkUrl);
			//title is the link without "http://": use the default title instead
			if(linkUrl.equals("http://" + resultTitle)){
				resultTitle = defaultTitle;
			}

			if (!TextUtils.isEmpty(resultTitle)) {
				H5Log.d(TAG, "setPageTitle resultTitle :" + resultTitle + ",准备进行setTitle操作");
				//设置新的标题
				h5TitleView.setTitle(resultTitle,-1, false);
			}
		}else{
			H5Log.d(TAG, "case 2, page title ignored!");
		}
	}

	/**
	 * Set in setPage from the page params: readTitle gates page-reported titles, and a non-empty
	 * fixedTitle overrides them all.
	 */
	private boolean readTitle;
	private String fixedTitle;

	@Override
	public boolean handleEvent(H5Event event,final H5BridgeContext context) {

		String action = event.getAction();
		JSONObject param = event.getParam();
		H5Log.d(TAG, String.format("handleEvent_action = %s  params = %s", action, param.toString()));

		// Each action matched in this chain returns true; any other action returns false.
		if ("showTitlebar".equals(action)) {
		} else if ("h5PageShowStatusBar".equals(action)) {
			// A missing "visible" key shows the status bar.
			boolean visible = param.optBoolean("visible", true);
			showStatusBar(visible);
		} else if ("hideTitlebar".equals(action)) {
		} else if ("setOptionMenu".equals(action)) {
		} else if ("hideOptionMenu".equals(action)) {
		} else if ("showBackButton".equals(action)) {
		} else if ("hideBackButton".equals(action)) {
		} else if ("setTitle".equals(action)) {
			context.sendBridgeResult("success", "true");
		} else if ("readTitle".equals(action)) {
		} else if ("showTips".equals(action)) {
		} else if ("h5PageShowClose".equals(action)) {
			// Both "show" and "showMenu" default to false when absent.
			boolean closeButtonVisible = H5Utils.Companion.getBoolean(param, "show", false);
			H5Log.d(TAG, "CommonEvents.H5_PAGE_SHOW_CLOSE->" + closeButtonVisible);
			showClose(closeButtonVisible, H5Utils.Companion.getBoolean(param, "showMenu", false));
			reduceBackBtnClickAction();
		} else if ("h5PageSetBackText".equals(action)) {
		} else if ("showTitleLoading".equals(action)) {
			showTitleLoading(true, context);
		} else if ("hideTitleLoading".equals(action)) {
		} else if ("setToolbarMenu".equals(action) || "showPopMenu".equals(action)) {
			if ("showPopMenu".equals(action)) {
			} else if ("showPopMenu".equals(action)) {
			}
			context.sendBridgeResult("success", "true");
		} else if ("setTitleColor".equals(action)) {
		} else if (H5_PAGEERROR_FORTITLEBAR.equals(action)) {
		} else if(SET_BARBOTTOMLINECOLOR.equals(action)){
		} else if("setTransparentTitle".equals(action)){
			// Writes the requested value into the page's transparent flag, then re-runs setPage so
			// useH5StatusBar and the bar visibility are recomputed, and refreshes the view holder.
			// The param is written even when there is no view holder, but the re-layout only
			// happens with one.
			Boolean value = H5Utils.Companion.getBoolean(param, "throughScreenTop", false);
			H5Log.d(TAG, "setTransparentTitle type " + value);
			Bundle titleParams = h5Page.getParams();
			String originType = H5Utils.Companion.getString(titleParams, H5Param.Companion.getLONG_TRANSPARENT_TITLE());
			H5Log.d(TAG, "setTransparentTitle originType " + originType);
			titleParams.putBoolean(H5Param.Companion.getLONG_TRANSPARENT(), value);
			if (null != viewHolder) {
				isSwitchMode = true;
				setPage(h5Page);
				viewHolder.refreshView();
			}
		} else {
			return false;
		}
		return true;
	}

	private void reduceBackBtnClickAction() {
		h5TitleView.backButtonActionReduce();
	}

	
	/**
	 * setPage passes a null context, so only bridge calls receive a success reply.
	 */
	private void showTitleLoading(boolean value, H5BridgeContext context){
		h5TitleView.showTitleLoading(value);
		if (context != null) context.sendBridgeResult("success", "true");
	}

	private void showClose(boolean button, boolean menu) {
		h5TitleView.showCloseButton(button, menu);
	}

	@Override
	public void onClick(View v) {
		if (h5Page == null)
			return;
	}


	public View getContent() {
		return contentView;
	}

	
	public View getContentBgView() {
		return contentBgView;
	}

	/**
	 * Registers every action this plugin listens for; interceptEvent and handleEvent only see
	 * actions added here.
	 */
	@Override
	public void onPrepare(H5EventFilter filter) {
		filter.addAction("skinChanged");
		filter.addAction("h5PageShowStatusBar");
		filter.addAction("showTitlebar");
		filter.addAction("hideTitlebar");
		filter.addAction("showTitleLoading");
		filter.addAction("hideTitleLoading");
		filter.addAction("showBackButton");
		filter.addAction("hideBackButton");
		filter.addAction("setOptionMenu");
		filter.addAction("setTitle");
		filter.addAction("readTitle");
		filter.addAction("setToolbarMenu");
		filter.addAction("showPopMenu");
		filter.addAction("showTips");
		filter.addAction("h5PageStarted");
		filter.addAction("h5PageShowClose");
		filter.addAction("h5PageFinished");
		filter.addAction("h5PageReceivedTitle"); 
		filter.addAction("h5PageSetBackText"); 
		filter.addAction("showFavorites");
		filter.addAction("hideFavorites");
		filter.addAction("showReportBtn");
		filter.addAction("hideReportBtn"); 
		filter.addAction("setTitleColor"); 
		filter.addAction(H5_PAGEERROR_FORTITLEBAR); 
		filter.addAction(SET_BARBOTTOMLINECOLOR);
		filter.addAction("setTransparentTitle");
	}

	/**
	 * Returns null when the title view has no title text.
	 */
	@Override
	public String getTitle() {
		if(h5TitleView.getTitle() != null){
			return h5TitleView.getTitle().toString();
		}else{
			return null;
		}
	}

	/**
	 * Callers that omit "fromJS" are treated as JS, which locks out later page titles until the
	 * next page start. Before the page starts, a non-empty title also becomes the default title
	 * that is restored at page finish. The title must be present, since it is trimmed
	 * unconditionally, and the trimmed text goes to both the bar and the page.
	 */
	private void setTitle(JSONObject params){
		if (null == params || params.toString().isEmpty()) {
			return;
		}
		boolean fromJS = H5Utils.Companion.getBoolean(params, "fromJS", true);
		if(fromJS){
			ignorePageTitleFromCallbacks = true;
		}

		H5Log.d(TAG, "setTitle text type");
			String title = H5Utils.Companion.getString(params, "title");
			if (!TextUtils.isEmpty(title)) {
				if (!pageStarted) {
					defaultTitle = title;
				}
			}
			String subtitle = null;
			if (params.has("subtitle")) {
				subtitle = H5Utils.Companion.getString(params, "subtitle", null);
			}
			h5TitleView.setTitle(title.trim(), -1, false);
			h5TitleView.setSubTitle(subtitle, -1, false);
			h5Page.setTitle(title.trim());
		
	}

	}
