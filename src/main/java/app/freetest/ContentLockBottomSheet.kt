/*
 * Shows a bottom sheet saying content is locked, with the lock's start time and, when given, its
 * end time formatted into the detail text. The binding exists only between onCreateView and
 * onDestroyView, and setupContent runs during inflation to wire the close button and fill the
 * text.
 */
package app.freetest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.thanos.kftpn.R
import app.util.DateFormatter
import f8.ContentLockBinding
import app.base2.BaseProgressBottomSheet

class ContentLockBottomSheet(private val startTime: Long?, private val endTime: Long?) : BaseProgressBottomSheet() {
    private var _binding: ContentLockBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because of the non-null assertion.
     */
    private val binding: ContentLockBinding
        get() = _binding!!

    /** The system re-creates a shown sheet through this (a rotation, a restore); its arguments are gone, so it closes. */
    constructor() : this(null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A first creation gets a null state, so only a re-created sheet reaches this dismiss.
        if (savedInstanceState != null) dismiss()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun setupContent() {
        binding.close.setOnClickListener { view ->
            onCloseClick(view)
        }
        // With no start time the detail keeps its layout text, so an end time given alone is never
        // shown.
        startTime?.let {
            if (endTime != null) {
                binding.detail.text = getString(R.string.content_lock_time,
                    DateFormatter.formatDateTime(startTime),
                    DateFormatter.formatDateTime(endTime))
            } else {
                binding.detail.text = getString(R.string.content_lock_only_start_time, DateFormatter.formatDateTime(startTime))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ContentLockBinding.inflate(inflater, container, false)
        setupContent()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
