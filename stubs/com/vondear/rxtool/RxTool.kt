// Stand-in for RxTool (not served): app context and light status bar.
package com.vondear.rxtool

import android.app.Activity
import android.content.Context
import android.view.View

object RxTool {
    lateinit var context: Context

    fun init(context: Context) { this.context = context }
}

object RxBarTool {
    fun StatusBarLightMode(activity: Activity) = activity.window.decorView.run {
        systemUiVisibility = systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
}
