package co.valmera.app.data.model.chatV2.events

class DownloadSocketEvent
