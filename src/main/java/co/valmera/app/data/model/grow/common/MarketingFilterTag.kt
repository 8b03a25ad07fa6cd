package co.valmera.app.data.model.grow.common

class MarketingFilterTag
