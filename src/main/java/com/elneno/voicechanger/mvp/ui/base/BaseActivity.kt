/*
 * Base activity whose onCreate calls the subclass's initView right after super.onCreate.
 */
package com.elneno.voicechanger.mvp.ui.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

abstract class BaseActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    abstract fun initView()
}
