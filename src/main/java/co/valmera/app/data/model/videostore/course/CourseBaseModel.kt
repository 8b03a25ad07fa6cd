package co.valmera.app.data.model.videostore.course

class CourseBaseModel
