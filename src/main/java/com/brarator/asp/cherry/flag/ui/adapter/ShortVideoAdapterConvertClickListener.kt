/*
 * Click handler for one short-video entity that opens the play screen for the item's id, using the
 * adapter's context.
 */
package com.brarator.asp.cherry.flag.ui.adapter

import android.view.View
import com.brarator.asp.cherry.base.util.isEmptyOrNull
import com.brarator.asp.cherry.flag.bean.ShortVideoEntity
import com.brarator.asp.cherry.flag.ui.activity.ShortVideoPlayActivity

internal class ShortVideoAdapterConvertClickListener(
    private val adapter: ShortVideoAdapter,
    private val item: ShortVideoEntity
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A null or empty id makes the click a no-op.
        if (item.id.isEmptyOrNull()) {
            return
        }

        ShortVideoPlayActivity.start(adapter.context,item.id)
    }
}
