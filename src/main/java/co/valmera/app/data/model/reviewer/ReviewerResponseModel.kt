package co.valmera.app.data.model.reviewer

class ReviewerResponseModel
