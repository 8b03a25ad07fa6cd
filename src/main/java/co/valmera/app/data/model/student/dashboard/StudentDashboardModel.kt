/*
 * Unwraps "data" into a StudentDashboard, or null when the key is absent.
 */
package co.valmera.app.data.model.student.dashboard

import com.google.gson.annotations.SerializedName

class StudentDashboardModel {
    @SerializedName("data")
    var dashboard: StudentDashboard? = null
}
