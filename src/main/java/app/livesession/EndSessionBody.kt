package app.livesession

class EndSessionBody
