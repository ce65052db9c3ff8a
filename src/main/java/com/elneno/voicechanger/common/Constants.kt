/*
 * Global mutable flag, false by default; tests flip and reset it.
 */
package com.elneno.voicechanger.common

var MTT = false
