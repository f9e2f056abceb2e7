/*
 * Gson-mapped metadata for a decking configuration: its name, id and version, plus list-valued
 * fields for country, device OS, device type and region.
 */
package com.api.model.deckingconfig

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so the class also gets a no-argument constructor; the lists start
 * empty and the strings start null.
 */
data class DeckingDetails(
	@SerializedName("configName")
	var configName: String? = null,
	@SerializedName("country")
	var country: ArrayList<String> = ArrayList(),
	@SerializedName("deckingconfigid")
	var deckingconfigid: String? = null,
	@SerializedName("deviceOS")
	var deviceOS: ArrayList<String> = ArrayList(),
	@SerializedName("deviceType")
	var deviceType: ArrayList<String> = ArrayList(),
	@SerializedName("region")
	var region: ArrayList<String> = ArrayList(),
	@SerializedName("version")
	var version: String? = null

) {
	/**
	 * Includes every constructor property, so the lists print in ArrayList bracket form.
	 */
	override fun toString(): String {
		return "DeckingDetails(configName=$configName, country=$country, deckingconfigid=$deckingconfigid, deviceOS=$deviceOS, deviceType=$deviceType, region=$region, version=$version)"
	}
}
