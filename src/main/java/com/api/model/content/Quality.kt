/*
 * Pairs an integer name with a text description; unlike its neighbours, it is not Parcelable.
 */
package com.api.model.content

import androidx.annotation.Keep

@Keep
data class Quality(val name:Int,val description:String)
