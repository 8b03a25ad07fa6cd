/*
 * Collects a test's maximum marks, either typed directly or split into sections kept by
 * `TestSectionsAdapter`, and sends the result to the host activity. The max-marks toggle switches
 * between the two modes: when it is on, the section list is shown, the marks field is locked, and
 * its value is the sum of the sections' marks, which the adapter refreshes through
 * `updateTotalMarks`. `setupViews` creates the adapter before it wires the listeners that use it.
 * On submit the input is validated, then passed to `SectionSubmitListener`, which is set only when
 * the attached context implements it.
 */
package valvorix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.data.model.tests.TestSections
import co.thanos.kftpn.R
import app.base2.PermissionFragment
import databinding.ClassTestSectionBinding
import sections.TestSectionsAdapter

class ValvoRixFragment : PermissionFragment(), TestSectionsAdapter.Listener {

    private lateinit var binding: ClassTestSectionBinding
    private lateinit var testSectionsAdapter: TestSectionsAdapter
    /**
     * This stays null if the host does not implement the interface, and in that case submits are
     * dropped without notice.
     */
    private var listener: SectionSubmitListener? = null

    private fun setupRecyclerView() {
        testSectionsAdapter =
            TestSectionsAdapter(requireContext(), arrayListOf(), true, false, this)
        binding.rvTestSections.adapter = testSectionsAdapter
        binding.rvTestSections.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SectionSubmitListener) {
            listener = context
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = ClassTestSectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Each section's marks go through `Double` and are truncated to `Int`, with null counting as
     * 0, so sections of 20 and 30.7 give a total of 50.
     */
    override fun updateTotalMarks() {
        var totalMarks = 0
        for (section in testSectionsAdapter.getSections()) {
            totalMarks += section.maxMarks?.toDouble()?.toInt() ?: 0
        }
        binding.etTestMarks.setText(String.format("%s", totalMarks))
    }

    private fun onMarksToggleChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        updateMarksVisibility(isChecked)
        // Turning the mode on first resets the field to "0", then either recomputes the total from
        // existing sections or seeds two empty sections.
        if (isChecked) {
            if (testSectionsAdapter.itemCount >= 1) {
                updateTotalMarks()
            } else {
                testSectionsAdapter.addSection()
                testSectionsAdapter.addSection()
            }
        }
    }

    private fun onAddSectionClick(view: View) {
        testSectionsAdapter.addSection()
    }

    private fun onSubmitClick(view: View) {
        submitTestMarks()
    }

    private fun updateMarksVisibility(isMaxMarksEnabled: Boolean) {
        if (isMaxMarksEnabled) {
            // Setting the toggle to a state it already has does not fire its change listener
            // again, so no loop occurs when this is called from that listener.
            binding.toggleMaxMarks.isChecked = true
            binding.rvTestSections.visibility = View.VISIBLE
            binding.llNoSections.visibility = View.GONE
            binding.etTestMarks.isEnabled = false
            binding.etTestMarks.setText("0")
            binding.btnAddSection.visibility = View.VISIBLE
        } else {
            binding.rvTestSections.visibility = View.GONE
            binding.llNoSections.visibility = View.VISIBLE
            binding.etTestMarks.isEnabled = true
            binding.btnAddSection.visibility = View.GONE
        }
    }

    private fun submitTestMarks() {
        // Non-integer text such as "12.5" gives null here, so it passes the greater-than-zero
        // check below.
        val maxMarks = binding.etTestMarks.text.toString().toIntOrNull()
        if (binding.etTestMarks.text.isEmpty()) {
            // An empty field is reported through `onTabSelected` and stops the submit.
            onTabSelected(R.string.max_marks_cannot_be_empty_exclamation)
            return
        } else {
            if (maxMarks != null && maxMarks <= 0) {
                onTabSelected(R.string.max_marks_should_be_greater_than_zero)
                return
            }
        }
        if (binding.toggleMaxMarks.isChecked) {
            // In section mode the sections are sent only when every one is filled, along with the
            // summed total from the field.
            if (testSectionsAdapter.areAllSectionsFilled()) {
                listener?.onTestSectionsSubmitted(
                    testSectionsAdapter.getSections(),
                    binding.etTestMarks.text.toString(),
                    true
                )
            } else {
                Toast.makeText(
                    requireContext(), R.string.enter_name_marks_of_all_sections, Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            // In direct mode no sections are sent, only the typed value.
            listener?.onTestSectionsSubmitted(null, binding.etTestMarks.text.toString(), false)
        }
    }

    override fun setupViews(view: View) {
        setupRecyclerView()
        // The field defaults to 100 until section mode replaces it with a computed total.
        binding.etTestMarks.setText("100")
        binding.toggleMaxMarks.setOnCheckedChangeListener { buttonView, isChecked ->
            onMarksToggleChanged(buttonView, isChecked)
        }
        binding.btnAddSection.setOnClickListener { view -> onAddSectionClick(view) }
        binding.btnSubmit.setOnClickListener { view -> onSubmitClick(view) }
        // The change listener does not run for the toggle's starting state, so the button's
        // visibility is set here to match it.
        if (binding.toggleMaxMarks.isChecked) {
            binding.btnAddSection.visibility = View.VISIBLE
        } else {
            binding.btnAddSection.visibility = View.GONE
        }
    }

    companion object {
        private val TAG: String = ValvoRixFragment::class.java.simpleName
        val fragmentTag: String
            get() = Companion.TAG

        fun newInstance(): ValvoRixFragment {
            return ValvoRixFragment()
        }
    }

    // Interface to communicate section data back to the parent activity
    interface SectionSubmitListener {
        fun onTestSectionsSubmitted(
            sections: ArrayList<TestSections?>?, maxMarks: String, isMaxMarksEnabled: Boolean
        )
    }
}
