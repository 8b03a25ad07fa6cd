package app.di.factory

import app.base2.ScreenView

/** The screen that StaffPresenter reports to. */
interface StaffView : ScreenView
