/*
 * Sets up the skin-support library for the whole application and applies skins through the zip
 * strategy in ZipSDCardLoader. initSkin builds the manager without activity hooks, registers
 * ZipSDCardLoader and the view inflaters for each widget family, then loads the stored skin.
 * applyTheme loads a skin by the ZipSDCardLoader strategy type, which only initSkin registers, so
 * initSkin has to run first. onCreate does no work.
 */
package com.brarator.asp.cherry.flag.skin;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import com.brarator.asp.cherry.api.interfaces.SkinService;

import skin.support.SkinCompatManager;
import skin.support.app.SkinAppCompatViewInflater;
import skin.support.app.SkinCardViewInflater;
import skin.support.constraint.app.SkinConstraintViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;
import skin.support.flycotablayout.app.SkinFlycoTabLayoutInflater;
import skin.support.topbarlayout.app.SkinTopBarLayoutInflater;
import skin.support.utils.Slog;

public class SkinServiceImpl extends SkinService{

    @Override
    public void initSkin(Application application) {
        // Turns on the library's debug logging for every build.
        Slog.DEBUG = true;
        //使用BaseActivity/Fragment时，一般不需要调用
        SkinCompatManager.withoutActivity(application)
                .addStrategy(new ZipSDCardLoader()) // 自定义加载策略，指定SDCard路径
                .addInflater(new SkinAppCompatViewInflater())           // 基础控件换肤初始化
                .addInflater(new SkinMaterialViewInflater())            // material design 控件换肤初始化[可选]
                .addInflater(new SkinConstraintViewInflater())          // ConstraintLayout 控件换肤初始化[可选]
                .addInflater(new SkinCardViewInflater())                // CardView v7 控件换肤初始化[可选]
                .addInflater(new SkinTopBarLayoutInflater())            // topbarlayout 控件换肤初始化[可选]
                .addInflater(new SkinFlycoTabLayoutInflater())          // FlycoTabLayout 控件换肤初始化[可选]
                .loadSkin()
        ;
        /*
          inflate时，判断版本，getDrawable方法不同
         */
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * The empty skin name given here is what ZipSDCardLoader.getSkinPath appends to the app files
     * directory.
     */
    @Override
    public void applyTheme(Application application) {
        //应用默认皮肤，使用自定义的zip加载策略
        SkinCompatManager.getInstance()
                .loadSkin("", ZipSDCardLoader.SKIN_LOADER_STRATEGY_ZIP);
    }

    /**
     * Nothing to do on create; all skin setup happens in initSkin.
     */
    @Override
    public void onCreate(Context context) {

    }
}
