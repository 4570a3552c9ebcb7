/*
 * Flat, serializable record of an app tile: its identity, image, link, support flag and selection
 * state. It is filled either field by field or through the full constructor.
 */
package com.dranolia.appstore.bean;

import com.brarator.asp.cherry.api.outer.CRLog;

import java.io.Serializable;

public class ItemModel implements Serializable {
    public int appSystemType;
    public String id;
    public String identifier;
    public String name;
    public String imgUrl;
    public String outUrl;
    public int supportTourist;
    public String subAppInfoId;
    public boolean isSelected;
    public boolean isPlaceholder;

    public ItemModel() {

    }

    public ItemModel(int appSystemType, String id, String identifier, String name, String imgUrl, String outUrl,
                     int supportTourist, String subAppInfoId) {
        this.appSystemType = appSystemType;
        this.id = id;
        this.identifier = identifier;
        this.name = name;
        this.imgUrl = imgUrl;
        this.outUrl = outUrl;
        this.supportTourist = supportTourist;
        this.subAppInfoId = subAppInfoId;
        // Logs the image URL on every use of this constructor. Appending "" turns a null URL into
        // the text "null" before it reaches the logger.
        CRLog.d("imgUrl==", imgUrl + "");
    }
}
