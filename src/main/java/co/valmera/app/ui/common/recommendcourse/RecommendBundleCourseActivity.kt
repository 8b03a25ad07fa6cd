/*
 * Loads the recommended bundle once, in onCreate, and hands it to the course adapter. From then
 * on, each change of picks that the adapter reports posts the whole selected set to the cart call.
 * The price rows are then replaced with the reply's price details. Every call joins one
 * CompositeDisposable, which is cleared on destroy. Both error paths go through serverMessage to
 * onError.
 */
package co.valmera.app.ui.common.recommendcourse

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bundle.recommend.BundleCourseAdapter
import app.bundle.recommend.PriceDetailAdapter
import co.thanos.kftpn.R
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseHost
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The bundle recommended with a course (PARAM_COURSE_ID): its courses under their sections, picked with
 * BundleCourseAdapter, and the cart's price breakdown of the picks (PriceDetailAdapter), asked again on
 * every change of the picks.
 */
class RecommendBundleCourseActivity : BaseHost(), BundleCourseAdapter.SelectionListener {
    /**
     * lateinit because the adapter takes this activity as its SelectionListener, so it is built in
     * onCreate rather than at field initialisation.
     */
    private lateinit var courses: BundleCourseAdapter
    private val prices = PriceDetailAdapter()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recommend_bundle_course)
        courses = BundleCourseAdapter(this, null)
        findViewById<RecyclerView>(R.id.rvBundleCourses).apply { layoutManager = LinearLayoutManager(context); adapter = courses }
        findViewById<RecyclerView>(R.id.rvPriceDetails).apply { layoutManager = LinearLayoutManager(context); adapter = prices }
        // A missing PARAM_COURSE_ID reads as 0, so the request is sent for course "0".
        disposables.add(dataManager.getRecommendedCourses(dataManager.getAccessToken(), intent.getIntExtra("PARAM_COURSE_ID", 0).toString())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ courses.loadBundle(it) }, { onError(serverMessage(it)) }))
    }

    /**
     * The full selected set goes out each time, not the one course that changed. For example,
     * picks {3, 7} send {"courseList":[3,7]}, and an empty set sends an empty courseList array.
     */
    override fun onSelectionChanged(selectedIds: HashSet<Int>) {
        val body = JsonObject().apply { add("courseList", JsonArray().apply { selectedIds.forEach { add(it) } }) }
        disposables.add(dataManager.addCartNew(dataManager.getAccessToken(), body)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ prices.setItems(it.data.priceDetails) }, { onError(serverMessage(it)) }))
    }

    /** The server's message of a refused call, else the error's own. */
    private fun serverMessage(error: Throwable): String? =
        (error as? RetrofitException)?.getErrorBodyAs(BaseResponseModel::class.java)?.message ?: error.message

    /**
     * Clearing disposes the calls still in flight, so no reply reaches the adapters after the
     * screen is gone.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
