/*
 * Plain serializable holder for an account's name and phone plus an optional tips string that the
 * constructor leaves null.
 */
package com.dranolia.mobile.lib.jsbridge.bean;

import java.io.Serializable;

public class AccountBean implements Comparable<AccountBean>, Serializable {

    public String name;

    public String phone;

    public String tips;

    public AccountBean(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    /**
     * Every pair of accounts compares as equal, so sorting by this order does not reorder them.
     */
    @Override
    public int compareTo(AccountBean o) {
        return 0;
    }
}
