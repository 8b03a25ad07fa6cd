/*
 * Maps a contact's name, mobile and email strings from JSON. Any key that is missing leaves its
 * field null.
 */
package co.valmera.app.data.model.contact

import com.google.gson.annotations.SerializedName

class ContactModel {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("mobile")
    var mobile: String? = null
    @SerializedName("email")
    var email: String? = null
}
