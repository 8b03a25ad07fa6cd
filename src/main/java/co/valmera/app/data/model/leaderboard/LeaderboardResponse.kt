/*
 * Declares LeaderboardResponse as an empty class that stores nothing.
 */
package co.valmera.app.data.model.leaderboard

class LeaderboardResponse
