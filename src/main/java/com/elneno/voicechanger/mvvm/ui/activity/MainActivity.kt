/*
 * Hosts the app's three-tab main screen and shows one native pop-up ad at start. onCreate inflates
 * the data-bound layout, gives it the injected MainViewModel, asks the ad SDK for permissions and
 * starts an ad load. initView wires three tab buttons; each restyles the tab bar and calls
 * setContainer with index 0, 1 or 2 into the lazily built fragment list. setContainer adds each
 * fragment once under its class-name tag and afterwards only shows or hides it. When an ad
 * arrives, showAd builds mAdDialog, and onDestroy dismisses that dialog if it was ever created.
 */
package com.elneno.voicechanger.mvvm.ui.activity

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeAd
import com.google.gson.Gson
import com.vondear.rxtool.RxBarTool
import com.vondear.rxtool.view.RxToast
import com.elneno.voicechanger.R
import com.elneno.voicechanger.common.MTT
import com.elneno.voicechanger.databinding.ActivityMainBinding
import com.elneno.voicechanger.mvp.ui.base.BaseActivity
import com.elneno.voicechanger.mvvm.ui.fragment.MeFragment
import com.elneno.voicechanger.mvvm.ui.fragment.VoiceFragment
import com.elneno.voicechanger.mvvm.ui.fragment.VpFragment
import com.elneno.voicechanger.viewmodels.MainViewModel
import org.jetbrains.anko.textColorResource
import org.koin.android.ext.android.inject
import java.io.ByteArrayOutputStream

class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding

    private val mainViewModel: MainViewModel by inject()

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press is always more than 2000 ms later.
     */
    var firstTime: Long = 0

    /**
     * Assigned only in showAd, so onDestroy must check isInitialized before touching it.
     */
    lateinit var mAdDialog: Dialog

    /**
     * The list order fixes the indexes setContainer uses: 0 is VpFragment, 1 VoiceFragment, 2
     * MeFragment.
     */
    private val mainFragments: ArrayList<Fragment> by lazy {
        arrayListOf(
            VpFragment.getInstance(),
            VoiceFragment.getInstance(),
            MeFragment.getInstance()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        binding = ActivityMainBinding.inflate(layoutInflater, null, false)

        binding.mainViewModel = mainViewModel

        setContentView(binding.root)

        super.onCreate(savedInstanceState)

        val fragmentTransaction = supportFragmentManager.beginTransaction()
        for (fragment in supportFragmentManager.fragments) {
            fragmentTransaction.remove(fragment)
        }

        RxBarTool.StatusBarLightMode(this);

        TTAdSdk.getAdManager().requestPermissionIfNecessary(this)

        // The request is asynchronous; the dialog appears later from the listener, and only if at
        // least one ad comes back.
        loadInteractionAd("YOUR_AD_CODE_ID");


    }


    override fun initView() {

        binding.mainTabVp.setOnClickListener {
            // While MTT is true this tab ignores clicks, so the current tab stays selected.
            if (MTT) {
                return@setOnClickListener
            }
            // Highlights this tab and resets the others; the Mine animation is cancelled and
            // rewound to frame 0 so it replays from the start next time.
            binding.lotVp.playAnimation()
            binding.tvVp.textColorResource = R.color.textColorYellow

            binding.tvMine.textColorResource = R.color.textColorTabNormal
            binding.mainTabCenterImg.isSelected = false
            binding.lotMine.cancelAnimation()
            binding.lotMine.frame = 0

            setContainer(0)
        }
        binding.mainTabCenter.setOnClickListener {
            // The center tab has no MTT check and clears both side tabs' colours and animations.
            binding.tvVp.textColorResource = R.color.textColorTabNormal
            binding.tvMine.textColorResource = R.color.textColorTabNormal

            binding.lotVp.cancelAnimation()
            binding.lotMine.cancelAnimation()
            binding.lotVp.frame = 0
            binding.lotMine.frame = 0

            binding.mainTabCenterImg.isSelected = true

            setContainer(1)
        }
        binding.mainTabMe.setOnClickListener {

            if (MTT) {
                return@setOnClickListener
            }
            binding.lotMine.playAnimation()
            binding.tvMine.textColorResource = R.color.textColorYellow

            binding.tvVp.textColorResource = R.color.textColorTabNormal
            binding.mainTabCenterImg.isSelected = false
            binding.lotVp.cancelAnimation()
            binding.lotVp.frame = 0
            setContainer(2)
        }
        // Runs the center tab's listener on start, so VoiceFragment at index 1 is the first
        // fragment shown.
        binding.mainTabCenter.performClick()
    }


    private fun setContainer(currentPosition: Int) {

        val currentFragment = mainFragments[currentPosition]
        val fragmentTransaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.fade_in,
                R.anim.fade_out,
                R.anim.fade_in,
                R.anim.fade_out
            )
        // The simple class name is the tag, so each fragment type is added once; the first tap on
        // the Me tab adds MeFragment under tag "MeFragment", and later taps only show it.
        val fragmentTag = currentFragment.javaClass.simpleName
        if (supportFragmentManager.findFragmentByTag(fragmentTag) == null) {
            fragmentTransaction.add(R.id.fragment, currentFragment, fragmentTag)
        }
        //显示当前fragment，隐藏其他fragment
        for (fragment in supportFragmentManager.fragments) {
            // A fragment added in this same transaction is not in the list yet, so it stays
            // visible through the add while every earlier fragment without the matching tag is
            // hidden.
            if (fragmentTag == fragment.tag) {
                fragmentTransaction.show(fragment)
            } else {
                fragmentTransaction.hide(fragment)
            }
        }
        // Lets the tab switch go through even after state has been saved, at the cost of that
        // change not being restored.
        fragmentTransaction.commitAllowingStateLoss()
    }


    override fun onBackPressed() {
        // Two presses within 2000 ms exit the process: presses at 10000 and 11500 differ by 1500,
        // so the second exits, while a press at 12500 after one at 10000 shows the toast again and
        // restarts the window.
        val secondTime = System.currentTimeMillis()
        if (secondTime - firstTime > 2000) {
            RxToast.showToast("再按一次退出应用")
            firstTime = secondTime
            return
        } else {
            System.exit(1)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Dismissing here keeps the dialog from outliving the activity window.
        if (::mAdDialog.isInitialized) mAdDialog.dismiss()
        super.onDestroy()
    }

    private fun loadInteractionAd(codeId: String) {
        val adSlot = AdSlot.Builder()
            .setCodeId(codeId)
            .setSupportDeepLink(true)
            .setAdCount(1)
            .setImageAcceptedSize(600, 600)
            .setNativeAdType(2)
            .build()
        TTAdSdk.getAdManager().createAdNative(this)
            .loadNativeAd(adSlot, object : TTAdNative.NativeAdListener {
                override fun onNativeAdLoad(ads: List<TTNativeAd>?) {
                    Log.i("onNativeAdLoad", Gson().toJson(ads))
                    // A null or empty list means no ad; only the first entry is shown, matching
                    // the single ad requested.
                    if (ads == null || ads.isEmpty()) return
                    showAd(ads[0])
                }
                override fun onError(code: Int, message: String) {
                    Log.i("onError", "load error : $code, $message")
                }
            })
    }

    private fun showAd(ad: TTNativeAd) {
        // The load callback can arrive after the activity is gone, and a dialog needs a live
        // activity.
        if (isDestroyed) return
        Log.i("onNativeAdLoad", Gson().toJson(ad))
        mAdDialog = Dialog(this, R.style.native_insert_dialog)
        mAdDialog.setCancelable(true)
        mAdDialog.setContentView(R.layout.native_insert_ad_layout)

        val container = mAdDialog.findViewById<ViewGroup>(R.id.native_insert_ad_root)
        val image = mAdDialog.findViewById<ImageView>(R.id.native_insert_ad_img)

        // The ad image is sized as a square of screen width, falling back to 0 if metrics are
        // missing.
        val w = resources.displayMetrics?.widthPixels ?: 0

        image.maxWidth = w
        image.minimumWidth = w
        image.minimumHeight = w

        val logo = mAdDialog.findViewById<ImageView>(R.id.native_insert_ad_logo)
        // The logo bitmap is PNG-encoded into bytes so Glide can load it; any failure just leaves
        // the logo empty, and the stream is closed either way.
        val outputStream = ByteArrayOutputStream()
        try {
            ad.adLogo.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
            Glide.with(this).load(outputStream.toByteArray()).into(logo)
        } catch (e: Exception) {
            //ignore exception
        } finally {
            try {
                outputStream.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The image is passed as both the clickable and the creative view, and a click through
        // either callback closes the dialog.
        ad.registerViewForInteraction(container, listOf(image), listOf(image), object : TTNativeAd.AdInteractionListener{
            override fun onAdShow(ad: TTNativeAd?) {}
            override fun onAdCreativeClick(view: View?, ad: TTNativeAd?) {
                mAdDialog.dismiss()
            }
            override fun onAdClicked(view: View?, ad: TTNativeAd?) {
                mAdDialog.dismiss()
            }
        })

        // Only the first image is loaded, and only when it is valid; otherwise the dialog shows
        // with the image left empty.
        if (ad.imageList != null && ad.imageList.isNotEmpty()) {
            val imageItem = ad.imageList[0]
            if (imageItem != null && imageItem.isValid) {
                Glide.with(this).load(imageItem.imageUrl).into(image)
            }
        }

        mAdDialog.show()
    }
}
