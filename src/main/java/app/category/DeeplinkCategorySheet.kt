/*
 * Shows a bottom sheet of categories fetched for a deeplink, lets the user pick some and submits
 * the picks, then closes and asks the caller to refresh once the submit succeeds. onCreateView
 * builds the binding and a CategoryViewModel from the passed factory, attaches observers to its
 * two LiveData streams, and then setupViews starts the fetch and creates the list adapter.
 * Category results fill the adapter, and the submit button sends the adapter's selected items with
 * the deeplink model. The message stream reports the submit result. Both streams show progress
 * while loading and hide it on error or success.
 */
package app.category

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base2.BaseProgressBottomSheet
import app.base2.Status
import app.base2.ViewModelFactory
import app.cards.ui.SubCategoryAdapter
import app.databinding.DeeplinkCategorySheetBinding
import app.wellenia.ui.RefreshListener
import category2.CategoryViewModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.CategoryItem
import co.valmera.app.ui.base.Resource
import co.thanos.kftpn.R
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class DeeplinkCategorySheet(
    private val deeplinkModel: DeeplinkModel?,
    private var viewModelFactory: ViewModelFactory,
    private val categoryCallback: RefreshListener
) : BaseProgressBottomSheet() {

    /** The system re-creates a shown sheet through this (a rotation, a restore); its arguments are gone, so it closes. */
    constructor() : this(null, ViewModelFactory(emptyMap()), object : RefreshListener { override fun refresh() {} })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    companion object

    private lateinit var viewModel: CategoryViewModel
    private var adapter: SubCategoryAdapter? = null
    private lateinit var binding: DeeplinkCategorySheetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DeeplinkCategorySheetBinding.inflate(inflater, container, false)
        // The view model is scoped to this sheet and must exist before observeViewModel and
        // setupViews, since both read it.
        viewModel = ViewModelProvider(this, viewModelFactory)[CategoryViewModel::class.java]
        // observeViewModel runs before setupViews, so the observers are in place by the time
        // fetchCategories is called.
        observeViewModel()
        setupViews()
        return binding.root
    }

    /**
     * The sheet opens fully expanded and cannot be dragged down, so it closes only through dismiss
     * calls.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    private fun observeViewModel() {
        // The observers are bound to the fragment's own lifecycle, not to the view's lifecycle.
        viewModel.getCategoryData().observe(this) { consumeCategoryData(it) }
        viewModel.getMessageData().observe(this) { consumeSuccess(it) }
    }

    /**
     * On LOADING the progress indicator shows, and on ERROR it only hides, with no message. On
     * SUCCESS the adapter's items are replaced with the data and the view model's char limit. Null
     * data leaves the list as it was, and other statuses are ignored.
     */
    private fun consumeCategoryData(resource: Resource<out ArrayList<CategoryItem>?>) {
        when (resource.status) {
            Status.LOADING -> showProgress()
            Status.ERROR -> hideProgress()
            Status.SUCCESS -> {
                hideProgress()
                resource.data?.let {
                    adapter?.updateItems(it, viewModel.getCharLimit())
                }
            }
            else -> {}
        }
    }

    /**
     * Only a SUCCESS with a non-null message closes the sheet and then calls refresh. A SUCCESS
     * with null data just hides progress and leaves the sheet open.
     */
    private fun consumeSuccess(result: Resource<String?>) {
        when (result.status) {
            Status.LOADING -> showProgress()
            Status.ERROR -> hideProgress()
            Status.SUCCESS -> {
                hideProgress()
                val response = result.data
                if (response != null) {
                    dismiss()
                    categoryCallback.refresh()
                }
            }
            else -> {}
        }
    }

    private fun setupViews() {
        // deeplinkModel may be null here and is passed on as is.
        viewModel.fetchCategories(deeplinkModel)
        binding.apply {
            titleText.text = getString(R.string.choose_your_subject)
            sectionView.visibility = View.VISIBLE

            // The 12sdp padding is applied to all four sides and is skipped when the sheet has no
            // context.
            val paddingRes = getContext()?.resources?.getDimensionPixelSize(com.intuit.sdp.R.dimen._12sdp)
            paddingRes?.let {
                categoryList.setPadding(it, it, it, it)
            }

            val layoutManager = FlexboxLayoutManager(this@DeeplinkCategorySheet.requireContext()).apply {
                flexDirection = 0
                flexWrap = 1
                justifyContent = 0
            }

            categoryList.run {
                this.layoutManager = layoutManager
                // The adapter is kept in a field so that onSubmitClicked can read its selection.
                // It starts empty until category data arrives.
                this@DeeplinkCategorySheet.adapter = SubCategoryAdapter(ArrayList())
                this.adapter = this@DeeplinkCategorySheet.adapter
            }

            submitButton.setOnClickListener { onSubmitClicked(it) }
            closeButton.setOnClickListener { onCloseClicked(it) }
        }

    }

    private fun onSubmitClicked(view: View?) {
        val selectedAdapter = adapter?.selectedItems
        // The second argument is always null from this sheet. The selection is null if no adapter
        // was created.
        viewModel.submitCategory(deeplinkModel, null, selectedAdapter)
    }

    private fun onCloseClicked(view: View?) {
        // Closing dismisses without calling refresh, so the caller is told only after a successful
        // submit.
        dismiss()
    }

}
