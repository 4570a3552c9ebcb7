/*
 * Shows a changelog screen with a titled top bar and back action, an HTML-rendered text block and
 * an optional list of version entries. The text and the list arrive as intent extras that start()
 * writes under the keys "content" and "list", so both sides must use the same keys. Literal
 * backslash-n sequences in the text are turned into <br> tags before Html.fromHtml renders it.
 */
package com.brarator.asp.cherry.base.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brarator.asp.cherry.api.outer.CRLog
import com.brarator.asp.cherry.base.R
import com.brarator.asp.cherry.base.manager.UpdatePagerBean
import com.brarator.asp.cherry.base.manager.VersionsPagerAdapter
import com.brarator.asp.cherry.base.util.SkinDisplayUtils
import com.example.skin_support_topbarlayout.titlebar.TopBar
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class UpdateLogActivity: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this)
        super.onCreate(savedInstanceState)
        setStatusBarMode()
        setContentView(R.layout.activity_update_log)
        val topbar_layout_id = findViewById<TopBar>(R.id.topbar_layout_id)
        topbar_layout_id.setTitle("更新日志")
        topbar_layout_id.setContentEllipsize( 1, TextUtils.TruncateAt.END )
        // Despite its name, density holds the screen width in dp. For example, 1080 px at density
        // 3.0 gives 360 dp, and the title is capped at 360 - 80 = 280 dp, converted back to
        // pixels.
        val density: Float = resources.displayMetrics.widthPixels/resources.displayMetrics.density
        topbar_layout_id.setMaxWidth(SkinDisplayUtils.dpToPx((density-80).toInt()))
        topbar_layout_id.setTextStyle(Typeface.DEFAULT_BOLD)
        topbar_layout_id.title
        topbar_layout_id.setLeftTitle("", object : View.OnClickListener {
            override
            fun onClick(v: View) {
                finish()
            }
        }, true)

        var recyclerview = findViewById<RecyclerView>(R.id.recyclerview)
        val mLayoutManager = LinearLayoutManager(this)
        recyclerview.layoutManager = mLayoutManager

        var adapter = VersionsPagerAdapter()
        recyclerview.adapter = adapter

        val tv_content = findViewById<TextView>(R.id.tv_content)
        var content = this.intent.getStringExtra("content")

        CRLog.i("content:", ""+content)


        // The order matters because the combined patterns run before the lone \n replacement, so a
        // pair such as \n\n becomes a single <br> rather than two. "\\n" here matches a literal
        // backslash followed by n, not a newline. A null content stays null through the whole
        // chain.
        val updateStr = content
            ?.replace("<br><br>", "<br>")
            ?.replace("\\n <br>", "<br>")
            ?.replace("\\n\\n", "<br>")
            ?.replace("\\n<br>", "<br>")
            ?.replace("\\n", "<br>")
        CRLog.i("updateStr:", ""+updateStr)
        tv_content.setText(Html.fromHtml(updateStr))

        val listData =
            getIntent()?.getParcelableArrayListExtra<UpdatePagerBean>("list")
        // If the list extra is missing or empty, the RecyclerView keeps the visibility set in the
        // layout. It is only made visible when there are entries.
        if (null !=listData){
            if(listData!!.isNotEmpty()){
                recyclerview.visibility= View.VISIBLE
                adapter.setNewInstance(listData)
            }
        }
    }
    private fun setStatusBarMode() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }
    companion object {
        /**
         * Writes the exact extra keys that onCreate reads back, so code that launches this screen
         * should go through here.
         */
        fun start(context: Context, content:String,list:ArrayList<UpdatePagerBean>) {

            val intent = Intent(context, UpdateLogActivity::class.java)
            intent.putExtra("content",content)
            intent.putParcelableArrayListExtra("list", list)
            context.startActivity(intent)
        }
    }
}
