/*
 * Gson-mapped model of one configured screen: string-to-string title and description maps,
 * identifiers, position, type, status, icon, the profile and user types it lists, and its nested
 * sections.
 */
package com.api.model.deckingconfig

import com.google.gson.annotations.SerializedName

/**
 * Only description and title lack defaults, so every Kotlin construction must pass both, though
 * either may be null.
 */
data class Screens(
	@SerializedName("description")
	var description: Map<String, String>?,
	@SerializedName("displayAppLogo")
	// is the app logo displayed on this screen
	var displayAppLogo: String? = null,
	@SerializedName("id")
	var id: String? = null,
	@SerializedName("iddeckingscreen")
	var iddeckingscreen: String? = null,
	@SerializedName("profileTypes")
	var profileTypes: ArrayList<String> = ArrayList(),
	@SerializedName("screenPosition")
	var screenPosition: String? = null,
	@SerializedName("screenType")
	var screenType: String? = null,
	@SerializedName("sections")
	var sections: ArrayList<Sections> = ArrayList(),
	@SerializedName("status")
	var status: String? = null,
	@SerializedName("title")
	var title: Map<String, String>?,
	@SerializedName("userTypes")
	var userTypes: ArrayList<String> = ArrayList(),
	@SerializedName("menuIcon")
	var menuIcon: String? = null
) {

	/**
	 * Lists all twelve constructor properties in declaration order, with sections printed through
	 * the string form of Sections.
	 */
	override fun toString(): String {
		return "Screens(description=$description, displayAppLogo=$displayAppLogo, id=$id, iddeckingscreen=$iddeckingscreen, profileTypes=$profileTypes, screenPosition=$screenPosition, screenType=$screenType, sections=$sections, status=$status, title=$title, userTypes=$userTypes, menuIcon=$menuIcon)"
	}
}
