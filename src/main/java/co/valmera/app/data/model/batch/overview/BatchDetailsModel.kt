/*
 * An empty class with an empty nested LiveCard, distinct from BatchList.LiveCard.
 */
package co.valmera.app.data.model.batch.overview

class BatchDetailsModel {
    class LiveCard
}
