/*
 * Shows a live course card with its title, description, images, duration and notes rows, plus an
 * optional offer tag, using an ActivityViewModel shared with the host activity. onCreate gets the
 * view model, onCreateView inflates the binding and wires the clicks, and onViewCreated starts two
 * observers tied to the view lifecycle. Each course update is first stored in the view model, and
 * then every field is read back from that stored copy. For non-moderators, a picture-in-picture
 * flag hides or restores the banner views.
 */
package app.live.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.hms.session.ActivityViewModel
import co.thanos.kftpn.R
import com.bumptech.glide.Glide
import databinding.LiveCourseDetailsBinding
import extensions.gone

class LiveCourseDetailsFragment : Fragment() {

    /**
     * Set only from onCreateView to onDestroyView, so the fragment holds no views after they are
     * destroyed.
     */
    private var _binding: LiveCourseDetailsBinding? = null
    /**
     * Throws if read outside the view's lifetime, so only view-lifetime code such as the observers
     * may use it.
     */
    private val binding get() = _binding!!

    /**
     * Set in onCreate from the activity's ViewModelProvider, so other callers using the same
     * activity get this same instance.
     */
    lateinit var mLiveSessionViewModel: ActivityViewModel
    companion object {

        fun create(): LiveCourseDetailsFragment {
            return LiveCourseDetailsFragment()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = LiveCourseDetailsBinding.inflate(inflater, container, false)
        // Runs after onCreate has set the view model, which both click listeners read when tapped.
        initView()
        return binding.root
    }
    fun initView(){
        // Marks the event source first, then hides the course view only while the fragment is
        // still attached.
        binding.llInternetSettings.setOnClickListener{
            mLiveSessionViewModel.setEventSource("@@TrialCourseLiveClass")
            if (isAdded){
                mLiveSessionViewModel.setCourseViewVisible(false)}
        }
        // Posts whatever course observeCourseDetails last stored, which is null until the first
        // update arrives.
        binding.btnDetails.setOnClickListener{
            mLiveSessionViewModel.getCourseDetailsClicked()
                .postValue(mLiveSessionViewModel.getLiveCourseDetails())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers use viewLifecycleOwner, so they stop with the view and never reach a null
        // binding.
        observeCourseDetails()
        observeBannerVisibility()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to requireActivity, which throws if the fragment is not attached.
        mLiveSessionViewModel = ViewModelProvider(requireActivity())[ActivityViewModel::class.java]
    }

    fun observeCourseDetails() {
        // A null data or course is stored as null, so the null-safe reads below set every text to
        // null.
        mLiveSessionViewModel.getLiveSessionCourseDetails().observe(viewLifecycleOwner) {
            mLiveSessionViewModel.setLiveCourseDetails(it.data?.course)
            binding.tvTitle.text = mLiveSessionViewModel.getLiveCourseDetails()?.details?.name
            binding.tvDescription.text = mLiveSessionViewModel.getLiveCourseDetails()?.details?.description

            Glide.with(this@LiveCourseDetailsFragment)
                .load(mLiveSessionViewModel.getLiveCourseDetails()?.details?.imageUrl)
                .placeholder(R.drawable.ic_default_placeholder_course)
                .into(binding.ivCourseImage)

            // Unlike the other two image loads, this one sets no placeholder.
            Glide.with(this@LiveCourseDetailsFragment)
                .load(mLiveSessionViewModel.getLiveCourseDetails()?.durationText?.iconUrl)
                .into(binding.iconDays)

            binding.tvDaysHeading.text = mLiveSessionViewModel.getLiveCourseDetails()?.durationText?.heading
            binding.tvDaysSubHeading.text = mLiveSessionViewModel.getLiveCourseDetails()?.durationText?.subHeading

            Glide.with(this@LiveCourseDetailsFragment)
                .load(mLiveSessionViewModel.getLiveCourseDetails()?.resourseDataText?.iconUrl)
                .placeholder(R.drawable.ic_default_placeholder_course)
                .into(binding.iconNotes)

            binding.tvNotesHeading.text = mLiveSessionViewModel.getLiveCourseDetails()?.resourseDataText?.heading
            binding.tvNotesSubHeading.text = mLiveSessionViewModel.getLiveCourseDetails()?.resourseDataText?.subHeading

            // The offer group is only shown when the course carries a coupon emblem
            val couponData = mLiveSessionViewModel.getLiveCourseDetails()?.metaData?.couponEmblem
            if (couponData != null) {
                Glide.with(this@LiveCourseDetailsFragment)
                    .load(couponData.iconUrl)
                    .into(binding.ivCourseOfferIcon)

                binding.courseOfferTag.text = couponData.text
                binding.offerGroup.visibility = View.VISIBLE
            } else {
                // The group is hidden; a later update with an emblem shows it again above.
                binding.offerGroup.gone()
            }
        }
    }
    fun observeBannerVisibility() {
        mLiveSessionViewModel.isInPipMode().observe(viewLifecycleOwner) {
            if (isAdded) {
                // Moderators get no layout change in either state.
                if (mLiveSessionViewModel.isModerator().not()) {
                    if (it) {
                        binding.llInternetSettings.visibility = View.GONE
                        binding.ivLiveClass.visibility = View.GONE
                        binding.tvLiveClass.visibility = View.GONE
                        // Clears the rounded drawable so the plain white color replaces it; the
                        // else branch sets the drawable again.
                        binding.clLiveClass.setBackgroundResource(0)
                        binding.clLiveClass.setBackgroundColor(resources.getColor(R.color.white))
                    } else {
                        binding.llInternetSettings.visibility = View.VISIBLE
                        binding.ivLiveClass.visibility = View.VISIBLE
                        binding.tvLiveClass.visibility = View.VISIBLE
                        // This replaces the white background set on entry, because a view has a
                        // single background.
                        binding.clLiveClass.setBackgroundResource(R.drawable.less_rounded_corners)
                    }
                }
            }
        }
    }
}
