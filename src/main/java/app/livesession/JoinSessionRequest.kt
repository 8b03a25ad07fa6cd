package app.livesession

class JoinSessionRequest
