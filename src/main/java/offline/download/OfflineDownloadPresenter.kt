/*
 * Loads course lists, folder contents and search results from dataManager and passes them to the
 * attached view. Each load shows progress, queries on the io scheduler, delivers on the ui
 * scheduler, skips view updates once the view has detached, and adds its disposable to
 * compositeDisposable. DRM URLs are fetched per course and saved, and a shared counter tells the
 * view when the expected number of saves is reached. prepareOfflineDownload hands every stored
 * item to OfflineDownloadHelper, which answers through onContentItemsReady.
 */
package offline.download

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.offline.manager.OfflineDownloadManager
import co.valmera.app.ui.common.offline.player.OfflineDrmStore
import co.thanos.kftpn.R
import app.api.delegate.ApiServiceWrapper
import scheduler.SchedulerProvider
import app.util.AmountCalculator
import app.util.AppConstants
import app.util.OfflineDownloadHelper
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import offline.CachedItem
import offline.OfflineCourseItem
import javax.inject.Inject

class OfflineDownloadPresenter<V : OfflineDownloadView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
        OfflineDownloadMvpPresenter<V>, OfflineDownloadHelper.Callback {
    /**
     * Set from the permission flag in prepareOfflineDownload; while true, handleError shows only a
     * network snackbar.
     */
    private var offlineMode = false
    /**
     * Shared by every fetchDRMLicenseURL call on this instance and not reset here, so
     * expectedCount is compared with the running total.
     */
    private var drmApiCount = 0

    override fun fetchContent() {
        view.showProgress()
        compositeDisposable.add(dataManager.courseSummaries
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({resList ->
                    if(isViewAttached.not()) return@subscribe
                    view.hideProgress()
                    view.showContents(resList as ArrayList<OfflineCourseItem>)
                }, { throwable ->
                    if(isViewAttached.not()) return@subscribe
                    view.hideProgress()
                })
        )
    }

    /**
     * Makes no request when either the name or the id is null or empty, so such calls never change
     * drmApiCount.
     */
    override fun fetchDRMLicenseURL(courseName: String?, courseId: String?,expectedCount:Int) {
        if(courseName.isNullOrEmpty()){
            return;
        }
        if(courseId.isNullOrEmpty()){
            return;
        }
        compositeDisposable.add(dataManager.getJwSignedUrl(dataManager.getAccessToken(), courseId, courseName, true)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ data ->
                if(data.drmUrls!=null){
                    if(data.drmUrls?.licenseUrl!=null){
                        if(data.drmUrls?.manifestUrl!=null){
                            // Store the URLs in the background, then count the result on the main thread
                            CoroutineScope(Dispatchers.IO).launch {
                                // Reached only when drmUrls, its licenseUrl and its manifestUrl
                                // are all non-null; a response missing any of them stores nothing
                                // and leaves the counter unchanged.
                                OfflineDrmStore.saveDrmUrls(courseName,data.drmUrls?.manifestUrl,data.drmUrls?.licenseUrl,"")
                                withContext(Dispatchers.Main){
                                    // With expectedCount 3, three finished saves move the count to
                                    // 1, 2 and 3, and showDrmDownloadComplete runs on the third;
                                    // the test is equality, so a fourth save would not run it
                                    // again.
                                    drmApiCount++
                                    println("drmAPICount: ${drmApiCount}")
                                    if(drmApiCount==expectedCount){
                                        view.showDrmDownloadComplete()
                                    }
                                }
                            }
                        }
                    }
                }
            },{
                // A failed request still advances the shared counter.
                drmApiCount++
            }
        ))
    }

    /**
     * Called back by OfflineDownloadHelper.prepare; the list is not used, and the view only gets a
     * signal to show its items.
     */
    override fun onContentItemsReady(contentItemList: List<CachedItem>) {
        view.showContentItems()
    }

    override fun fetchFolderContent(folderId: Int, folderName: String?) {
        view.showProgress()
        compositeDisposable.add(dataManager.getItemsByStatus(folderId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({resList ->
                if(isViewAttached.not()) return@subscribe
                view.hideProgress()
                view.showFolderContents(resList as ArrayList<CachedItem>, folderName)
            }, { throwable ->
                if(isViewAttached.not()) return@subscribe
                view.hideProgress()
                (throwable as? RetrofitException)?.kind
            })
        )
    }

    /**
     * Stamps the item with the current UTC time in ISO-8601 form with milliseconds, plus the NO
     * flag value; nothing is subscribed to and the view is not updated.
     */
    override fun startDownload(content: CachedItem) {
        val id = content.id
        val time = AmountCalculator.getCurrentTimeInUtc("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        dataManager.updateVersion(id, time, AppConstants.BooleanFlag.NO.value)
    }

    /**
     * In offline mode every error becomes the same network-failure snackbar; otherwise the base
     * presenter's three-argument handler receives it with both extra arguments null.
     */
    override fun handleError(e: RetrofitException?) {
        if(offlineMode){
            view.showSnackbar(ValmeraApplication.context.getString(R.string.network_connection_failed))
        }else{
            handleError(e, null, null)
        }
    }

    override fun searchContent(query: String?) {
        view.showProgress()
        compositeDisposable.add(dataManager.getItemsByName(query)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({resList ->
                if(isViewAttached.not()) return@subscribe
                view.hideProgress()
                view.showSearchResults(resList as ArrayList<CachedItem>)
            }, { throwable ->
                if(isViewAttached.not()) return@subscribe
                view.hideProgress()
                (throwable as? RetrofitException)?.kind
            })
        )
    }

    /**
     * The delete is issued before the reload, which refreshes the whole course list behind its own
     * progress indicator.
     */
    override fun deleteAndReload(id: Int) {
        dataManager.deleteById(id)
        fetchContent()
    }

    /**
     * Deletes by string key, then reruns the search with the same query.
     */
    override fun deleteAndSearch(id: String, query: String?) {
        dataManager.deleteByKey(id)
        searchContent(query)
    }

    /**
     * offlineMode is set before the load starts, so errors handled afterwards take the snackbar
     * path when isGranted is true.
     */
    override fun prepareOfflineDownload(manager: OfflineDownloadManager?, isGranted: Boolean) {
        offlineMode = isGranted
        view.showProgress()
        compositeDisposable.add(dataManager.getAllItems()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({contentList ->
                if(isViewAttached.not()) return@subscribe
                view.hideProgress()
                // Passes true and this presenter as the callback, so completion arrives in
                // onContentItemsReady.
                OfflineDownloadHelper.prepare(dataManager, manager, contentList, true, this)
            }, { throwable ->
                if(isViewAttached.not()) return@subscribe
                view.hideProgress()
            })
        )
    }
}
