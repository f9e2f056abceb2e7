/*
 * Gson-mapped root of a decking configuration, pairing one details block with the list of screens
 * it configures.
 */
package com.api.model.deckingconfig

import com.google.gson.annotations.SerializedName

data class DeckingConfig(
	@SerializedName("deckingDetails")
	var deckingDetails: DeckingDetails? = DeckingDetails(),
	@SerializedName("screens")
	var screens: ArrayList<Screens> = ArrayList()
) {
	/**
	 * Prints the nested details and screens through their own string forms.
	 */
	override fun toString(): String {
		return "DeckingConfig(deckingDetails=$deckingDetails, screens=$screens)"
	}
}
