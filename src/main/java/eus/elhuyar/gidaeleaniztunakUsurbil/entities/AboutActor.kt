/*
 * Holds one contact entry's details as nullable strings, all of them null until set.
 */
package eus.elhuyar.gidaeleaniztunakUsurbil.entities

data class AboutActor(
    var type: String? = null,
    var name: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var link: String? = null,
    var address: String? = null,
    var image: String? = null,
    var postal: String? = null
)
