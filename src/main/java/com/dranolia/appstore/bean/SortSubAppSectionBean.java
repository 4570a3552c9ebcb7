/*
 * Bundles a list of SubAppSection entries with a tag and a sort value, both kept as strings
 * exactly as passed.
 */
package com.dranolia.appstore.bean;

import com.dranolia.appstore.subapp.SubAppSection;

import java.util.List;

@SuppressWarnings("ALL")
public class SortSubAppSectionBean {
    public List<SubAppSection> list;
    public String tag;
    public String sort;

    public SortSubAppSectionBean(List<SubAppSection> list, String tag, String sort) {
        this.list = list;
        this.tag = tag;
        this.sort = sort;
    }
}
