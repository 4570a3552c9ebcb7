package com.brarator.asp.cherry.flag.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * One row of the demo kit list: type 1 is a section header (name only), type 2 an entry with an
 * icon, a description and the navigation action it opens (0 when it has none).
 */
public class QuickMultipleEntity implements MultiItemEntity, Serializable {
    private final int itemType;
    private final String name;
    private int icon;
    private String description;
    private int resId;

    public QuickMultipleEntity(int itemType, String name) {
        this.itemType = itemType;
        this.name = name;
    }

    public QuickMultipleEntity(int itemType, String name, int icon, String description) {
        this(itemType, name);
        this.icon = icon;
        this.description = description;
    }

    public QuickMultipleEntity(int itemType, String name, int icon, String description, int resId) {
        this(itemType, name, icon, description);
        this.resId = resId;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public int getResId() {
        return resId;
    }
}
