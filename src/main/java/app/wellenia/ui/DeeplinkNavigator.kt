/*
 * Callback contract for moving between two deeplink targets and dismissing a loader.
 */
package app.wellenia.ui

import co.valmera.app.data.model.common.deeplink.DeeplinkModel

interface DeeplinkNavigator
{
    fun navigateBetween(from:DeeplinkModel,to:DeeplinkModel)
    fun hideLoader()
}
