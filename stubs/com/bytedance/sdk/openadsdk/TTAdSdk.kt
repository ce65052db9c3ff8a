// Stand-in for the ad SDK (not served): plain local ads.
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.graphics.*
import android.util.Base64
import android.view.*
import java.io.ByteArrayOutputStream

object TTAdSdk {
    fun getAdManager() = this

    /**
     * Does nothing here, unlike the SDK, which may ask for runtime permissions.
     */
    fun requestPermissionIfNecessary(context: Context) {}

    fun createAdNative(context: Context) = TTAdNative()
}

class AdSlot(var codeId: String = "", var adCount: Int = 1, var width: Int = 1, var height: Int = 1) {
    class Builder {
        private val slot = AdSlot()
        fun setCodeId(codeId: String) = apply { slot.codeId = codeId }
        fun setSupportDeepLink(support: Boolean) = this
        fun setAdCount(adCount: Int) = apply { slot.adCount = adCount }
        fun setImageAcceptedSize(width: Int, height: Int) = apply { slot.width = width; slot.height = height }
        fun setNativeAdType(type: Int) = this
        fun build() = slot
    }
}

class TTAdNative {
    interface NativeAdListener {
        fun onNativeAdLoad(ads: List<TTNativeAd>?)
        fun onError(code: Int, message: String)
    }

    /**
     * Calls back at once with locally drawn solid images, one blue PNG as a data URL, where the
     * SDK fetches ads from its server asynchronously.
     */
    fun loadNativeAd(slot: AdSlot, listener: NativeAdListener) {
        if (slot.codeId.isEmpty()) return listener.onError(-1, "empty code id")
        val png = ByteArrayOutputStream()
        solid(slot.width, slot.height, Color.BLUE).compress(Bitmap.CompressFormat.PNG, 100, png)
        val url = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)
        listener.onNativeAdLoad(List(slot.adCount) { TTNativeAd(solid(32, 16, Color.GRAY), listOf(TTImage(url, true))) })
    }

    private fun solid(width: Int, height: Int, color: Int) =
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
}

class TTImage(val imageUrl: String, val isValid: Boolean)

class TTNativeAd(@Transient val adLogo: Bitmap, val imageList: List<TTImage>) {
    interface AdInteractionListener {
        fun onAdShow(ad: TTNativeAd?)
        fun onAdClicked(view: View?, ad: TTNativeAd?)
        fun onAdCreativeClick(view: View?, ad: TTNativeAd?)
    }

    fun registerViewForInteraction(root: ViewGroup, views: List<View>, creatives: List<View>, l: AdInteractionListener) {
        views.forEach { it.setOnClickListener { v -> l.onAdClicked(v, this) } }
        creatives.forEach { it.setOnClickListener { v -> l.onAdCreativeClick(v, this) } }
    }
}
