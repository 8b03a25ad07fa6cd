package co.valmera.app.data.model.base

import permission.Permission

/** One row of the permission dialog: the permission, why it is needed, and its icon. */
class Permissions(
    var permission: Permission? = null,
    var title: String? = null,
    var description: String? = null,
    var icon: Int = 0
)
