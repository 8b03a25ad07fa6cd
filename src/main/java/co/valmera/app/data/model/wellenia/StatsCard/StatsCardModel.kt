package co.valmera.app.data.model.wellenia.StatsCard

class StatsCardModel
