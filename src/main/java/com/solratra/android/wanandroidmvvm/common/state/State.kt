/*
 * Bundles a StateType with an optional message and two integer fields.
 */
package com.solratra.android.wanandroidmvvm.common.state

/**
 * All fields are mutable; origin defaults to -1, tip to 0.
 */
data class State(var code: StateType, var message: String = "",
                 var tip: Int = 0, var origin: Int = -1)
