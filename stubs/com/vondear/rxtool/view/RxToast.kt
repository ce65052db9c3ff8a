// Stand-in for RxTool's toast (not served): a plain Toast on the context given to RxTool.init.
package com.vondear.rxtool.view

import android.widget.Toast
import com.vondear.rxtool.RxTool

object RxToast {
    fun showToast(text: String) = Toast.makeText(RxTool.context, text, Toast.LENGTH_SHORT).show()
}
