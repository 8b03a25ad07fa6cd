/*
 * A non-cancelable bottom sheet that loads categories for a deeplink, lets the user pick one and
 * submit it, and notifies a RefreshListener. The ViewModel comes from the injected factory in
 * onCreateView. Observers are attached before the fetch starts. Back and the close button both go
 * through dismissSheet.
 */
package app.category

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.BaseProgressBottomSheet
import app.base2.Status
import app.base2.ViewModelFactory
import app.cards.ui.CategoryAdapter
import app.wellenia.ui.RefreshListener
import category2.CategoryViewModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import f8.CategoryBottomSheetBinding

class CategoryBottomSheet constructor(private val deeplinkModel: DeeplinkModel?,var vmFactory: ViewModelFactory,val categoryCallback:RefreshListener,val extras:HashMap<String,Any>?=null) : BaseProgressBottomSheet() {
    private var adapter: CategoryAdapter?=null
    /**
     * When true, closing the sheet or getting an empty category list also calls
     * categoryCallback.refresh(); it starts false, so callers have to turn it on.
     */
    var callbackEnabled=false
    private lateinit var binding: CategoryBottomSheetBinding
    private lateinit var viewModel: CategoryViewModel

    /** The system re-creates a shown sheet through this (a rotation, a restore); its arguments are gone, so it closes. */
    constructor() : this(null, ViewModelFactory(emptyMap()), object : RefreshListener { override fun refresh() {} })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Goes with the no-argument constructor: the empty factory there would throw
        // IllegalArgumentException when asked for CategoryViewModel, so a restored sheet is closed
        // here.
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Closes the sheet and notifies the listener only when callbackEnabled is set.
     */
    fun dismissSheet(){
        dismiss()
        if(callbackEnabled) {
            categoryCallback.refresh()
        }
    }

    fun observeViewModel() {
        // A load error always notifies the listener. A null or empty result notifies only when
        // callbackEnabled is set and leaves the adapter as it is; any other result goes to the
        // adapter.
        viewModel.getCategoryData().observe(this,{
            when(it.status){
                Status.LOADING->showProgress()
                Status.ERROR->{
                    hideProgress()
                    categoryCallback.refresh()
                }
                Status.SUCCESS->{
                    hideProgress()
                    val categoryModelList = it?.data
                    if(categoryModelList==null||categoryModelList.isEmpty()){
                        if(callbackEnabled){
                            categoryCallback.refresh()
                        }
                    }
                    else adapter?.updateCategories(categoryModelList)
                }
                else->{}
            }

        })
        // Only a success that carries non-null data refreshes the caller and closes the sheet; an
        // error just hides progress and leaves the sheet open for another submit.
        viewModel.getMessageData().observe(this,{
            when(it.status){
                Status.LOADING->showProgress()
                Status.ERROR->hideProgress()
                Status.SUCCESS->{
                    hideProgress()
                    if(it?.data!=null){
                        categoryCallback.refresh()
                        dismiss()
                    }
                }
                else->{}
            }

        })
    }
    fun setupRecyclerView() {
        viewModel.fetchCategories(deeplinkModel)
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager= LinearLayoutManager(activity)
            // The adapter starts empty and is kept in the field, so the observer can push
            // categories into it and the submit button can read its selectedItem.
            this@CategoryBottomSheet.adapter= CategoryAdapter(ArrayList(),extras)
            adapter = this@CategoryBottomSheet.adapter
        }
        binding.submitButton.setOnClickListener {
            val selectedItem = adapter?.selectedItem
            // A tap with no selection does nothing.
            if(selectedItem!=null){
                viewModel.submitCategory(deeplinkModel,selectedItem.id,null)
            }
        }
        binding.closeButton.setOnClickListener {
            dismissSheet()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Cancelling is turned off so that back presses and outside taps cannot close the sheet
        // without notifying the listener; the key listener sends back presses through dismissSheet
        // instead.
        dialog.setCancelable(false)
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismissSheet()
                true
            } else {
                false
            }
        })
        dialog.setCanceledOnTouchOutside(false)
        val behaviour = dialog.behavior
        behaviour.apply {
            // The sheet is not draggable and is forced to expanded, so it cannot be swiped away
            // either.
            isDraggable=false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CategoryBottomSheetBinding.inflate(inflater, container,false)
        // Scoped to this sheet, so each sheet gets its own CategoryViewModel from vmFactory.
        viewModel = ViewModelProvider(this,vmFactory).get(CategoryViewModel::class.java)
        observeViewModel()
        setupRecyclerView()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object

}
