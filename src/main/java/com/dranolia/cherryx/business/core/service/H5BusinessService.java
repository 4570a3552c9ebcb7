package com.dranolia.cherryx.business.core.service;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brarator.asp.cherry.api.bean.SubAppInfoResponse;
import com.brarator.asp.cherry.api.interfaces.CheckH5Listener;
import com.brarator.asp.cherry.api.interfaces.ViewFinishListener;
import com.dranolia.cherryx.business.core.listener.RemoveFolderListener;
import com.dranolia.mobile.cherryx.webcore.api.H5Page;
import com.dranolia.mobile.cherryx.webcore.api.H5PageReadyListener;

import java.util.ArrayList;

/**
 * description
 * <p>H5应用操作Service，主要职责为：获得启动H5应用的Fragment、查询应用信息、应用预加载、应用销毁清理等工作
 */
public interface H5BusinessService {

    /**
     * 注意：><font color="red">使用此方法需要【</font>确保</font><font color="red">H5应用包已经下载并联网</font><font color="red">】</font>
     * </br>
     * 功能描述：方法会返回一个可供加载{@link H5Page}的Fragment对象。
     * </br><ul>
     *         <li>H5应用根目录下的config.xml文件会解析生成以下信息：
     *         <ul>
     *             <li>默认加载页面的H5URL</li>
     *             <li>H5WebView是否开启后退按钮</li>
     *             <li>是否使用原生标题栏</li>
     *             <li>是否支持跨域</li>
     *             <li>H5WebView的UserAgent</li>
     *             <li>H5WebView扩展Cordova插件</li>
     *             <li>精细化H5应用SDK权限</li>
     *         </ul>
     *     </li>
     * </ul>
     * @param activity 类型BridgeActivity。方法中会通过set方式传入Fragment。
     * @param appId H5应用ID
     * @param bundle H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     * @return 返回{@link H5Page}对象
     */
    H5Page createPage(Activity activity, String appId, Bundle bundle);

    /**
     * 注意：><font color="red">使用此方法需要【</font>确保</font><font color="red">H5应用包已经下载并联网</font><font color="red">】</font>
     * </br>
     * 功能描述：方法会返回一个可供加载{@link H5Page}的Fragment对象。
     * </br><ul>
     *         <li>H5应用根目录下的config.xml文件会解析生成以下信息：
     *         <ul>
     *             <li>默认加载页面的H5URL</li>
     *             <li>H5WebView是否开启后退按钮</li>
     *             <li>是否使用原生标题栏</li>
     *             <li>是否支持跨域</li>
     *             <li>H5WebView的UserAgent</li>
     *             <li>H5WebView扩展Cordova插件</li>
     *             <li>精细化H5应用SDK权限</li>
     *         </ul>
     *     </li>
     * </ul>
     * @param activity 类型BridgeActivity。方法中会通过set方式传入Fragment。
     * @param appId H5应用ID
     * @param listener H5应用页面资源加载监听
     * @param params H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     * @return 返回{@link H5Page}对象
     */
    H5Page createPage(Activity activity, String appId, ViewFinishListener listener, Bundle params);

    /**
     * 功能描述：方法会返回一个可供加载{@link H5Page}的Fragment对象。
     * @param activity
     * @param appId
     * @param bundle  H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     * @return 返回{@link H5Page}对象
     */
    H5Page createPageWithContent(Activity activity, String appId, Bundle bundle);

    /**
     * 注意：><font color="red">方法会检查是否包是否存在或有更新，若无法检查，则不会验证内部的节点索引更新</font>
     * <ul>
     *     <li>节点索引的更新只会判断是否有新节点索引更新，而不会判断本地节点索引与服务器的更新情况</li>
     * </ul>
     * @param activity 类型NormalActivity、BridgeActivity。方法中会通过set方式传入对应的BFragment
     * @param appId H5应用ID
     * @param viewUri H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     * @param listener H5应用启动结果的监听
     * @param bundle H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     *               <ul>
     *                   <li>BundleFlag.isHiddenHeader : 默认是否开启顶部标题栏，无需设置，默认false。
     *                   	 有些特殊业务需要隐藏在线H5的标题栏，例如验证码隐藏等
     *                   	 true：隐藏顶部标题栏  false：显示顶部标题栏
     *                   </li>
     *                   <li>BundleFlag.isBottomTab : 是否底部Tab显示的H5应用启动，默认false</li>
     *               </ul>
     */
    void createPageAsync(Activity activity, String appId, String viewUri, H5PageReadyListener listener, CheckH5Listener checkH5Listener, Bundle bundle);

    /**
     * 注意：><font color="red">方法会检查是否包是否存在或有更新，若无法检查，则不会验证内部的节点索引更新</font>
     * <ul>
     *     <li>节点索引的更新只会判断是否有新节点索引更新，而不会判断本地节点索引与服务器的更新情况</li>
     * </ul>
     * @param activity 类型NormalActivity、BridgeActivity。方法中会通过set方式传入对应的BFragment
     * @param appId H5应用ID
     * @param checkH5Listener H5应用启动结果的监听
     * @param bundle H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     *               <ul>
     *                   <li>BundleFlag.isHiddenHeader : 默认是否开启顶部标题栏，无需设置，默认false。
     *                   	 有些特殊业务需要隐藏在线H5的标题栏，例如验证码隐藏等
     *                   	 true：隐藏顶部标题栏  false：显示顶部标题栏
     *                   </li>
     *                   <li>BundleFlag.isBottomTab : 是否底部Tab显示的H5应用启动，默认false</li>
     *               </ul>
     */
    void createPageAsync(Activity activity, String appId, H5PageReadyListener readyListener, CheckH5Listener checkH5Listener, Bundle bundle);

    /**
     * 注意：><font color="red">方法会检查是否包是否存在或有更新，若无法检查，则不会验证内部的节点索引更新</font>
     * <ul>
     *     <li>节点索引的更新只会判断是否有新节点索引更新，而不会判断本地节点索引与服务器的更新情况</li>
     * </ul>
     * @param activity 类型NormalActivity、BridgeActivity。方法中会通过set方式传入对应的BFragment
     * @param appId H5应用ID
     * @param listener H5应用页面资源加载监听
     * @param bundle H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     *               <ul>
     *                   <li>BundleFlag.isHiddenHeader : 默认是否开启顶部标题栏，无需设置，默认false。
     *                   	 有些特殊业务需要隐藏在线H5的标题栏，例如验证码隐藏等
     *                   	 true：隐藏顶部标题栏  false：显示顶部标题栏
     *                   </li>
     *                   <li>BundleFlag.isBottomTab : 是否底部Tab显示的H5应用启动，默认false</li>
     *               </ul>
     */
    void createPageAsync(Activity activity, String appId, H5PageReadyListener listener, Bundle bundle);

    /**
     * 注意：><font color="red">方法会检查是否包是否存在或有更新，若无法检查，则不会验证内部的节点索引更新</font>：
     * <ul>
     *     <li>节点索引的更新只会判断是否有新节点索引更新，而不会判断本地节点索引与服务器的更新情况</li>
     * </ul>
     * @param activity 类型NormalActivity、BridgeActivity。方法中会通过set方式传入对应的BFragment
     * @param appId H5应用ID
     * @param viewUri H5应用启动的节点索引URI
     * @param listener H5应用启动结果的监听
     * @param bundle H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     *               <ul>
     *                   <li>BundleFlag.isHiddenHeader : 默认是否开启顶部标题栏，无需设置，默认false。
     *                   	 有些特殊业务需要隐藏在线H5的标题栏，例如验证码隐藏等
     *                   	 true：隐藏顶部标题栏  false：显示顶部标题栏
     *                   </li>
     *                   <li>BundleFlag.isBottomTab : 是否底部Tab显示的H5应用启动，默认false</li>
     *               </ul>
     */
    void startH5AppPage(Context activity, String appId, String viewUri, H5PageReadyListener listener, Bundle bundle);

    /**
     * 注意：><font color="red">方法会检查是否包是否存在或有更新，若无法检查，则不会验证内部的节点索引更新</font>：
     * <ul>
     *     <li>节点索引的更新只会判断是否有新节点索引更新，而不会判断本地节点索引与服务器的更新情况</li>
     * </ul>
     * @param activity 类型NormalActivity、BridgeActivity。方法中会通过set方式传入对应的BFragment
     * @param appId H5应用ID
     * @param viewUri H5应用启动的节点索引URI
     * @param bundle H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     *               <ul>
     *                   <li>BundleFlag.isHiddenHeader : 默认是否开启顶部标题栏，无需设置，默认false。
     *                   	 有些特殊业务需要隐藏在线H5的标题栏，例如验证码隐藏等
     *                   	 true：隐藏顶部标题栏  false：显示顶部标题栏
     *                   </li>
     *                   <li>BundleFlag.isBottomTab : 是否底部Tab显示的H5应用启动，默认false</li>
     *               </ul>
     */
    void startH5AppPage(Context activity, String appId, String viewUri, Bundle bundle);

    /**
     * 注意：><font color="red">方法会检查是否包是否存在或有更新，若无法检查，则不会验证内部的节点索引更新</font>：
     * <ul>
     *     <li>节点索引的更新只会判断是否有新节点索引更新，而不会判断本地节点索引与服务器的更新情况</li>
     * </ul>
     * 功能描述：方法会返回一个可供加载{@link H5Page}的Fragment对象（会扩展Cordova插件）。
     * 传入的Context必须是FragmentActivity对象（NormalActivity和BridgeActivity）
     * @param activity 类型BridgeActivity。方法中会通过set方式传入Fragment。
     * @param appId H5应用ID
     * @param viewUri H5应用的节点索引URI，挂接到HTML的节点树上
     * @param bundle  H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     *               <ul>
     *                   <li>BundleFlag.isHiddenHeader : 默认是否开启顶部标题栏，无需设置，默认false。
     *                   	 有些特殊业务需要隐藏在线H5的标题栏，例如验证码隐藏等
     *                   	 true：隐藏顶部标题栏  false：显示顶部标题栏
     *                   </li>
     *                   <li>BundleFlag.isBottomTab : 是否底部Tab显示的H5应用启动，默认false</li>
     *               </ul>
     * @return 返回{@link Fragment}对象，可在Activity中对Fragment挂载
     */
    Fragment startH5AppFragment(Context activity, String appId, String viewUri, Bundle bundle);

    /**
     * 注意：><font color="red">方法会检查是否包是否存在或有更新，若无法检查，则不会验证内部的节点索引更新</font>：
     * <ul>
     *     <li>节点索引的更新只会判断是否有新节点索引更新，而不会判断本地节点索引与服务器的更新情况</li>
     * </ul>
     * 功能描述：方法会返回一个可供加载{@link H5Page}的Fragment对象（会扩展Cordova插件）。
     * 传入的Context必须是FragmentActivity对象（NormalActivity和BridgeActivity）
     * @param context 类型BridgeActivity。方法中会通过set方式传入Fragment。
     *                <ul>
     *                    <li>BundleFlag.isHiddenHeader : 默认是否开启顶部标题栏，无需设置，默认false。
     *                   	 有些特殊业务需要隐藏在线H5的标题栏，例如验证码隐藏等
     *                   	 true：隐藏顶部标题栏  false：显示顶部标题栏
     *                   </li>
     *                   <li>BundleFlag.isBottomTab : 是否底部Tab显示的H5应用启动，默认false</li>
     *                </ul>
     * @param appId H5应用ID
     * @param viewUri H5应用的节点索引URI，挂接到HTML的节点树上
     * @param listener  H5应用页面资源加载监听
     * @param params  H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     *               <ul>
     *                   <li>BundleFlag.isHiddenHeader : 默认是否开启顶部标题栏，无需设置，默认false。
     *                   	 有些特殊业务需要隐藏在线H5的标题栏，例如验证码隐藏等
     *                   	 true：隐藏顶部标题栏  false：显示顶部标题栏
     *                   </li>
     *                   <li>BundleFlag.isBottomTab : 是否底部Tab显示的H5应用启动，默认false</li>
     *               </ul>
     * @return 返回{@link Fragment}对象，可在Activity中对Fragment挂载
     */
    Fragment startH5AppFragment(Context context, String appId, String viewUri, H5PageReadyListener listener, Bundle params);

    /**
     * 注意：><font color="red">方法会检查是否包是否存在或有更新，若无法检查，则不会验证内部的节点索引更新</font>：
     * <ul>
     *     <li>节点索引的更新只会判断是否有新节点索引更新，而不会判断本地节点索引与服务器的更新情况</li>
     * </ul>
     * @param context 方法中会通过set方式传入对应的BFragment
     * @param appId H5应用ID
     * @param bundle
     *       <ul>
     *               <li>BundleFlag.isHiddenHeader : 默认是否开启顶部标题栏，无需设置，默认false。
     *               	 有些特殊业务需要隐藏在线H5的标题栏，例如验证码隐藏等
     *               	 true：隐藏顶部标题栏  false：显示顶部标题栏
     *               </li>
     *               <li>BundleFlag.isBottomTab : 是否底部Tab显示的H5应用启动，默认false</li>
     *         </ul>
     */
    void startH5Page(Context context, String appId, Bundle bundle);

    /**
     * 注意：><font color="red">方法会检查是否包是否存在或有更新，若无法检查，则不会验证内部的节点索引更新</font>：
     * <ul>
     *     <li>节点索引的更新只会判断是否有新节点索引更新，而不会判断本地节点索引与服务器的更新情况</li>
     * </ul>
     * @param context 方法中会通过set方式传入对应的BFragment
     * @param appId H5应用ID
     * @param listener H5应用启动结果的监听
     * 		<ul>
     *             <li>H5应用当前状态：ONLINE_NEW：远程有新的H5应用，此情况不会执行加载；ONLINE_DOWN：远程无新H5应用，本地已下载应用；UPDATE_DOWN：有新H5应用，本地已下载应用，此情况不会执行压缩包和节点加载；UPDATE_NEW：有新H5应用，远程无线H5应用</li>
     *             <li>本地节点索引当前状态：HAVE_NODE：已存在本地节点索引；HAVE_SERVER_NODE：非本地节点索引，但已经拥有服务端节点索引；NOT_NODE：无本地和服务端节点索引</li>
     *         </ul>
     * @param bundle
     *       <ul>
     *               <li>BundleFlag.IS_HIEDN_HEADER : 默认是否开启顶部标题栏，无需设置，默认false。
     *               	 有些特殊业务需要隐藏在线H5的标题栏，例如验证码隐藏等
     *               	 true：隐藏顶部标题栏  false：显示顶部标题栏
     *               </li>
     *               <li>BundleFlag.IS_BOTTOM_TAB : 是否底部Tab显示的H5应用启动，默认false</li>
     *         </ul>
     */
    void startH5Page(Context context, String appId, H5PageReadyListener listener, Bundle bundle);

    /**
     * 以内容方式启动H5页面
     * @param context 上下文
     * @param appId H5应用ID
     * @param bundle H5应用启动参数
     */
    void startH5PageWithContent(Context context, String appId, Bundle bundle);

    /**
     * 以内容方式启动H5页面
     * @param context 上下文
     * @param appId H5应用ID
     * @param listener H5应用页面资源加载监听
     * @param bundle H5应用启动参数
     */
    void startH5PageWithContent(Context context, String appId, H5PageReadyListener listener, Bundle bundle);

    /**
     * 功能描述：方法会返回一个可供加载{@link H5Page}的Fragment对象（会扩展Cordova插件）。
     * 传入的Context必须是FragmentActivity对象（NormalActivity和BridgeActivity）
     * @param activity 类型BridgeActivity。方法中会通过set方式传入Fragment。
     * @param appId H5应用ID
     * @param listener  H5应用页面资源加载监听
     * @param bundle  H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     * @return 返回{@link Fragment}对象，可在Activity中对Fragment挂载
     */
    Fragment startH5PageFragmentWithContent(Context activity, String appId, H5PageReadyListener listener, Bundle bundle);

    /**
     * 功能描述：方法会返回一个可供加载{@link H5Page}的Fragment对象（会扩展Cordova插件）。
     * 传入的Context必须是FragmentActivity对象（NormalActivity和BridgeActivity）
     * @param activity 类型BridgeActivity。方法中会通过set方式传入Fragment。
     * @param appId H5应用ID
     * @param bundle  H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     * @return 返回{@link Fragment}对象，可在Activity中对Fragment挂载
     */
    Fragment startH5PageFragmentWithContent(Context activity, String appId, Bundle bundle);

    /**
     * 功能描述：方法会返回一个可供加载{@link H5Page}的Fragment对象（会扩展Cordova插件）。
     * 传入的Context必须是FragmentActivity对象（NormalActivity和BridgeActivity）
     * @param activity 类型BridgeActivity。方法中会通过set方式传入Fragment。
     * @param appId H5应用ID
     * @param listener  H5应用启动结果的监听
     * @param bundle  H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     * @return 返回{@link Fragment}对象，可在Activity中对Fragment挂载
     */
    Fragment startH5PageFragment(Context activity, String appId, H5PageReadyListener listener, Bundle bundle);
    /**
     * 功能描述：方法会返回一个可供加载{@link H5Page}的Fragment对象（会扩展Cordova插件）。
     * 传入的Context必须是FragmentActivity对象（NormalActivity和BridgeActivity）
     * @param activity 类型BridgeActivity。方法中会通过set方式传入Fragment。
     * @param appId H5应用ID
     * @param bundle  H5应用启动参数（如loadingNode设置跳转的节点URI，挂接到HTML的节点树上）
     * @return 返回{@link Fragment}对象，可在Activity中对Fragment挂载
     */
    Fragment startH5PageFragment(Context activity, String appId, Bundle bundle);

    /**
     * H5应用预加载
     */
    void preloadingH5App(Context context, String appId, CheckH5Listener listener);

    /**
     * Removes one H5 app by id and reports progress through the listener.
     */
    void removeH5App(Context context, String h5AppId, RemoveFolderListener listener);

    /**
     * Same as the single-id overload, but for several app ids with one listener.
     */
    void removeH5App(Context context, String[] h5AppId, RemoveFolderListener listener);

    /**
     * Returns SubAppInfoResponse entries. isNode is passed as a Boolean object, so null is a
     * possible argument.
     */
    ArrayList<SubAppInfoResponse> querySubAppInfoExits(Boolean isNode);

    /**
     * Variant limited to the ids in appArray, with isSubLeaveApp as a Boolean object.
     */
    ArrayList<SubAppInfoResponse> querySubAppInfoExits(String[] appArray, Boolean isSubLeaveApp);
}
