/*
 * Inflates activity_main and looks up the tab bar views by id once, when the binding is built. The
 * companion inflate is the only factory, and root is the inflated layout. Each view field is
 * declared non-null, so a layout without one of these ids fails while the binding is being
 * constructed rather than on first use.
 */
package com.elneno.voicechanger.databinding

import android.view.*
import android.widget.*
import com.airbnb.lottie.LottieAnimationView
import com.elneno.voicechanger.R
import com.elneno.voicechanger.viewmodels.MainViewModel

/** Stands in for generated data binding. */
class ActivityMainBinding(val root: View) {

    /**
     * Starts null; the activity must assign it, and the test expects the Koin singleton here.
     */
    var mainViewModel: MainViewModel? = null

    val mainTabVp: View = root.findViewById(R.id.main_tab_vp)
    val mainTabCenter: View = root.findViewById(R.id.main_tab_center)
    val mainTabMe: View = root.findViewById(R.id.main_tab_me)
    val mainTabCenterImg: ImageView = root.findViewById(R.id.main_tab_center_img)
    val tvVp: TextView = root.findViewById(R.id.tv_vp)
    val tvMine: TextView = root.findViewById(R.id.tv_mine)
    val lotVp: LottieAnimationView = root.findViewById(R.id.lot_vp)
    val lotMine: LottieAnimationView = root.findViewById(R.id.lot_mine)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToRoot: Boolean) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, parent, attachToRoot))
    }
}
