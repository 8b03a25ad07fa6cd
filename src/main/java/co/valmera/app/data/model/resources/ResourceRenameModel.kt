package co.valmera.app.data.model.resources

/** The outcome of a rename, built on this device: the new name, the server's message, the row. */
class ResourceRenameModel(
    var updatedName: String? = null,
    var responseMessage: String? = null,
    var renamedItemPosition: Int = 0
)
