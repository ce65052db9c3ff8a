/*
 * Initializes RxTool with the application context, then starts Koin with one module holding a
 * single shared MainViewModel.
 */
package com.elneno.voicechanger

import android.app.Application
import com.elneno.voicechanger.viewmodels.MainViewModel
import com.vondear.rxtool.RxTool
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        RxTool.init(this)
        startKoin {
            androidContext(this@App)
            // single makes every Koin lookup return one instance, which the test compares with the
            // binding's view model.
            modules(module { single { MainViewModel() } })
        }
    }
}
