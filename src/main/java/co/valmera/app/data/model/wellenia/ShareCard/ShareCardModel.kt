package co.valmera.app.data.model.wellenia.ShareCard

class ShareCardModel
