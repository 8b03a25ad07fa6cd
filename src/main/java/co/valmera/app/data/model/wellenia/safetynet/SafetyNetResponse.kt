package co.valmera.app.data.model.wellenia.safetynet

class SafetyNetResponse
