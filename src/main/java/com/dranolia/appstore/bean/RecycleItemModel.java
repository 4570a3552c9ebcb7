/*
 * Groups a section title with the app items listed under it.
 */
package com.dranolia.appstore.bean;

import java.util.List;

public class RecycleItemModel {
    public String titleName;
    public List<AppItemInfo> modelList;

}
