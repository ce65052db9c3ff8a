/*
 * Empty ViewModel, held as a Koin singleton registered in App.
 */
package com.elneno.voicechanger.viewmodels

import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel()
