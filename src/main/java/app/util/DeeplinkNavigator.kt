package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.ui.dashboard.HomeActivity
import co.thanos.kftpn.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import stubs.signin.SignInActivity

/**
 * Opens the app's screens from deeplinks. A deeplink names its screen (`screen`, e.g. SCREEN_HOME,
 * COURSE_DETAILS, ZOOM_LIVE) and carries that screen's params (paramOne ...); tabs, home cards and
 * other screens hand their deeplinks here. Each screen that has joined the app is listed in
 * [DeeplinkRouter.createIntent]; a deeplink to any other screen opens nothing and says so in a toast.
 */
object DeeplinkNavigator {

    val router get() = DeeplinkRouter

    fun navigate(context: Context, model: DeeplinkModel, source: Any? = null) = DeeplinkRouter.openDeeplink(context, model, source)

    fun open(context: Context, model: DeeplinkModel, source: Any? = null) = DeeplinkRouter.openDeeplink(context, model, source)

    fun openDeeplink(context: Context, model: DeeplinkModel, source: Any? = null) = DeeplinkRouter.openDeeplink(context, model, source)

    fun buildIntent(context: Context, model: DeeplinkModel): Intent? = DeeplinkRouter.createIntent(context, model)

    fun openHelpVideo(context: Context, helpVideo: HelpVideoData) = DeeplinkRouter.openHelpVideo(context, helpVideo)

    /** Stores a new access token (the data manager reads it as getAccessToken()). */
    fun saveLanguageCode(accessToken: String) {
        ValmeraApplication.getInstance().dataManager.setAccessToken(accessToken)
    }

    object DeeplinkRouter {

        /** The intent of the screen that [model] names, with its params; null for a screen the app doesn't have. */
        fun createIntent(context: Context, model: DeeplinkModel): Intent? {
            val intent = when (model.screen) {
                "SCREEN_HOME" -> Intent(context, HomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                "UTIL_LOGIN_REGISTRATION" -> Intent(context, SignInActivity::class.java)
                "SCREEN_TEST_PERFORMANCE" -> Intent(context, app.rennolix.RennoLixActivity::class.java)
                "SCREEN_ASSIGN_TEST" -> Intent(context, valvorix.AssignTestActivity::class.java)
                "SCREEN_EDIT_SHARED_TEST" -> Intent(context, app.freetest.EditSharedTestActivity::class.java)
                "SCREEN_PRACTICE_TEST" -> Intent(context, co.valmera.app.ui.tutor.testdetails.testupdate.UpdateTestActivity::class.java)
                "SCREEN_TIMETABLE" -> Intent(context, timetable.TimetableActivity::class.java)
                "SCREEN_ASSIGNMENTS" -> Intent(context, app.assignments.ui.AssignmentsActivity::class.java)
                "MM_LIVE", "MM_LIVE_NEW" -> Intent(context, app.livesession.LiveSessionActivity::class.java)
                "SCREEN_BATCH_HOMEWORK" -> Intent(context, app.homework.assignments.HomeworkActivity::class.java).putExtra("PARAM_BATCH_CODE", model.paramThree).putExtra("PARAM_BATCH_OWNER_ID", model.paramFour?.toIntOrNull() ?: -1)
                "ZOOM_LIVE" -> Intent(context, co.valmera.app.ui.tutor.zoom.SelectBatchesCoursesActivity::class.java).putExtra("PARAM_BATCHES", model.paramOne).putExtra("PARAM_COURSES", model.paramTwo)
                    .putExtra("PARAM_DEEP_LINK", DeeplinkModel().apply { screen = "ZOOM_V2_LIVE_SETUP"; paramTwo = ZOOM_SIGN_IN_URL } as android.os.Parcelable)
                "AGORA_NEW", "AGORA_LIVE" -> co.valmera.app.ui.common.renleRel.AgoraRenleRelActivity.createIntent(context, app.util.AppConstants.SourceType.BATCH.value.toString(), model.paramOne.toString(), app.util.AppConstants.LiveClassType.AGORA.liveClassType, null)
                "SCREEN_GROW" -> Intent(context, calsalor.TutorDashboardActivity::class.java)
                "SCREEN_MY_BATCHES", "SCREEN_BATCHES" -> Intent(context, student.batches.StudentBatchesActivity::class.java)
                "SCREEN_STORE" -> Intent(context, app.store.StoreActivity::class.java)
                "COURSE_DETAILS" -> Intent(context, app.course.overview.CourseOverviewActivity::class.java)
                "SCREEN_CATEGORY_SELECTION", "SCREEN_SUBJECT_SELECTION" -> Intent(context, app.category.CategorySheetActivity::class.java).putExtra(app.category.CategorySheetActivity.SCREEN, model.screen)
                "SCREEN_PAYMENTS" -> Intent(context, co.valmera.app.ui.common.userprofile.paymentsfragment.PaymentsActivity::class.java)
                "SCREEN_MATERIAL" -> co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity.newIntent(context, null, 0, null, null, true, "SCREEN_MATERIAL", null, true)
                "SCREEN_HOMEWORK_DETAILS" -> Intent(context, co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity::class.java).putExtra("PARAM_HOMEWORK_ID", model.paramOne?.toIntOrNull() ?: -1)
                "ZOOM_V2_LIVE_SETUP" -> co.valmera.app.ui.common.aboutus.CommonWebViewActivity.launchIntent(context, model.paramTwo)
                "SCREEN_NOTIFICATIONS" -> Intent(context, notifications.NotificationsActivity::class.java)
                // the share card: its text (paramOne) goes to the system's share sheet, as ShareUtils shares
                "SCREEN_SHARE_APP" -> Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, model.paramOne), context.getString(R.string.share))
                "SCREEN_BATCH_DETAILS" -> Intent(context, co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity::class.java).putExtra("PARAM_BATCH_CODE", model.paramOne)
                else -> return null
            }
            return intent.putExtra(PARAM_ONE, model.paramOne).putExtra(PARAM_TWO, model.paramTwo)
        }

        /** Opens the screen that [model] names; [source] tells where the deeplink was tapped. */
        fun openDeeplink(context: Context, model: DeeplinkModel, source: Any? = null) {
            val intent = createIntent(context, model)
            if (intent == null) {
                Toast.makeText(context, context.getString(R.string.screen_not_available), Toast.LENGTH_SHORT).show()
                return
            }
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // the Zoom sign-in hands its code back to the screen that asked (request 10001)
            if (model.screen == "ZOOM_V2_LIVE_SETUP" && context is Activity) context.startActivityForResult(intent, 10001)
            else context.startActivity(intent)
        }

        fun navigate(context: Context, model: DeeplinkModel, source: Any? = null) = openDeeplink(context, model, source)

        fun route(context: Context, model: DeeplinkModel, source: Any? = null) = openDeeplink(context, model, source)

        /** Plays a help video: opens the screen its deeplink names. */
        fun openHelpVideo(context: Context, helpVideo: HelpVideoData) {
            helpVideo.deeplink?.let { openDeeplink(context, it) }
        }
    }

    const val PARAM_ONE = "PARAM_ONE"
    const val PARAM_TWO = "PARAM_TWO"
    /** Zoom's sign-in page, which sends the signed-in tutor back with an authorisation code. */
    const val ZOOM_SIGN_IN_URL = "https://zoom.us/oauth/authorize?response_type=code"
}

typealias DeeplinkRouter = DeeplinkNavigator.DeeplinkRouter
