package co.valmera.app.data.model.wellenia

class LiveClassResponse
