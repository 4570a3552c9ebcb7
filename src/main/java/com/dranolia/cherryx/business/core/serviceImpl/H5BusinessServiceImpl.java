/*
 * Gives the H5 business service its behaviour by handing every call to a helper object and holding
 * no state of its own. Page, fragment and removal calls each build a new MircoAppUtil, so no
 * instance is shared between calls. The two query calls go to the CRH5ResCheck.INSTANCE singleton.
 * Overloads differ only in which optional listeners they pass on, and each missing one is filled
 * with null. Page-opening calls come in pairs: the Activity form returns nothing and the Fragment
 * form returns the Fragment the helper builds, and each form exists with and without an
 * H5PageReadyListener.
 */
package com.dranolia.cherryx.business.core.serviceImpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brarator.asp.cherry.api.bean.SubAppInfoResponse;
import com.brarator.asp.cherry.api.interfaces.CheckH5Listener;
import com.brarator.asp.cherry.api.interfaces.ViewFinishListener;
import com.brarator.asp.cherry.api.outer.CRH5ResCheck;
import com.dranolia.cherryx.business.core.listener.RemoveFolderListener;
import com.dranolia.cherryx.business.core.service.H5BusinessService;
import com.dranolia.cherryx.business.core.util.MircoAppUtil;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5PageReadyListener;

import java.util.ArrayList;

public class H5BusinessServiceImpl implements H5BusinessService {

    /**
     * H5小程序加载
     *
     * @param context
     * @param appId
     * @param listener
     */
    @Override
    public void preloadingH5App(Context context, String appId, CheckH5Listener listener) {
        // Preloading uses the three-argument startH5App, which takes only context, appId and the
        // check listener; it is a different overload from the five-argument one used by
        // startH5AppPage.
        new MircoAppUtil().startH5App(context, appId, listener);
    }

    /**
     * 删除H5小程序
     * @param context
     * @param appId
     * @param listener
     */
    @Override
    public void removeH5App(Context context, String appId, RemoveFolderListener listener) {
        // The single id is wrapped in a one-element array, for example "a" becomes {"a"}, so both
        // removeH5App overloads reach the same removeApp(String[], listener).
        String[] appId2 = {appId};
        MircoAppUtil mircoAppUtil = new MircoAppUtil();
        mircoAppUtil.removeApp(appId2,listener);
    }

    @Override
    public ArrayList<SubAppInfoResponse> querySubAppInfoExits(String[] appIds, Boolean order) {
        // Ids and the order flag are passed unchanged, and the singleton's list is returned as it
        // comes back.
        return CRH5ResCheck.INSTANCE.querySubAppInfoExits(appIds,order);
    }

    @Override
    public ArrayList<SubAppInfoResponse> querySubAppInfoExits(Boolean order) {
        // The overload without ids passes only the order flag to the singleton.
        return CRH5ResCheck.INSTANCE.querySubAppInfoExits(order);
    }

    @Override
    public void removeH5App(Context mContext, String[] appIds, RemoveFolderListener listener) {
        // The context argument is not used, and the caller's array goes straight to removeApp.
        MircoAppUtil mircoAppUtil = new MircoAppUtil();
        mircoAppUtil.removeApp(appIds,listener);
    }


    /**
     * 同步打开H5Activity
     * @param context
     * @param extParam
     * @param listener
     */
    @Override
    public void startH5Page(Context context, String extParam, Bundle listener) {
        // The third argument and the ready listener are null, and the Bundle always travels as the
        // last argument of every helper call.
        new MircoAppUtil().startPage(context,extParam,null,null,listener);
    }

    @Override
    public Fragment startH5PageFragment(Context context, String extParam,  Bundle listener) {
        // The Fragment returned is whatever the helper builds; this method attaches nothing
        // itself.
        return new MircoAppUtil().startPageFragment(context,extParam,null,null,listener);
    }

    @Override
    public Fragment startH5PageFragment(Context context, String extParam, H5PageReadyListener h5PageReadyListener, Bundle listener) {
        // Same as the fragment overload above, but the ready listener is forwarded in the fourth
        // position.
        return new MircoAppUtil().startPageFragment(context,extParam,null,h5PageReadyListener,listener);
    }

    /**
     * 异步打开H5Activity
     * @param context
     * @param extParam
     * @param h5PageReadyListener
     * @param listener
     */
    @Override
    public void startH5Page(Context context, String extParam, H5PageReadyListener h5PageReadyListener, Bundle listener) {
        // The asynchronous form differs from the synchronous one only in forwarding the ready
        // listener instead of null.
        new MircoAppUtil().startPage(context,extParam,null,h5PageReadyListener,listener);
    }

    @Override
    public Fragment startH5PageFragmentWithContent(Context context, String contentUri,  Bundle listener) {
        // Opens from a content URI rather than an extParam, with the third argument and the ready
        // listener both null.
        return new MircoAppUtil().startPageFragmentWithContent(context,contentUri,null,null,listener);
    }

    @Override
    public Fragment startH5PageFragmentWithContent(Context context, String contentUri, H5PageReadyListener h5PageReadyListener, Bundle listener) {
        // The content-URI fragment variant that forwards the ready listener.
        return new MircoAppUtil().startPageFragmentWithContent(context,contentUri,null,h5PageReadyListener,listener);
    }

    /**
     * 通过内容打开H5页面，同步
     * @param context
     * @param contentUri
     */
    @Override
    public void startH5PageWithContent(Context context, String contentUri,  Bundle listener) {
        // Content-URI Activity form; the ready listener is null here, which is what separates it
        // from the asynchronous overload below.
        new MircoAppUtil().startPageWithContent(context,contentUri,null,null,listener);
    }


    /**
     * 通过内容打开H5页面，异步
     * @param context
     * @param contentUri
     * @param h5PageReadyListener
     */
    @Override
    public void startH5PageWithContent(Context context, String contentUri, H5PageReadyListener h5PageReadyListener, Bundle listener) {
        // The asynchronous content-URI form forwards the caller's ready listener.
        new MircoAppUtil().startPageWithContent(context,contentUri,null,h5PageReadyListener,listener);
    }

    /**
     * 同步打开H5Fragment
     * @param context
     * @param appId
     * @param extParam
     * @param listener
     * @return
     */
    @Override
    public Fragment startH5AppFragment(Context context, String appId, String extParam,  Bundle listener) {
        // Unlike startH5PageFragment, appId and extParam are separate arguments here, and the
        // ready listener is null.
        return new MircoAppUtil().startH5AppFragment(context,appId,extParam,null,listener);
    }

    /**
     * 异步打开H5Fragment
     * @param context
     * @param appId
     * @param extParam
     * @param h5PageReadyListener
     * @param listener
     * @return
     */
    @Override
    public Fragment startH5AppFragment(Context context, String appId, String extParam, H5PageReadyListener h5PageReadyListener, Bundle listener) {
      // Forwards every argument unchanged, including the ready listener.
      return   new MircoAppUtil().startH5AppFragment(context, appId, extParam, h5PageReadyListener, listener);
    }

    /**
     * 同步打开H5Activity
     * @param context
     * @param appId
     * @param extParam
     * @param listener
     */
    @Override
    public void startH5AppPage(Context context, String appId, String extParam,  Bundle listener) {
        // The five-argument startH5App overload, with a null ready listener.
        new MircoAppUtil().startH5App(context,appId,extParam,null,listener);
    }

    /**
     * 异步打开H5 Activity
     * @param context
     * @param appId
     * @param extParam
     * @param h5PageReadyListener
     */
    @Override
    public void startH5AppPage(Context context, String appId, String extParam, H5PageReadyListener h5PageReadyListener, Bundle listener) {
        // The same call as the synchronous form, but with the caller's ready listener.
        new MircoAppUtil().startH5App(context,appId,extParam,h5PageReadyListener,listener);
    }

    /**
     * 创建H5Page
     * @param activity
     * @param appId
     */
    @Override
    public H5Page createPage(Activity activity, String appId, Bundle listener) {
        // The finish listener is null, so only the Bundle reaches the helper beyond the activity
        // and appId.
        return new MircoAppUtil().createPage(activity,appId,null,listener);
    }

    /**
     * 返回H5Page页面控制
     * @param activity
     * @param appId
     * @param finishListener
     * @param listener
     * @return
     */
    @Override
    public H5Page createPage(Activity activity, String appId, ViewFinishListener finishListener, Bundle listener) {
        // Forwards the caller's ViewFinishListener, and the helper's H5Page is returned directly.
        return new MircoAppUtil().createPage(activity, appId, finishListener, listener);
    }

    /**
     * 含参H5，创建H5Page
     * @param content
     */
    @Override
    public H5Page createPageWithContent(Activity activity, String content, Bundle listener) {
        // Builds a page from content instead of an appId, with a null finish listener.
        return new MircoAppUtil().createPageWithContent(activity,content,null,listener);
    }

    /**
     * @param activity
     * @param appId
     * @param h5PageReadyListener
     * @param listener
     */
    @Override
    public void createPageAsync(Activity activity, String appId, H5PageReadyListener h5PageReadyListener, Bundle listener) {
        // Passes an empty string as extParam and null as the CheckH5Listener.
        new MircoAppUtil().createPageAsync(activity, appId, "", h5PageReadyListener, null, listener);
    }


    /**
     * @param activity
     * @param appId
     * @param h5PageReadyListener
     * @param finishListener
     * @param listener
     */
    @Override
    public void createPageAsync(Activity activity, String appId, H5PageReadyListener h5PageReadyListener, CheckH5Listener finishListener, Bundle listener) {
        // Like the overload above, but forwards the CheckH5Listener.
        new MircoAppUtil().createPageAsync(activity, appId, "", h5PageReadyListener, finishListener, listener);
    }

    /**
     * @param activity
     * @param appId
     * @param extParam
     * @param h5PageReadyListener
     * @param finishListener
     *
     */
    @Override
    public void createPageAsync(Activity activity, String appId, String extParam, H5PageReadyListener h5PageReadyListener, CheckH5Listener finishListener, Bundle listener) {
        // The full overload, the only createPageAsync that forwards a caller-supplied extParam.
        new MircoAppUtil().createPageAsync(activity, appId, extParam, h5PageReadyListener, finishListener, listener);
    }
}
