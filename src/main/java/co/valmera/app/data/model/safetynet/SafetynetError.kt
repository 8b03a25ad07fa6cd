package co.valmera.app.data.model.safetynet

class SafetynetError
