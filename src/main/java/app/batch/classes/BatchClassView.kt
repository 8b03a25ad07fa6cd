/*
 * Callbacks the presenter invokes when loads, class creation or updates finish.
 */
package app.batch.classes

import app.base2.ScreenView

interface BatchClassView : ScreenView {

    fun onFacultiesLoaded()

    fun onSubjectsLoaded()

    fun onLoadError()

    fun onClassAdded()

    fun onClassUpdated()

}
