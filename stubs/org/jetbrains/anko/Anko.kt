// Stand-in for Anko (not served): sets a TextView's text colour from a colour resource.
package org.jetbrains.anko

import android.widget.TextView

var TextView.textColorResource: Int
    get() = error("no getter")
    set(colorId) = setTextColor(context.getColor(colorId))
