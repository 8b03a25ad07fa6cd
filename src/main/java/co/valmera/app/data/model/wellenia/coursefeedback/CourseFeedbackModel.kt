package co.valmera.app.data.model.wellenia.coursefeedback

class CourseFeedbackModel
