package app.request

/** A JSON request body built key by key. */
class ApiRequestBody : HashMap<String, Any?>()
