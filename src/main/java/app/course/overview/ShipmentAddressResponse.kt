package app.course.overview

class ShipmentAddressResponse
