/*
 * Shows a student's batches in a paged, searchable and sortable list, and lets the student request
 * a batch by code. Every load goes through BatchListViewModel.fetchBatches(reset, query, sortKey),
 * and two LiveData streams drive the UI: one for listing pages and one for batch-code requests.
 * Search text is debounced through an RxJava PublishSubject before it reaches the view model. A
 * RefreshEvent on the app-wide event bus reloads the list with an empty query. The swipe-refresh
 * spinner doubles as the progress indicator for both streams.
 */
package student.batches

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.ApiError
import app.base2.PermissionFragment
import app.base2.Status
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batchV2.BatchesListingModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.thanos.kftpn.R
import co.thanos.kftpn.databinding.LayoutBatchBinding
import co.thanos.kftpn.databinding.StudentBatchesBinding
import dialogs.BatchCodeDialog
import listeners.BatchCodeDialogListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import events.RefreshEvent
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Holds the adapter, sort menu, dialog and Rx subscriptions as fields, so that setupSearch and
 * subscribeToBus can dispose earlier subscriptions before making new ones and onDestroy can
 * release them.
 */
class StudentBatchesFragment : PermissionFragment() {
    private  var batchAdapter : BatchListAdapter? = null
    private lateinit var viewModel: BatchListViewModel
    private var sortMenu: PopupMenu? = null
    private var listener: OnFragmentInteractionListener? = null
    private var batchCodeDialog: BatchCodeDialog? = null
    /**
     * Owns only the debounced search subscription; setupSearch replaces it on each call.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Subscription to the application event bus, replaced by each subscribeToBus call and disposed
     * in onDestroy.
     */
    private var busDisposable: Disposable? = null
    /**
     * Feeds raw query text into the debounce pipeline built in setupSearch.
     */
    private var queryPublisher: PublishSubject<String>? = null
    private lateinit var binding: StudentBatchesBinding
    private lateinit var layoutBatchBinding: LayoutBatchBinding
    companion object {
        /**
         * Puts courseId under the "param_batch_code" key and openTab under "param_open_tab". It
         * leaves TO_PERFORM_API_WORK unset, so onAttach reads it as false.
         */
        fun newInstance(courseId: String?, openTab: String?): StudentBatchesFragment {
            val args = Bundle()
            args.putString("param_batch_code", courseId)
            args.putString("param_open_tab", openTab)
            val fragment = StudentBatchesFragment()
            fragment.arguments = args
            return fragment
        }
        /**
         * Same as newInstance, but also stores toPerformNetworkWork under TO_PERFORM_API_WORK,
         * which onAttach copies into loaded to allow the first fetch in setupViews.
         */
        fun newInstanceWithWork(
            param1: String?,
            param2: String?,
            toPerformNetworkWork: Boolean
        ): StudentBatchesFragment {
            val args = Bundle()
            args.putString("param_batch_code", param1)
            args.putString("param_open_tab", param2)
            args.putBoolean("TO_PERFORM_API_WORK",toPerformNetworkWork )
            val fragment = StudentBatchesFragment()
            fragment.arguments = args
            return fragment
        }
    }
    /**
     * Either "createdAt" or "batchName". It is sent with every fetch and picks which sort label
     * onRefresh and onRefresh2 restore.
     */
    private var sortKey : String = "createdAt"

    /**
     * Returns the negation of the swipe layout's refreshing flag, which is what onRefresh tests
     * before reloading.
     */
    override fun isProgressShowing(): Boolean =
        !binding.swipeRefresh.isRefreshing

    override fun showProgress() {
        binding.swipeRefresh.isRefreshing = true;
    }
    override fun hideProgress() {
        binding.swipeRefresh.isRefreshing = false;
    }

    /**
     * Reloads from the first page with an empty query, whatever is typed in the search view. It is
     * reached from RefreshEvent bus events and from the initial load in setupViews, and it does
     * nothing before onCreateView has created the view model.
     */
    override fun onRefresh2() {
        if(::viewModel.isInitialized){
            if(sortKey == "batchName"){
                layoutBatchBinding.sortText.setText(R.string.sort_by_batch_name)
            }else{
                layoutBatchBinding.sortText.setText(R.string.sort_by_recently_added)
            }
            viewModel.fetchBatches(true,"",sortKey)
            // Marks permission as pending after the reload is requested; setupViews skips its
            // initial onRefresh2 while isPermissionPending is set.
            setPermissionPending(true)
        }
    }

    override fun onRefresh() {
        // When the swipe gesture calls this, the layout is already refreshing, so
        // isProgressShowing is false and the reload goes ahead.
        if (!isProgressShowing()) {
            layoutBatchBinding.sortText.setText(if (sortKey == "batchName") R.string.sort_by_batch_name else R.string.sort_by_recently_added)
            if (::viewModel.isInitialized) {
                // A non-empty query left in a collapsed search view is shown again by expanding
                // the view and hiding the search container, so the reload below does not filter by
                // invisible text.
                if(!TextUtils.isEmpty(layoutBatchBinding.searchView.query)){
                    if(layoutBatchBinding.searchView.isIconified){
                        layoutBatchBinding.searchContainer.visibility = View.GONE
                        layoutBatchBinding.searchView.isIconified = false
                    }
                }
                viewModel.fetchBatches(true,layoutBatchBinding.searchView.query.toString(),sortKey)
            }
        }
    }

    /**
     * Restores the search row and collapses the search view before leaving, then opens the details
     * screen keyed by the batch's code under PARAM_BATCH_CODE.
     */
    private fun openBatchDetails(
        batch: BatchesListingModel.BatchNew
    ) {
        layoutBatchBinding.searchContainer.visibility = View.VISIBLE
        layoutBatchBinding.searchView.onActionViewCollapsed()
        val intent = Intent(activity, StudentBatchDetailsActivity::class.java)
        intent.putExtra("PARAM_BATCH_CODE", batch.batchCode)
        startActivity(intent)
    }

    /**
     * Opens the material screen through the deeplink navigator, passing the view model's source
     * type along with the request.
     */
    private fun openMaterials() {
         val deepLink = DeeplinkModel().apply {
             this.screen = "SCREEN_MATERIAL"
         }
        DeeplinkNavigator.openDeeplink(requireContext(),deepLink, viewModel.sourceInfo.type)
    }

    private fun subscribeToBus() {
        busDisposable?.dispose()
        busDisposable = CompositeDisposable()
        // Each bus emission runs on whichever thread the bus emits on, and onBusEvent ignores
        // everything except RefreshEvent.
        busDisposable = (requireActivity().applicationContext as ValmeraApplication).getEventBus().toObservable().subscribe { o ->
            onBusEvent(o)
        }
    }

    private fun onBusEvent(o: Any) {
        if(o is RefreshEvent){
            onRefresh2()
        }
    }

    /**
     * A count of -1 hides the count text. For example, a count of 3 shows the x_batch plural in
     * its quantity-3 form, formatted with 3.
     */
    private fun updateBatchCount(count: Int) {
        if(count != -1) {
            layoutBatchBinding.batchCountText.visibility = View.VISIBLE
            layoutBatchBinding.batchCountText.text =
                resources.getQuantityString(R.plurals.x_batch, count, count)
        }else{
            layoutBatchBinding.batchCountText.visibility = View.GONE
        }
    }

    /**
     * Declares no methods; onAttach requires the host context to implement it.
     */
    interface OnFragmentInteractionListener
    private fun setClickListeners(){
        layoutBatchBinding.sortLayout.setOnClickListener { onSortMenuClick(it) }
        layoutBatchBinding.materialsButton.setOnClickListener { onMaterialsClick(it) }
        layoutBatchBinding.searchIcon.setOnClickListener{onSearchIconClick(it)}
        layoutBatchBinding.emptyState.setOnClickListener { showBatchCodeDialog() }
    }

    /**
     * Show batch Code dialog.
     */
    private fun showBatchCodeDialog() {
        // Shows the dialog only when setupBatchCodeDialog has created it and it is not already
        // attached, because showing an added DialogFragment a second time throws.
        if (batchCodeDialog != null && !batchCodeDialog!!.isAdded) {
            batchCodeDialog?.show(childFragmentManager, BatchCodeDialog.TAG)

        }
    }
    /**
     * Expanding an iconified search view hides the search container, so the two are never visible
     * together; the close and focus handlers show the container again.
     */
    private fun expandSearchView(){
        if(layoutBatchBinding.searchView.isIconified){
            layoutBatchBinding.searchContainer.visibility = View.GONE
            layoutBatchBinding.searchView.isIconified = false
        }
    }
    private fun onMaterialsClick(v: View) {
        openMaterials()
    }

    private fun onSearchIconClick(v: View) {
        expandSearchView()
    }


    /**
     * Throws if the host does not implement OnFragmentInteractionListener. Without arguments,
     * loaded keeps the value the base class gave it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        if(arguments != null){
            loaded = arguments!!.getBoolean("TO_PERFORM_API_WORK",false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inner layout binding is kept separately because nearly every view this fragment
        // touches lives in it.
        binding = StudentBatchesBinding.inflate(inflater, container, false)
        layoutBatchBinding = binding.layoutBatch
        val rootView: View? = binding.root
        // Injection and the parent-view setup run before the ViewModelProvider lookup, which uses
        // vmFactory.
        injectAndBind(rootView)
        viewModel =
            ViewModelProvider(this, vmFactory)[BatchListViewModel::class.java]
        return rootView
    }


    fun injectAndBind(rootView: View?) {
        val component = buildComponent()
        component.inject(this)
        setParentView2(rootView as ViewGroup)
    }

    private fun observeViewModel() {
        // The payload is a pair: the first element holds the page data, and the second is the
        // isSearch flag passed on to the adapter. A null first element renders nothing.
        viewModel.getBatchesLiveData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    val response = resource.data
                    response?.let {
                        it.let { response ->
                            response.first?.let { totalBatchesNew ->
                                renderBatches(totalBatchesNew,it.second)
                            }
                        }
                    }
                }
                Status.ERROR -> {
                    hideProgress()
                    // Only ApiError values that carry an apiResource reach onError; other errors
                    // just stop the spinner.
                    resource.error.let { error ->
                        if (error is ApiError) {
                            error.apiResource?.let {
                                onError(it.message)
                            }
                        }
                    }
                }
                else -> {}
            }
        }

        // Result of a batch-code request from the dialog. On success its message is shown as a
        // short toast.
        viewModel.getBatchRequestLiveData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    val response = resource.data
                    response?.let {
                        Toast.makeText(requireContext(),
                            it.message, Toast.LENGTH_SHORT).show()
                    }
                }
                Status.ERROR -> {
                    hideProgress()
                    resource.error.let { error ->
                        if (error is ApiError) {
                            error.apiResource?.let {
                                onError(it.message)
                            }
                        }
                    }
                }
                else -> {}
            }
        }

    }

    /**
     * batches is null only when the caller passes null; observeViewModel passes only non-null
     * pages.
     */
    private fun renderBatches(batches: BatchesListingModel.TotalBatchesNew?, isSearch: Boolean?) {
        if(batches != null) {
            batches.batchList?.let {
                batchAdapter?.updateBatches(it, isSearch)
            }
            batches.totalBatchesCount?.let {
                updateBatchCount(it.toInt())
            } ?: kotlin.run {
                updateBatchCount(-1)
            }
            batchAdapter?.let {
                val count = it.getItemCount()
                // The empty state's visibility follows whether the adapter's item count is zero,
                // as mapped by ViewUtils.
                layoutBatchBinding.emptyState.visibility =
                    ViewUtils.toVisibility(!ViewUtils.isEqual(count, 0))
                // Header and footer are shown once the list has items; this method never hides
                // them again.
                if (!(count <= 0)) {
                    layoutBatchBinding.batchesHeader.visibility = View.VISIBLE
                    layoutBatchBinding.batchesFooter.visibility = View.VISIBLE
                }
            }
        }else{
            layoutBatchBinding.emptyState.visibility = View.VISIBLE
        }
    }

    /**
     * The dialog is created once per setupViews call, and showBatchCodeDialog reuses it for each
     * tap on the empty state.
     */
    private fun setupBatchCodeDialog(){
        batchCodeDialog = BatchCodeDialog.newInstance(
            getString(R.string.enter_batch_code),
            getString(R.string.cancel),
            getString(R.string.ok),
            getString(R.string.fragment_overview_id_tv_batch_code_text),
            false,
            null
        )
        batchCodeDialog?.setListener(object : BatchCodeDialogListener {
            // Cancelling clears the typed text so the next opening starts empty.
            override fun onCancel(text: String) {
                batchCodeDialog?.setInputText("")
                batchCodeDialog?.dismiss()
            }

            override fun onConfirm(text: String) {
                // A blank code is ignored and the dialog stays open. A non-blank code is
                // lowercased with Locale.ROOT before it is requested.
                if(!TextUtils.isEmpty(text)){
                    batchCodeDialog?.setInputText("")
                    hideKeyboard()
                    viewModel.requestBatch(text.lowercase(Locale.ROOT))
                    batchCodeDialog?.dismiss()
                }
            }
        })
    }


    /**
     * Both branches hide the content group, header and footer; they differ only in the empty
     * message, which depends on whether a parent user is viewing a ward account.
     */
    override fun setupViews(view: View) {
        layoutBatchBinding.batchesFooter.visibility = View.VISIBLE
        viewModel.apply {
            if(isParentUser && isWardAccount){
                layoutBatchBinding.contentGroup.visibility = View.GONE
                layoutBatchBinding.batchesHeader.visibility = View.GONE
                layoutBatchBinding.batchesFooter.visibility = View.GONE
                layoutBatchBinding.messageText.setText(R.string.your_ward_not_added_to_batch)
            }else{
                layoutBatchBinding.batchesFooter.visibility = View.GONE
                layoutBatchBinding.batchesHeader.visibility = View.GONE
                layoutBatchBinding.contentGroup.visibility = View.GONE
                layoutBatchBinding.messageText.setText(R.string.label_no_batches_to_display)
            }
        }
        layoutBatchBinding.batchList.setHasFixedSize(true)
        layoutBatchBinding.batchList.layoutManager = LinearLayoutManager(activity)
        // The adapter starts empty and receives data only through renderBatches.
        batchAdapter = BatchListAdapter(requireContext(), ArrayList()).apply {
            setOnBatchClickListener(object : BatchListAdapter.OnBatchClickListener {
                override fun onBatchClick(batch: BatchesListingModel.BatchNew) {
                    openBatchDetails(batch)
                }
            })
        }
        layoutBatchBinding.batchList.adapter = batchAdapter
        // Load the next page once the last item becomes visible
        layoutBatchBinding.batchList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                with(recyclerView) {
                    if (layoutManager != null) {
                        val lastVisiblePos = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                        val count = adapter?.getItemCount()
                        // Fires when the last adapter position is visible. For example, with 20
                        // items and position 19 visible, 19 + 1 == 20 requests the next page with
                        // reset false.
                        if (lastVisiblePos + 1 == count) {
                            // The loading check stops repeated scroll callbacks from queuing
                            // duplicate page requests, and the hasMore check stops requests after
                            // the final page.
                            if (!viewModel.isLoading() && viewModel.isHasMore()) {
                                val query: String = layoutBatchBinding.searchView.getQuery().toString()
                                viewModel.fetchBatches(false, query,sortKey)
                            }
                        }
                    }
                }
            }
        })
        binding.swipeRefresh.setOnRefreshListener { onRefresh() }
        setupSearch()
        setupSortMenu()
        setupBatchCodeDialog()
        setClickListeners()
        // The observers are registered before the initial onRefresh2 below, so the first load's
        // result is received.
        observeViewModel()
        layoutBatchBinding.materialsButton.visibility = View.VISIBLE
        layoutBatchBinding.contentView.visibility = View.VISIBLE
        // The first load runs only when the arguments asked for it or the fragment is already
        // visible, and no permission request is pending.
        if ((loaded || isVisible) && !isPermissionPending) {
            onRefresh2()
        }
        subscribeToBus()
    }

    /**
     * Disposes the search and bus subscriptions and completes the publisher, so no debounced query
     * or bus event reaches this fragment after it is destroyed.
     */
    override fun onDestroy() {
        if (compositeDisposable != null && !compositeDisposable!!.isDisposed()) {
            compositeDisposable?.dispose()
        }
        if (busDisposable != null && !busDisposable!!.isDisposed()) {
            busDisposable?.dispose()
        }
        queryPublisher?.onComplete()
        listener = null
        super.onDestroy()
    }

    /**
     * On sort menu click.
     */
    private fun onSortMenuClick(v: View){
        sortMenu?.show()
    }

    /**
     * The popup is anchored to the sort row and routes item selection to onSortMenuItemSelected.
     */
    private fun setupSortMenu() {
        sortMenu = PopupMenu(activity, layoutBatchBinding.sortLayout)
        sortMenu?.menuInflater?.inflate(R.menu.menu_batches_sort_student, sortMenu?.menu)
        sortMenu?.setOnMenuItemClickListener { onSortMenuItemSelected(it) }
    }

    /**
     * On sort menu item selected.
     *
     * @param menuItem [MenuItem].
     * @return [Boolean].
     */
    private fun onSortMenuItemSelected(menuItem: MenuItem): Boolean {
        // The label is updated even when the chosen key is already active, but a refetch happens
        // only when the key changes, and it keeps the current search query.
        return when (menuItem.itemId) {
            R.id.sort_option_batch_name -> {
                layoutBatchBinding.sortText.setText(R.string.sort_by_batch_name)
                if (::viewModel.isInitialized && sortKey != "batchName") {
                    sortKey = "batchName"
                    val query: String = layoutBatchBinding.searchView.getQuery().toString()
                    viewModel.fetchBatches(true, query,sortKey)
                }
                true
            }
            R.id.sort_option_recently_added -> {
                layoutBatchBinding.sortText.setText(R.string.sort_by_recently_added)
                if (::viewModel.isInitialized && sortKey != "createdAt") {
                    sortKey = "createdAt"
                    val query: String = layoutBatchBinding.searchView.getQuery().toString()
                    viewModel.fetchBatches(true,  query,sortKey)
                }

                true
            }
            else -> false
        }
    }


    private fun setupSearch() {
        // Paints the SearchView's search plate white.
        val closeButton = layoutBatchBinding.searchView.findViewById<View>(com.draw.vj.R.id.search_plate)
        closeButton.setBackgroundColor(
            resources.getColor(
                com.otpless.R.color.white
            )
        )
        // Disposes any earlier pipeline and completes its publisher before building a new one, so
        // a repeated setup never leaves two debounced streams calling fetchBatches.
        compositeDisposable?.dispose()
        queryPublisher?.onComplete()
        compositeDisposable = CompositeDisposable()
        queryPublisher = PublishSubject.create()
        // Debounce emits only after 750 ms without a new value. For example, typing "b", "ba",
        // "bat" quickly sends just "bat". Results are observed on the main thread before
        // fetchBatches is called.
        compositeDisposable?.add(
            queryPublisher!!
                .debounce(750, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s: String ->
                    viewModel.fetchBatches(true, s,sortKey)
                }) { throwable: Throwable -> throwable.printStackTrace() }
        )
        layoutBatchBinding.searchView.setOnCloseListener { onSearchClosed() }
        layoutBatchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submission to SearchView's default handling, because the
            // text-change path already runs the search.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Every change is pushed, including clearing the text, which after the debounce
            // fetches with an empty query.
            override fun onQueryTextChange(newText: String): Boolean {
                queryPublisher?.onNext(newText)
                return true
            }
        })

        layoutBatchBinding.searchView.setOnSearchClickListener { v: View -> onSearchClick(v) }
        layoutBatchBinding.searchView.setOnQueryTextFocusChangeListener { v: View, hasFocus: Boolean -> onSearchFocusChanged(v,hasFocus) }
    }


    /**
     * Opening the search view hides the container holding the sort and search row.
     */
    private fun onSearchClick(v: View) {
        layoutBatchBinding.searchContainer.visibility = View.GONE
    }

    /**
     * Losing focus with an empty query collapses the search view and brings the container back; a
     * non-empty query stays expanded.
     */
    private fun onSearchFocusChanged(v: View, hasFocus: Boolean) {
        if (!hasFocus) {
            val query: String = layoutBatchBinding.searchView.getQuery().toString()
            if (query.isEmpty()) {
                layoutBatchBinding.searchView.onActionViewCollapsed()
                layoutBatchBinding.searchContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Returning false lets SearchView carry out its default close behavior after the container is
     * shown.
     */
    private fun onSearchClosed(): Boolean {
        layoutBatchBinding.searchContainer.visibility = View.VISIBLE
        return false
    }

}
