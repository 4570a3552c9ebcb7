/*
 * Custom skin-loading strategy that serves resources from in-memory byte and string maps before
 * falling back to the parent loader. loadSkinInBackground copies the local replacement images from
 * CRResCheck and the festival and activity theme maps from the framework ThemeService into static
 * maps, then lets the parent load the skin found at getSkinPath. getDrawable looks up "<entry
 * name>.png" in those maps, shrinks the image on old API levels, and builds color drawables from
 * the string maps. Every instance shares the static maps, so getDrawable sees whatever the last
 * background load stored.
 */
package com.brarator.asp.cherry.flag.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;

import com.brarator.asp.cherry.api.outer.CRLog;
import com.brarator.asp.cherry.api.outer.CRResCheck;
import com.brarator.asp.cherry.api.outer.CRUtil;
import com.dranolia.cherryx.business.core.CBFramework;
import com.dranolia.cherryx.business.core.service.ThemeService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import skin.support.load.SkinSDCardLoader;

public class ZipSDCardLoader extends SkinSDCardLoader {
    /**
     * 加载策略：zip缓存到SDCard加载。 SkinCompatManager.SKIN_LOADER_STRATEGY_ASSETS 的值为 0。
     * 其他加载策略建议在 1 - {@link Integer#MAX_VALUE} 之间取值
     */
    public static final int SKIN_LOADER_STRATEGY_ZIP = Integer.MAX_VALUE - 1;

    /**
     * Local replacement images keyed "<entry name>.png"; each load merges into this map and never
     * clears it, so entries from earlier loads remain.
     */
    public static HashMap<String, byte[]> hashMap = new HashMap<>();

    /**
     * Festival theme images keyed "<entry name>.png"; cleared and refilled on every load when a
     * ThemeService exists.
     */
    public static HashMap<String, byte[]> skinHashMapTheme = new HashMap<>();
    /**
     * Festival theme colors, keyed by the bare resource entry name, with values that may lack the
     * leading "#".
     */
    public static HashMap<String, String> skinHashMapThemeKV = new HashMap<>();

    /**
     * Activity theme images; getDrawable checks these first for drawable resources.
     */
    public static HashMap<String, byte[]> activityThemeHashMapTheme = new HashMap<>();
    /**
     * Activity theme colors; getDrawable tries these before the festival theme colors.
     */
    public static HashMap<String, String> activityThemeHashMapThemeKV = new HashMap<>();

    public static Map<String,String> colors = new HashMap<>();
    private  String TAG = "ZipSDCardLoader";

    /**
     * True only below API 21, where images are shrunk before use.
     */
    private Boolean isScaleBitmap(){
        //仅在 API 21 以下压缩图片
        if(Build.VERSION.SDK_INT>=21){
            return false;
        }else {
            return true;
        }
    }
    /**
     * On API 21 and above the input is returned unchanged; below that the image is decoded and
     * re-encoded smaller.
     */
    private byte[] scaleBitmap(byte[] bfull){
        byte[] result = bfull;
        if(this.isScaleBitmap()){
            long start = System.currentTimeMillis();
            CRLog.d(TAG,"\u56fe\u7247\u538b\u7f29\u524d\u4f53\u79ef->"+bfull.length);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // A sample size of 2 halves each dimension, e.g. 400x400 decodes to 200x200, a quarter
            // of the pixels; RGB_565 also drops the alpha channel.
            options.inSampleSize = 2;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bfull, 0, bfull.length, options);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Re-encodes as JPEG at quality 10, so the returned bytes are JPEG even when the
            // source was PNG.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, baos);
            byte[] bytes = baos.toByteArray();
            bitmap.recycle();
            result = bytes;
            CRUtil.Companion.timeLog("\u538b\u7f29\u56fe\u7247\u8017\u65f6",start);
            CRLog.d(TAG,"\u56fe\u7247\u538b\u7f29\u540e\u4f53\u79ef->"+bytes.length);
        }
        return result;
    }
    /**
     * Runs before the parent loads the skin, so the maps are filled by the time drawables are
     * resolved from the new skin.
     */
    @Override
    public String loadSkinInBackground(Context context, String skinName) {
        CRLog.d(TAG,"loadSkinInBackground");
        // putAll merges, so a key that is present in both keeps the newer bytes.
        hashMap.putAll(CRResCheck.INSTANCE.getResourceImg());

        ThemeService themeService = CBFramework.INSTANCE.getThemeService();
        if(themeService != null){
            //节日主题
            HashMap themeResourceMaps = themeService.getThemeResourceMaps();
            HashMap<String, String> themeSourceKVMaps = themeService.getThemeSourceKVMaps();
            // Clearing first keeps images of a previous theme from surviving; a null source map
            // leaves this one empty. If there is no ThemeService at all, every theme map keeps its
            // old contents.
            skinHashMapTheme.clear();
            if(themeResourceMaps!=null){
                skinHashMapTheme.putAll(themeResourceMaps);
            }
            skinHashMapThemeKV.clear();
            if(themeSourceKVMaps!=null){
                skinHashMapThemeKV.putAll(themeSourceKVMaps);
            }
            //活动主题
            HashMap activityThemeResourceMaps = themeService.getActivityThemeResourceMaps();
            HashMap<String, String> activityThemeSourceKVMaps = themeService.getActivityThemeSourceKVMaps();
            activityThemeHashMapTheme.clear();
            if(activityThemeResourceMaps!=null){
                activityThemeHashMapTheme.putAll(activityThemeResourceMaps);
            }
            activityThemeHashMapThemeKV.clear();
            if(activityThemeSourceKVMaps!=null){
                activityThemeHashMapThemeKV.putAll(activityThemeSourceKVMaps);
            }

        }
        // The parent resolves the skin through the getSkinPath override below.
        return super.loadSkinInBackground(context,skinName);
    }

    @Override
    protected String getSkinPath(Context context, String skinName) {
        // Example: skin name "a.skin" gives "<files dir>/a.skin", and the empty name from
        // applyTheme gives "<files dir>/".
        return context.getFilesDir().getAbsolutePath() + File.separator + skinName;
    }

    /**
     * Lookup order for drawables: activity theme image, then local image (drawable or mipmap),
     * then festival theme image for any other type, then colors from the activity and festival
     * maps, and finally the parent loader.
     */
    @Override
    public Drawable getDrawable(Context context, String pkgName, int resId) {
        String resName = context.getResources().getResourceEntryName(resId);
        String type = context.getResources().getResourceTypeName(resId);
        CRLog.d(TAG,"getDrawable->"+"resName:"+resName+"   type:"+type);
        // The key always ends in ".png", even for color resources; e.g. entry ic_back becomes
        // "ic_back.png".
        String replacementFileKey = resName+".png";
        //优先使用活动主题
        if("drawable".equalsIgnoreCase(type)){
            // Only drawable-type resources consult the activity theme images; on a miss, control
            // falls through to the checks below.
            byte[] img = null;
            //是否有资源替换
            Boolean isContainImg = activityThemeHashMapTheme.containsKey(replacementFileKey);
            if(isContainImg){
                CRLog.d(TAG,"\u8282\u65e5\u6d3b\u52a8\u4e3b\u9898drawable->png->\u9700\u8981\u66ff\u6362\u56fe\u7247"+replacementFileKey);
                img = activityThemeHashMapTheme.get(replacementFileKey);
                img = scaleBitmap(img);
            }
            if(img!=null){
                InputStream inputStream = new ByteArrayInputStream(img);
                return Drawable.createFromResourceStream(context.getResources(), null, inputStream, null);
            }
        }
        //drawable/mipmap 存在本地图时以本地图为准,否则使用皮肤主题
        Boolean isContainLocalImg = hashMap.containsKey(replacementFileKey);
        // A local image wins over the festival theme for drawable and mipmap types; other types
        // with a local entry skip to the festival branch.
        if(("drawable".equalsIgnoreCase(type)||"mipmap".equalsIgnoreCase(type))&&isContainLocalImg){
            byte[] img = null;
            //是否有资源替换
            Boolean isContainImg = hashMap.containsKey(replacementFileKey);
            if(isContainImg){
                CRLog.d(TAG,"\u8d44\u6e90\u56fe\u7247drawable->png->\u9700\u8981\u66ff\u6362\u56fe\u7247"+replacementFileKey);
                img = hashMap.get(replacementFileKey);
                img = scaleBitmap(img);
            }
            if(img!=null){
                InputStream inputStream = new ByteArrayInputStream(img);
                return Drawable.createFromResourceStream(context.getResources(), null, inputStream, null);
            }else {
                return super.getDrawable(context, pkgName, resId);
            }
        }else {
            // Reached for drawable or mipmap types with no local image, and for every other type.
            byte[] img = null;
            Boolean isContainImg = skinHashMapTheme.containsKey(replacementFileKey);
            if(isContainImg){
                img = skinHashMapTheme.get(replacementFileKey);
                img = scaleBitmap(img);
            }
            if(img!=null){
                CRLog.d(TAG,"\u76ae\u80a4\u4e3b\u9898themeTag-array->"+img.length);
                InputStream inputStream = new ByteArrayInputStream(img);
                return Drawable.createFromResourceStream(context.getResources(), null, inputStream, null);
            }else {
                //处理color资源
                if("color".equalsIgnoreCase(type)){
                    // Colors need no image; activity theme values come first, then festival theme
                    // values, each returned as a single-state drawable.
                    int color = 0;
                    //先活动主题,后节气主题
                    String tempColor = activityThemeHashMapThemeKV.get(resName);
                    if(!TextUtils.isEmpty(tempColor)){
                        // Adds the missing "#", e.g. "FF0000" becomes "#FF0000"; Color.parseColor
                        // throws IllegalArgumentException for values it cannot parse.
                        if(!tempColor.contains("#")){
                            tempColor="#"+tempColor;
                        }
                        color = Color.parseColor(tempColor);
                        CRLog.d("","\u8ddf\u6362\u989c\u8272   \u540d\u79f0\uff1a "+resName+"\u989c\u8272\u66f4\u6362\u4e3a \uff1a"+tempColor);
                        // The single entry matches every state, so the color is also drawn while
                        // the view is pressed.
                        StateListDrawable drawable = new StateListDrawable();
                        drawable.addState(new int[]{},new ColorDrawable(color));
                        return drawable;
                    }

                    // Checked only when the activity theme has no entry for this name.
                    tempColor = skinHashMapThemeKV.get(resName);

                    if(!TextUtils.isEmpty(tempColor)){
                        if(!tempColor.contains("#")){
                            tempColor="#"+tempColor;
                        }
                        color = Color.parseColor(tempColor);
                        CRLog.d("","\u8ddf\u6362\u989c\u8272   \u540d\u79f0\uff1a "+resName+"\u989c\u8272\u66f4\u6362\u4e3a \uff1a"+tempColor);
                        StateListDrawable drawable = new StateListDrawable();
                        drawable.addState(new int[]{},new ColorDrawable(color));
                        return drawable;
                    }
                    CRLog.e("","\u672a\u627e\u5230 \u989c\u8272   \u540d\u79f0\uff1a "+resName);
                    // Neither color map has the name, so the parent loader supplies the resource.
                    return super.getDrawable(context, pkgName, resId);
                }

                // Non-color types without a festival theme image go to the parent loader.
                return super.getDrawable(context, pkgName, resId);
            }

        }

    }

    /**
     * Returns the strategy id that SkinServiceImpl uses to pick this loader when it loads a skin.
     */
    @Override
    public int getType() {
        return SKIN_LOADER_STRATEGY_ZIP;
    }
}
