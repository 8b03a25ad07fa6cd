package permissions

/** A runtime permission and whether the user has granted it. */
class Permission(val name: String, val granted: Boolean)
