package onboarding

import app.base2.BaseView

/** What a screen asks of its OnboardingPresenter; ActivityModule binds OnboardingPresenter to it. */
interface OnboardingContract<V : OnboardingView> : BaseView<V>
