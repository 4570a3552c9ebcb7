package com.brarator.asp.cherry.flag;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.brarator.asp.cherry.base.util.MMKVUtil;
import com.brarator.asp.cherry.flag.bean.LoginDataBean;
import com.brarator.asp.cherry.flag.ui.fragment.MineFragment;
import com.brarator.asp.cherry.flag.util.LoginUtils;

import org.junit.Test;

/** The mine page: the logged-in user's name, then nickname and coins from md_userInfo. */
public class MinePageTest extends ScreenTestBase {

    @Test
    public void showsTheServersUserInfo() throws Exception {
        login(PHONE);
        // As the start's token login keeps it.
        MMKVUtil.getInstance().putObjectData("user_info",
                GsonUtils.fromJson(LoginUtils.Companion.getInstance().toTokenLoginSync(), LoginDataBean.class));
        MineFragment mine = new MineFragment();
        host(mine);
        View page = mine.requireView();
        await(() -> "120".contentEquals(((TextView) page.findViewById(R.id.tv_coin)).getText()));
        await(() -> "旗帜用户张三".contentEquals(((TextView) page.findViewById(R.id.tvMeName)).getText()));
    }
}
