package co.valmera.app.data.model.peerchallenge

class ScoreBoardCard
