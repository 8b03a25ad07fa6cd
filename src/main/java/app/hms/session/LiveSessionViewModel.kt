package app.hms.session

/** The live class's view model under the name the polls panel gives it. */
typealias LiveSessionViewModel = ActivityViewModel
