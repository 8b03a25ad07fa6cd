package onboarding

import app.base2.ScreenView

/** The screen that OnboardingPresenter reports to. */
interface OnboardingView : ScreenView
