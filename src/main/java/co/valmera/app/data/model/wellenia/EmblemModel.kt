package co.valmera.app.data.model.wellenia

class EmblemModel
