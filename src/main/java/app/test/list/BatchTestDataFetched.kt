/*
 * Holds a batch's test list, its student count, and an optional scoreboard summary and footer
 * card.
 */
package app.test.list

import co.valmera.app.data.model.peerchallenge.FooterCard
import co.valmera.app.data.model.peerchallenge.ScoreBoardSummary

data class BatchTestData(
    var testList: List<TestListItem>,
    var studentCount: Int,
    var scoreBoardSummary: ScoreBoardSummary?,
    var canWinCard: FooterCard?
)
