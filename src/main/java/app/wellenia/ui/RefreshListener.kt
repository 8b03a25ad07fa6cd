/*
 * Single-method callback contract, with no arguments or result, for requesting a refresh.
 */
package app.wellenia.ui

interface RefreshListener {
  fun refresh()
}
