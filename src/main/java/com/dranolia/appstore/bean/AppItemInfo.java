/*
 * Holds one app-store entry as public fields with getters and setters, and moves it between
 * Android components either through a Parcel or through Java serialization. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so the two must change together.
 * Equality and hash code depend on id alone. A few getters derive their result instead of
 * returning a field: the image URL falls back from one field to another, the tag is cut at a
 * separator, and the app id is the identifier.
 */
package com.dranolia.appstore.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class AppItemInfo implements Serializable, Parcelable {

    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class's
     * fields.
     */
    private static final long serialVersionUID = -6465237897027410019L;

    /**
     * Reads values in the same sequence writeToParcel writes them. A Parcel stores no field names,
     * so adding, removing or reordering a field on only one side shifts every later value. Each
     * boolean comes back from a single byte, where any non-zero byte means true. custGroupCode,
     * isNew, publishDate and explain are neither written nor read, so they keep their defaults.
     */
    protected AppItemInfo(Parcel in) {
        state = in.readInt();
        isSelected = in.readByte() != 0;
        isPlaceholder = in.readByte() != 0;
        appRemark = in.readString();
        appSize = in.readString();
        versionName = in.readString();
        name = in.readString();
        appIsBuiltInApp = in.readString();
        appDeveloper = in.readString();
        versionImageUrl = in.readString();
        identifier = in.readString();
        id = in.readString();
        isDefault = in.readString();
        appDownloadUrl = in.readString();
        subAppInfoId = in.readString();
        appImageUrl = in.readString();
        systemType = in.readString();
        appName = in.readString();
        deviceType = in.readString();
        deviceSys = in.readString();
        language = in.readString();
        version = in.readString();
        appTag = in.readString();
        appType = in.readString();
        appShortRemark = in.readString();
        appCategory = in.readString();
        sort = in.readInt();
        supportTourist = in.readString();
        appOutUrl = in.readString();
        appIcon = in.readString();
        H5ResourceVersion = in.readString();
        isLocal = in.readByte() != 0;
        resId = in.readInt();
    }

    /**
     * Required by Parcelable so that Parcel readers can rebuild single instances and arrays of
     * them.
     */
    public static final Creator<AppItemInfo> CREATOR = new Creator<AppItemInfo>() {
        @Override
        public AppItemInfo createFromParcel(Parcel in) {
            return new AppItemInfo(in);
        }

        @Override
        public AppItemInfo[] newArray(int size) {
            return new AppItemInfo[size];
        }
    };

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String subAppInfoId;

    /**
     * Prefers versionImageUrl and falls back to appImageUrl only when versionImageUrl is null or
     * empty. For example, versionImageUrl "" with appImageUrl "a.png" yields "a.png".
     */
    public String getAppImageUrl() {
        if (!TextUtils.isEmpty(versionImageUrl)) {
            return versionImageUrl;
        } else {
            return appImageUrl;
        }
    }

    /**
     * Sets only appImageUrl, so the getter still returns versionImageUrl whenever that field is
     * non-empty.
     */
    public void setAppImageUrl(String appImageUrl) {
        this.appImageUrl = appImageUrl;
    }

    public String appImageUrl;

    /**
     * Returns appTag unchanged, including any "||" suffix that getAppTag strips off.
     */
    public String getAppSortTag() {
        return appTag;
    }

    public String getCustGroupCode() {
        return custGroupCode;
    }

    public void setCustGroupCode(String custGroupCode) {
        this.custGroupCode = custGroupCode;
    }

    private String custGroupCode;

    public String getH5ResourceVersion() {
        return H5ResourceVersion;
    }

    public void setH5ResourceVersion(String h5ResourceVersion) {
        H5ResourceVersion = h5ResourceVersion;
    }

    public String H5ResourceVersion;// 版本号


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }


    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppOutUrl() {
        return appOutUrl;
    }

    public void setAppOutUrl(String appOutUrl) {
        this.appOutUrl = appOutUrl;
    }

    public String id;

    /**
     * Two items are equal when the other item's non-null id equals this one's id. When either id
     * is null, only the same reference counts as equal. Name, state and every other field play no
     * part.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof AppItemInfo) {
            String id = ((AppItemInfo) obj).id;
            return id != null && id.equals(this.id);
        }
        return false;

    }

    /**
     * Built from id alone to stay consistent with equals, and 0 when id is null.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public String getAppRemark() {
        return appRemark;
    }

    public void setAppRemark(String appRemark) {
        this.appRemark = appRemark;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppIsBuiltInApp() {
        return appIsBuiltInApp;
    }

    public void setAppIsBuiltInApp(String appIsBuiltInApp) {
        this.appIsBuiltInApp = appIsBuiltInApp;
    }

    public String getAppDeveloper() {
        return appDeveloper;
    }

    public void setAppDeveloper(String appDeveloper) {
        this.appDeveloper = appDeveloper;
    }


    public String getidentifier() {
        return identifier;
    }

    public void setidentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getSystemType() {
        return systemType;
    }

    public void setSystemType(String systemType) {
        this.systemType = systemType;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceSys() {
        return deviceSys;
    }

    public void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns the part of appTag before the first "||", so "game||top" gives "game". A tag without
     * "||", or a null tag, is returned as is.
     */
    public String getAppTag() {
        if (appTag != null && appTag.contains("||")) {
            return appTag.substring(0, appTag.indexOf("||"));
        }
        return appTag;
    }

    public void setAppTag(String appTag) {
        this.appTag = appTag;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getAppShortRemark() {
        return appShortRemark;
    }

    public void setAppShortRemark(String appShortRemark) {
        this.appShortRemark = appShortRemark;
    }

    public String getAppCategory() {
        return appCategory;
    }

    public void setAppCategory(String appCategory) {
        this.appCategory = appCategory;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int state;

    public boolean isSelected;

    public boolean isPlaceholder;

    public String appRemark;

    public String appSize;

    public String versionName;

    public String name;

    public String appIsBuiltInApp;

    /**
     * Not part of the Parcel format, so an unparceled copy has it false.
     */
    public boolean isNew = false;
    public String appDeveloper;

    public String versionImageUrl;


    public String identifier;

    public String appDownloadUrl;

    public String systemType;

    public String appName;

    public String deviceType;

    public String deviceSys;

    public String language;

    public String version;

    public String appTag;

    public String appType;

    public String appShortRemark;

    public String appCategory;

    public int sort;
    public String supportTourist;
    public String appOutUrl;
    public String isDefault;// 是否默认应用
    /**
     * Not part of the Parcel format, so an unparceled copy has it null.
     */
    public String publishDate;// 发布时间
    private String explain;

    public String appIcon;

    /**
     * Returns identifier, not id; id is the field that equals and hashCode use.
     */
    public String getAppId() {
        return identifier;
    }


    public String getVersionImageUrl() {
        return versionImageUrl;
    }

    public void setVersionImageUrl(String versionImageUrl) {
        this.versionImageUrl = versionImageUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The order of these writes is the layout that the Parcel constructor reads back, field by
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(state);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeByte((byte) (isPlaceholder ? 1 : 0));
        dest.writeString(appRemark);
        dest.writeString(appSize);
        dest.writeString(versionName);
        dest.writeString(name);
        dest.writeString(appIsBuiltInApp);
        dest.writeString(appDeveloper);
        dest.writeString(versionImageUrl);
        dest.writeString(identifier);
        dest.writeString(id);
        dest.writeString(isDefault);
        dest.writeString(appDownloadUrl);
        dest.writeString(subAppInfoId);
        dest.writeString(appImageUrl);
        dest.writeString(systemType);
        dest.writeString(appName);
        dest.writeString(deviceType);
        dest.writeString(deviceSys);
        dest.writeString(language);
        dest.writeString(version);
        dest.writeString(appTag);
        dest.writeString(appType);
        dest.writeString(appShortRemark);
        dest.writeString(appCategory);
        dest.writeInt(sort);
        dest.writeString(supportTourist);
        dest.writeString(appOutUrl);
        dest.writeString(appIcon);
        dest.writeString(H5ResourceVersion);
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeInt(resId);
    }

    /**
     * Leaves every field at its default. With a null id, such an item equals only itself until id
     * is set.
     */
    public AppItemInfo() {
    }
    //以下2个属性，是根据本地图片
    public boolean isLocal;// 是否本地APP
    public int resId;// 本地APP图标资源ID
    /**
     * Builds an item backed by a local icon resource: isLocal is forced to true and resId holds
     * the icon. Both image URL fields stay null, so getAppImageUrl returns null.
     */
    public AppItemInfo(int resId, String name, String systemType,
                       String identifier, String id, String appOutUrl) {
        isLocal = true;
        this.resId = resId;
        this.name = name;
        this.systemType = systemType;
        this.identifier = identifier;
        this.id = id;
        this.appOutUrl = appOutUrl;
    }

    /**
     * Sets only identifier. Because id stays null, this item equals no other instance and hashes
     * to 0.
     */
    public AppItemInfo(String identifier) {
        this.identifier = identifier;
    }

    public AppItemInfo(String identifier, String systemType) {
        this.identifier = identifier;
        this.systemType = systemType;
    }

    /**
     * Sets id, so this item matches a fuller instance with the same id in equals-based lookups
     * such as List.contains.
     */
    public AppItemInfo(String identifier, String id, String systemType) {
        this.identifier = identifier;
        this.id = id;
        this.systemType = systemType;
    }

    /**
     * Copies the image URL into both appImageUrl and versionImageUrl, so getAppImageUrl returns it
     * until versionImageUrl is changed. supportTourist is kept as the given string.
     */
    public AppItemInfo(String appImageUrl, String identifier, String id,
                       String subAppInfoId, String name, String appOutUrl, String supportTourist) {
        this.appImageUrl = appImageUrl;
        this.versionImageUrl = appImageUrl;
        this.identifier = identifier;
        this.id = id;
        this.subAppInfoId = subAppInfoId;
        this.name = name;
        this.appOutUrl = appOutUrl;
        this.supportTourist = supportTourist;
    }
}
