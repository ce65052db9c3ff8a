/*
 * Three empty fragments; each getInstance returns a new instance on every call, and the test finds
 * them by tag.
 */
package com.elneno.voicechanger.mvvm.ui.fragment

import androidx.fragment.app.Fragment

class VpFragment : Fragment() {
    companion object { fun getInstance() = VpFragment() }
}

class VoiceFragment : Fragment() {
    companion object { fun getInstance() = VoiceFragment() }
}

class MeFragment : Fragment() {
    companion object { fun getInstance() = MeFragment() }
}
