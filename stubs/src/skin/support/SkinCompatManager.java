/*
 * Stand-in for skin-support's SkinCompatManager (not the real library): written from the callers.
 * Holds the loader strategies and inflaters, installs the skin factory into each activity's
 * LayoutInflater, loads a skin on a background thread, stores it in SkinPreference and then, on
 * the main thread, asks every registered activity and view to apply it.
 */
package skin.support;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import skin.support.app.SkinCompatViewFactory;
import skin.support.app.SkinLayoutInflater;
import skin.support.content.res.SkinCompatResources;
import skin.support.load.SkinBuildInLoader;
import skin.support.utils.SkinPreference;
import skin.support.utils.Slog;
import skin.support.widget.SkinCompatHelper;
import skin.support.widget.SkinCompatSupportable;

public class SkinCompatManager {
    public static final int SKIN_LOADER_STRATEGY_NONE = -1;
    public static final int SKIN_LOADER_STRATEGY_ASSETS = 0;
    public static final int SKIN_LOADER_STRATEGY_BUILD_IN = 1;

    public interface SkinLoaderStrategy {
        String loadSkinInBackground(Context context, String skinName);

        String getTargetResourceEntryName(Context context, String skinName, int resId);

        android.content.res.ColorStateList getColor(Context context, String skinName, int resId);

        android.content.res.ColorStateList getColorStateList(Context context, String skinName, int resId);

        android.graphics.drawable.Drawable getDrawable(Context context, String skinName, int resId);

        int getType();
    }

    public interface SkinLoaderListener {
        void onStart();

        void onSuccess();

        void onFailed(String errMsg);
    }

    private static volatile SkinCompatManager sInstance;

    private final Context mAppContext;
    private final SparseArray<SkinLoaderStrategy> mStrategyMap = new SparseArray<>();
    private final List<SkinLayoutInflater> mInflaters = new ArrayList<>();
    private final Map<SkinCompatSupportable, Boolean> mObservers = Collections.synchronizedMap(new WeakHashMap<>());
    private final Map<View, SkinCompatHelper> mViewHelpers = Collections.synchronizedMap(new WeakHashMap<>());
    private final ExecutorService mLoader = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "skin-loader");
        t.setDaemon(true);
        return t;
    });
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static SkinCompatManager init(Context context) {
        if (sInstance == null) {
            synchronized (SkinCompatManager.class) {
                if (sInstance == null) {
                    sInstance = new SkinCompatManager(context);
                }
            }
        }
        SkinPreference.init(context);
        return sInstance;
    }

    public static SkinCompatManager getInstance() {
        return sInstance;
    }

    /**
     * Skins every activity of the application: the skin factory goes into each one's
     * LayoutInflater before its onCreate, and an activity that is SkinCompatSupportable is told of
     * each skin change.
     */
    public static SkinCompatManager withoutActivity(Application application) {
        init(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
                sInstance.installFactory(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (activity instanceof SkinCompatSupportable) {
                    sInstance.addObserver((SkinCompatSupportable) activity);
                    if (!SkinCompatResources.getInstance().isDefaultSkin()) {
                        ((SkinCompatSupportable) activity).applySkin();
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof SkinCompatSupportable) {
                    sInstance.mObservers.remove(activity);
                }
            }
        });
        return sInstance;
    }

    private SkinCompatManager(Context context) {
        mAppContext = context.getApplicationContext();
        addStrategy(new SkinBuildInLoader());
    }

    /**
     * Puts the skin factory into the activity's LayoutInflater when it has none yet; an AppCompat
     * activity's delegate still makes its widgets.
     */
    public void installFactory(Activity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (inflater.getFactory() != null) {
            return;
        }
        LayoutInflater.Factory2 fallback = null;
        if (activity instanceof AppCompatActivity) {
            final AppCompatActivity compat = (AppCompatActivity) activity;
            fallback = new LayoutInflater.Factory2() {
                @Override
                public View onCreateView(View parent, String name, Context context, android.util.AttributeSet attrs) {
                    return compat.getDelegate().createView(parent, name, context, attrs);
                }

                @Override
                public View onCreateView(String name, Context context, android.util.AttributeSet attrs) {
                    return onCreateView(null, name, context, attrs);
                }
            };
        }
        inflater.setFactory2(new SkinCompatViewFactory(fallback));
    }

    public SkinCompatManager addStrategy(SkinLoaderStrategy strategy) {
        mStrategyMap.put(strategy.getType(), strategy);
        return this;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) {
        mInflaters.add(inflater);
        return this;
    }

    public List<SkinLayoutInflater> getInflaters() {
        return mInflaters;
    }

    public void addObserver(SkinCompatSupportable observer) {
        mObservers.put(observer, Boolean.TRUE);
    }

    public void addViewHelper(View view, SkinCompatHelper helper) {
        mViewHelpers.put(view, helper);
    }

    public String getCurSkinName() {
        return SkinPreference.getInstance().getSkinName();
    }

    /** Loads the skin stored by the last successful load (none: the default resources stay). */
    public void loadSkin() {
        SkinPreference preference = SkinPreference.getInstance();
        int strategy = preference.getSkinStrategy();
        if (strategy == SKIN_LOADER_STRATEGY_NONE) {
            return;
        }
        loadSkin(preference.getSkinName(), null, strategy);
    }

    public void loadSkin(String skinName, int strategy) {
        loadSkin(skinName, null, strategy);
    }

    public void restoreDefaultTheme() {
        loadSkin("", SKIN_LOADER_STRATEGY_NONE);
    }

    public void loadSkin(final String skinName, final SkinLoaderListener listener, final int strategy) {
        final SkinLoaderStrategy loader = mStrategyMap.get(strategy);
        if (listener != null) {
            listener.onStart();
        }
        mLoader.execute(() -> {
            String loaded;
            if (strategy == SKIN_LOADER_STRATEGY_NONE) {
                SkinCompatResources.getInstance().reset();
                loaded = "";
            } else if (loader == null) {
                loaded = null;
            } else {
                try {
                    loaded = loader.loadSkinInBackground(mAppContext, skinName);
                } catch (RuntimeException e) {
                    Slog.i("SkinCompatManager", "load failed: " + e);
                    loaded = null;
                }
            }
            final String result = loaded;
            mMainHandler.post(() -> {
                if (result != null) {
                    SkinPreference.getInstance().setSkinName(result).setSkinStrategy(strategy)
                            .commitEditor();
                    notifyUpdateSkin();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    SkinCompatResources.getInstance().reset();
                    if (listener != null) {
                        listener.onFailed("skin " + skinName + " could not be loaded");
                    }
                }
            });
        });
    }

    /** Asks every registered activity and view to take its resources again from the current skin. */
    public void notifyUpdateSkin() {
        List<SkinCompatSupportable> observers;
        synchronized (mObservers) {
            observers = new ArrayList<>(mObservers.keySet());
        }
        for (SkinCompatSupportable observer : observers) {
            observer.applySkin();
        }
        List<SkinCompatHelper> helpers;
        synchronized (mViewHelpers) {
            helpers = new ArrayList<>(mViewHelpers.values());
        }
        for (SkinCompatHelper helper : helpers) {
            helper.applySkin();
        }
    }

    /** The package name of a skin package file, or null. */
    public String getSkinPackageName(String skinPkgPath) {
        PackageInfo info = mAppContext.getPackageManager().getPackageArchiveInfo(skinPkgPath, 0);
        return info == null ? null : info.packageName;
    }

    /** Resources read from a skin package file, or null when it cannot be opened. */
    public Resources getSkinResources(String skinPkgPath) {
        try {
            PackageInfo info = mAppContext.getPackageManager().getPackageArchiveInfo(skinPkgPath, 0);
            if (info != null && info.applicationInfo != null) {
                info.applicationInfo.sourceDir = skinPkgPath;
                info.applicationInfo.publicSourceDir = skinPkgPath;
                return mAppContext.getPackageManager().getResourcesForApplication(info.applicationInfo);
            }
            AssetManager assets = AssetManager.class.newInstance();
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, skinPkgPath);
            Resources app = mAppContext.getResources();
            return new Resources(assets, app.getDisplayMetrics(), app.getConfiguration());
        } catch (Exception e) {
            Slog.i("SkinCompatManager", "skin resources not readable: " + e);
            return null;
        }
    }
}
