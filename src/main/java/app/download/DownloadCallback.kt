package app.download

/** The end of a file download: the path of the file saved, or why it failed. */
interface DownloadCallback {
    fun onDownloadFailed(errorMessage: String)

    fun onDownloadComplete(downloadFilePath: String)
}
