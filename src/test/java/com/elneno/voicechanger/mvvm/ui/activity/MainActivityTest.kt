/*
 * Robolectric tests that launch MainActivity and check its launcher entry, its injected view
 * model, the light status bar, tab switching, the double press to exit and the native ad dialog.
 * Private helpers read the activity's private binding field by reflection and list the tags of
 * fragments that are not hidden. tearDown stops Koin and resets MTT, so each test gets a fresh App
 * and the flag turned off.
 */
package com.elneno.voicechanger.mvvm.ui.activity

import android.view.View
import android.widget.ImageView
import com.elneno.voicechanger.R
import com.elneno.voicechanger.common.MTT
import com.elneno.voicechanger.databinding.ActivityMainBinding
import com.elneno.voicechanger.viewmodels.MainViewModel
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.context.*
import org.robolectric.*
import org.robolectric.shadows.ShadowLooper.idleMainLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @After
    fun tearDown() {
        stopKoin()
        MTT = false
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Reads the private field named binding by reflection, so renaming that field breaks every
     * test that uses b.
     */
    private val MainActivity.b
        get() = javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(this) as ActivityMainBinding

    private fun MainActivity.shown(): List<String?> {
        // Fragment transactions that are committed normally run later on the main thread, so the
        // looper is drained before the fragment list is read.
        idleMainLooper()
        return supportFragmentManager.fragments.filter { !it.isHidden }.map { it.tag }
    }

    @Test
    fun start() {
        assertEquals(MainActivity::class.java.name,
            RuntimeEnvironment.getApplication().run { packageManager.getLaunchIntentForPackage(packageName)!!.component!!.className })
        val a = launch()
        assertSame(GlobalContext.get().get<MainViewModel>(), a.b.mainViewModel)
        // The SYSTEM_UI_FLAG_LIGHT_STATUS_BAR bit must be set on the decor view after launch.
        assertTrue(a.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)
        assertTrue(a.b.mainTabCenterImg.isSelected)
        assertEquals(listOf("VoiceFragment"), a.shown())
    }

    @Test
    fun tabBar() {
        val a = launch()
        a.b.mainTabVp.performClick()
        assertTrue(a.b.lotVp.isAnimating)
        assertEquals(listOf("VpFragment"), a.shown())
        assertEquals(a.getColor(R.color.textColorYellow), a.b.tvVp.currentTextColor)
        a.b.mainTabMe.performClick()
        assertEquals(listOf("MeFragment"), a.shown())
        assertEquals(a.getColor(R.color.textColorTabNormal), a.b.tvVp.currentTextColor)
        // With MTT set, clicks on the tabs must leave only VoiceFragment visible.
        MTT = true
        a.b.mainTabCenter.performClick()
        a.b.mainTabVp.performClick()
        a.b.mainTabMe.performClick()
        assertEquals(listOf("VoiceFragment"), a.shown())
        // Exactly three fragments after all the switching shows that tabs reuse their fragments
        // instead of adding new ones.
        assertEquals(3, a.supportFragmentManager.fragments.size)
    }

    @Test
    fun backPress() {
        val a = launch()
        a.onBackPressed()
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        // Moves the first press 2001 ms into the past, so the next press falls outside the window
        // for the exit prompt.
        a.firstTime -= 2001
        a.onBackPressed()
        assertEquals(2, ShadowToast.shownToastCount())
    }

    @Test
    fun nativeAd() {
        val a = launch()
        val image = a.mAdDialog.findViewById<ImageView>(R.id.native_insert_ad_img)
        val w = a.resources.displayMetrics.widthPixels
        // The ad image must be at least as wide and as tall as the screen width.
        assertTrue(a.mAdDialog.isShowing && image.minimumWidth >= w && image.minimumHeight >= w)
        image.performClick()
        assertFalse(a.mAdDialog.isShowing)
        // Destroying an activity must also dismiss its ad dialog.
        assertFalse(Robolectric.buildActivity(MainActivity::class.java).setup().destroy().get().mAdDialog.isShowing)
    }
}
