package app.wellenia.ui

import app.util.AppLogger

/**
 * Reports the throwable as a new exception carrying its message.
 */
object ExceptionReporter : Function1<Throwable, Unit> {
  /**
   * The original throwable's type and stack trace are dropped; only its message is kept, and that
   * message may be null.
   */
  override fun invoke(error: Throwable) {
    AppLogger.w(Exception(error.message))
  }
}
