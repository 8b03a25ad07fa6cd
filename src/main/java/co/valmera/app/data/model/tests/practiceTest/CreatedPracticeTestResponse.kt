package co.valmera.app.data.model.tests.practiceTest

class CreatedPracticeTestResponse
