/*
 * Shows the update feed for one course: counts of videos, files and tests, the last-modified time,
 * and a list of changed content items. The course id is read from the arguments in onAttach. Each
 * reload goes through the view model's loadQuasaLix, and its result comes back through the
 * getQuasaLix LiveData into showQuasaLix and the adapter. Taps on list items come back through the
 * adapter callbacks, which open a player, a PDF viewer, a native test screen or a CMS web view
 * depending on the content's fields. The host activity must implement FragmentListener, which
 * progress saving relies on.
 */
package app.quasalix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.CourseUpdatesAdapter
import analytics.AnalyticsTracker
import app.base2.PermissionFragment
import app.base2.Status
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.contentupdates.GetQuasaLixModel.CourseUpdateBaseModel
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.thanos.kftpn.R
import databinding.CourseUpdatesBinding
import app.util.AppConstants
import app.util.CommonUtils
import app.util.DateFormatter
import app.util.TbTestUtil
import util.extractVideoId
import util.toSourceType

class QuasaLixFragment : PermissionFragment(), CourseUpdatesAdapter.AdapterListener {

    /**
     * Created in onCreateView after injection, so setupViews and every callback that uses it must
     * run after that point.
     */
    lateinit var viewModel: QuasaLixViewModel
    private lateinit var binding: CourseUpdatesBinding
    var adapter: CourseUpdatesAdapter? = null
    /**
     * Stays -1 until onAttach reads the "course_id" argument. A value of -1 makes
     * setupSolutionButton skip loading. If arguments exist but lack the key, Bundle.getInt gives 0
     * instead.
     */
    var courseId: Int? = -1
    var courseName: String = ""

    companion object {
        fun newInstance(courseId: Int, courseName: String): QuasaLixFragment {
            // The "course_id" key here must match the key onAttach reads back.
            QuasaLixFragment().also { fragment ->
                val args = Bundle()
                args.putInt("course_id", courseId)
                args.putString("PARAM_COURSE_NAME", courseName)
                fragment.arguments = args
                return fragment
            }
        }
    }

    var listener: FragmentListener? = null

    interface FragmentListener {
        // Not getUserId: an activity (the host) already has a hidden Context.getUserId(): Int.
        fun getCurrentUserId(): Long
        fun saveContentProgress(contId: Int, userId: Long, courseId: Int, contentName: String)
    }

    override fun setupViews(view: View?) {
        // Pull-to-refresh reloads the same course, and the spinner is cleared in showQuasaLix once
        // data arrives.
        binding.srlRefreshContent.setOnRefreshListener {
            setupSolutionButton()
        }
        setupSolutionButton()
        observeViewModel()
        initAdapter()
    }

    private fun initAdapter() {
        ViewCompat.setNestedScrollingEnabled(binding.rvContentUpdates, false)
        // With a null courseId no adapter is built, and the list has nothing to show.
        adapter = courseId?.let {
            CourseUpdatesAdapter(ArrayList(), this, true, viewModel.isTutor(), it)
        }
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvContentUpdates.layoutManager = layoutManager
        binding.rvContentUpdates.adapter = adapter
        // Load again once the list has been scrolled to its bottom
        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener {
            val contentList: View = binding.nestedScrollView.findViewById(R.id.rv_content_updates)
            // This is zero exactly when the list's bottom edge meets the viewport's bottom. For
            // example, a bottom of 2000 with a height of 800 and scrollY of 1200 triggers a load.
            // The isLoading and isHasMore checks stop duplicate or useless requests while the user
            // stays at the bottom.
            if (contentList.bottom - (binding.nestedScrollView.height + binding.nestedScrollView.scrollY) == 0) {
                if (viewModel.isLoading.not())
                    if (viewModel.isHasMore)
                        setupSolutionButton()
            }
        }
    }

    private fun observeViewModel() {
        // Loading and error states only toggle the progress indicator. A success with null data
        // changes nothing on screen.
        viewModel.getQuasaLix.observe(viewLifecycleOwner, Observer { it ->
            when (it.status) {
                Status.LOADING -> {
                    showProgress()
                }
                Status.ERROR -> {
                    hideProgress()
                }
                Status.SUCCESS -> {
                    hideProgress()
                    it.data?.let {
                        showQuasaLix(it)
                    }
                }
            }
        })

        // A successful course-status result reloads the updates and tells other screens to
        // refresh. A success with null data triggers nothing.
        viewModel.courseStatusLiveData.observe(viewLifecycleOwner, Observer {
            when (it.status) {
                Status.LOADING -> {
                    showProgress()
                }
                Status.ERROR -> {
                    hideProgress()
                }
                Status.SUCCESS -> {
                    hideProgress()
                    it.data?.let {
                        refreshContent()
                    }
                }
            }
        })
    }

    private fun refreshContent() {
        setupSolutionButton()
        // Other components registered on LocalBroadcastManager for this action receive it and can
        // refresh their own content.
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(
            Intent("INTENT_FILTER_REFRESH_CONTENT")
        )
    }

    private fun setupSolutionButton() {
        // Each call starts a fresh loadQuasaLix request and re-attaches the button listener. The
        // lambda captures the course id, so the click calls loadOnlineCourses with that same id.
        courseId?.run {
            if (this != -1) {
                viewModel.loadQuasaLix(this)
                binding.buttonSolution.setOnClickListener {
                    viewModel.loadOnlineCourses(this)
                }
            }
        }
    }

    private fun showQuasaLix(courseUpdate: CourseUpdateBaseModel?) {
        // The refresh spinner is stopped before the null check, so it clears even when the data is
        // null.
        if (binding.srlRefreshContent.isRefreshing)
            binding.srlRefreshContent.isRefreshing = false
        courseUpdate ?: return
        // An empty update list shows only the no-updates layout and skips bindMetaData, so the
        // counts and adapter keep their previous values.
        if (courseUpdate.contentUpdates.isEmpty()) {
            binding.includeSolutions.container.visibility = View.GONE
            binding.noUpdatesLayout.visibility = View.VISIBLE
            binding.contentUpdatesLayout.visibility = View.GONE
            return
        }
        binding.includeSolutions.container.visibility = View.GONE
        binding.noUpdatesLayout.visibility = View.GONE
        binding.contentUpdatesLayout.visibility = View.VISIBLE
        bindMetaData(courseUpdate)
    }

    private fun bindMetaData(courseUpdate: CourseUpdateBaseModel) {
        // The time is parsed as an ISO-8601 UTC timestamp with milliseconds and shown in
        // DateFormatter.outputFormat. A missing or empty value leaves the previous text in place.
        courseUpdate.metaData?.lastModified?.let {
            if (it.isNotEmpty())
                binding.tvWeeksUpdates.text = DateFormatter.convertDate(
                    it,
                    "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                    DateFormatter.outputFormat
                )
        }
        // If metaData or resources is null, the %d conversion receives null and Java's formatter
        // prints "null" in place of a number.
        binding.tvVideos.text = String.format("%d\nVideo(s)", courseUpdate.metaData?.resources?.videos)
        binding.tvFiles.text = String.format("%d\nFile(s)", courseUpdate.metaData?.resources?.files)
        binding.tvTests.text = String.format("%d\nTest(s)", courseUpdate.metaData?.resources?.tests)
        adapter?.updateContents(courseUpdate.contentUpdates)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time, so a host without FragmentListener is caught before any click
        // handler uses the listener.
        listener =
            if (context is FragmentListener) context
            else throw RuntimeException(
                context.toString() + " must implement QuasaLixFragment.FragmentListener"
            )
        arguments?.getInt("course_id")?.let {
            this.courseId = it
        }
    }

    override fun onContentSelected(contentBaseModel: ContentBaseModel) {
        // The non-null assertions throw if the content has no id or name, or if courseId is null.
        listener!!.saveContentProgress(
            contentBaseModel.id!!,
            listener!!.getCurrentUserId(),
            courseId!!,
            contentBaseModel.name!!
        )
    }

    override fun onContentPreview(contentBaseModel: ContentBaseModel) {
    }

    override fun onContentUpdated(contentBaseModel: ContentBaseModel, isShowLife: Boolean) {
    }

    override fun onContentTap(contentBaseModel: ContentBaseModel, isBookmarked: Boolean) {
        // The isBookmarked value is passed on as the isShowLife flag to onContentUpdated, which is
        // empty here.
        onContentUpdated(contentBaseModel, isBookmarked)
    }

    override fun onContentDownloaded(context: Context, contentItem: ContentBaseModel) {}

    override fun onContentClick(contentBaseModel: ContentBaseModel) {
        playContent(contentBaseModel)
    }

    override fun onContentError(
        contentBaseModel: ContentBaseModel,
        errorCode: Int,
        errorMsg: String?
    ) {
    }

    override fun onContentShared(contentBaseModel: ContentBaseModel) {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CourseUpdatesBinding.inflate(inflater, container, false)
        val view = binding.root
        setupRootView(view)
        // buildComponent().inject in setupRootView must run first, because vmFactory comes from
        // that injection.
        viewModel = ViewModelProvider(this, vmFactory).get(QuasaLixViewModel::class.java)
        return view
    }

    private fun setupRootView(view: View) {
        buildComponent().inject(this)
        parentView = view as ViewGroup
    }

    override fun playContent(contentBaseModel: ContentBaseModel) {
        // The source type is set before any branch, so every player screen receives content tagged
        // as coming from a course.
        contentBaseModel.sourceType = AppConstants.SourceType.COURSE.value.toSourceType()
        when {
            // The match is case-sensitive, so a videoType differing only in case falls through to
            // the default branch.
            contentBaseModel.videoType.equals(CommonUtils.VideoHostType.YOUTUBE.type, ignoreCase = false) -> {
                startActivity(
                    Intent(context, PlayVideoActivity::class.java)
                        .putExtra("PARAM_SOURCE", "Course")
                        .putExtra("PARAM_SOURCE_ID", "$courseId")
                        .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                        .putExtra(
                            "PARAM_VIDEO_ID",
                            contentBaseModel.url.extractVideoId()
                        )
                )
            }
            contentBaseModel.videoType.equals(CommonUtils.VideoHostType.EXO_HOSTED.type, ignoreCase = false) -> {
                // A video watched to the end restarts from the beginning. For example, a lastSeek
                // of 90000 with a duration of 90000 is reset to 0. A null lastSeek is left as is.
                val lastPosition = contentBaseModel.lastSeek
                val totalDuration = contentBaseModel.durationInMiliSecond
                if (lastPosition != null && lastPosition == totalDuration) {
                    contentBaseModel.lastSeek = 0L
                }
                // Sets the content's course id for the player, or -1 when the fragment has none.
                contentBaseModel.courseId = courseId ?: -1
                startActivityForResult(
                    OnlineExoPlayerActivity.createIntent(
                        requireContext(),
                        contentBaseModel,
                        1
                    ),
                    71
                )
            }
            else -> {
                // Any other video type gets the same reset-and-launch handling as EXO_HOSTED,
                // using request code 71.
                val lastPosition = contentBaseModel.lastSeek
                val totalDuration = contentBaseModel.durationInMiliSecond
                if (lastPosition != null && lastPosition == totalDuration) {
                    contentBaseModel.lastSeek = 0L
                }
                contentBaseModel.courseId = courseId ?: -1
                startActivityForResult(
                    OnlineExoPlayerActivity.createIntent(
                        requireContext(),
                        contentBaseModel,
                        1
                    ),
                    71
                )
            }
        }
    }

    override fun onPdfClick(contentBaseModel: ContentBaseModel) {
        startActivity(
            Intent(
                context,
                PdfViewerActivity::class.java
            ).putExtra(
                "PARAM_DOC_URL",
                contentBaseModel.url
            )
        )
    }

    override fun onAttemptTestClick(contentBaseModel: ContentBaseModel, isForAttempts: Boolean) {
        val eventProps = HashMap<String, Any>()
        // The analytics course id comes from the content model, not from this fragment's courseId.
        // Name fields are added only when they are non-null.
        eventProps["course_id"] = contentBaseModel.courseId
        contentBaseModel.courseName?.let { courseName ->
            eventProps["course_name"] = courseName
        }
        contentBaseModel.name?.let { name ->
            eventProps["test_name"] = name
        }
        eventProps["screen_name"] = "course_updates"
        AnalyticsTracker.track("attempt_test_click", eventProps, requireContext())
        when {
            // Native tests open the in-app instructions screen with the test id and CMS access
            // token. Every other test opens in a web view.
            contentBaseModel.isTestNative == AppConstants.BooleanFlag.YES.value -> {
                startActivity(
                    Intent(context, InstructionsActivity::class.java)
                        .putExtra("PARAM_TEST_ID", contentBaseModel.testId)
                        .putExtra("PARAM_CMS_ACT", contentBaseModel.cmsAccessToken)
                )
            }
            else -> {
                when(contentBaseModel.typeOfTest) {
                    AppConstants.TestType.TESTBOOK.value -> {
                        // Students must pass TbTestUtil's access check, whose result arrives in
                        // callbackFunction. Other users go straight to the solution URL, or to the
                        // test URL when there is no solution URL.
                        if(viewModel.isStudent()) {
                            courseId?.let { courseId->
                                TbTestUtil.checkTBTestAccess(viewModel.dataManager, courseId, contentBaseModel, this::callbackFunction)
                            }
                        } else {
                            openCmsWebview(contentBaseModel.solutionUrl ?: contentBaseModel.testUrl, null)
                        }
                    }
                    else -> {
                        openCmsWebview(contentBaseModel.testUrl, null)
                    }
                }
            }
        }
    }

    private fun callbackFunction(resource: Resource<Pair<Boolean, ContentBaseModel>>) {
        when(resource.status) {
            Status.LOADING -> {
                showProgress()
            }
            Status.SUCCESS -> {
                hideProgress()
                // Passing a null URL makes openCmsWebview choose between the returned model's
                // solution and test URLs.
                resource.data?.second?.let { contentBaseModel ->
                    openCmsWebview(null, contentBaseModel)
                }
            }
            Status.ERROR -> {
                hideProgress()
            }
            else -> {}
        }
    }

    private fun openCmsWebview(testUrl: String?, contentBaseModel: ContentBaseModel?) {
        val url =
            if (testUrl.isNullOrEmpty()) {
                if (contentBaseModel == null) {
                    null
                } else {
                    if (contentBaseModel.solutionUrl != null) contentBaseModel.solutionUrl else contentBaseModel.testUrl
                }
            } else {
                testUrl
            }
        startActivity(Intent(context, CMSWebviewActivity::class.java).putExtra("PARAM_CMS_URL", url))
    }
}
