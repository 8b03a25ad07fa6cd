/*
 * Declares NoticeHistoryEditModel with no fields, methods or constructor parameters.
 */
package co.valmera.app.data.model.notices.edit

class NoticeHistoryEditModel
