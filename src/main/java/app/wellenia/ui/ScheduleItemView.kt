/*
 * Lists the fetch operations tied to a view type V, which must be a WelleNiaView. Most methods
 * share one shape: a url, an Int position and a String type. A few differ: fetchWelleNia takes
 * only a screen name, sendCardAction takes a body, fetchScheduleItem hands its result to a
 * callback, and fetchShareCardWithLink adds a link.
 */
package app.wellenia.ui

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import app.base2.BaseView

/**
 * V is bounded by WelleNiaView, so BaseView can only be parameterised with a view that declares
 * the card open and share callbacks.
 */
interface ScheduleItemView<V:WelleNiaView>: BaseView<V> {
  fun fetchWelleNia(screen: String)

  fun fetchWebViewCard(url: String, position: Int, type: String)

  fun sendCardAction(url: String, body: String)

  fun fetchCommonCard(url: String, position: Int, type: String)

  fun fetchShareCard(url: String, position: Int, type: String)

  fun fetchShareCardWithImage(url: String, position: Int, type: String)

  /**
   * Unlike the other fetch methods, this one takes no position or type; its result is handed to
   * onResult as an ItemYourScheduleCardResponseModel.
   */
  fun fetchScheduleItem(url: String, onResult: (ItemYourScheduleCardResponseModel) -> Unit)

  fun fetchInfoCard(url: String, position: Int, type: String)

  fun fetchFeaturedCarousel(url: String, position: Int, type: String)

  fun fetchGames(url: String, position: Int, type: String)

  fun fetchRenleRelNew(url: String, position: Int, type: String)

  fun fetchTextList(url: String, position: Int, type: String)

  fun fetchPaymentCarousel(url: String, position: Int, type: String)

  fun fetchFeedback(url: String, position: Int, type: String)

  fun fetchListing(url: String, position: Int, type: String)

  fun fetchInlineVideos(url: String, position: Int, type: String)

  fun fetchEventsCarousel(url: String, position: Int, type: String)

  fun fetchStatsTiles(url: String, position: Int, type: String)

  fun fetchRenleRel(url: String, position: Int, type: String)

  fun fetchOnboarding(url: String, position: Int, type: String)

  fun fetchCourseListing(url: String, position: Int, type: String)

  fun fetchEzCred(url: String, position: Int, type: String)

  fun fetchCourseFeedback(url: String, position: Int, type: String)

  fun fetchContinueLearning(url: String, position: Int, type: String)

  fun fetchTextCarousel(url: String, position: Int, type: String)

  /**
   * This is the only member here that returns a value; every other method returns Unit.
   */
  fun getItemCount(): Int

  fun fetchFocusContent(url: String, position: Int, type: String)

  fun openSubCategory(deeplink: DeeplinkModel, subCategory: SubCategoryModel, position: Int)

  fun fetchPurchaseCourse(url: String, position: Int, type: String)

  fun fetchActionCarousel(url: String, position: Int, type: String)

  fun fetchCarouselNew(url: String, position: Int, type: String)

  fun fetchFixedCard(url: String, position: Int, type: String)

  fun fetchStaggeredText(url: String, position: Int, type: String)

  fun fetchCardResponse(url: String, position: Int, type: String)

  fun fetchStatsCard(url: String, position: Int, type: String)

  fun fetchKycVideos(url: String, position: Int, type: String)

  /**
   * This is the only fetch that takes a link argument in addition to url, position and type.
   */
  fun fetchShareCardWithLink(url: String, link: String, position: Int, type: String)

  fun fetchMySchedule(url: String, position: Int, type: String)

  fun fetchContentCarousel(url: String, position: Int, type: String)
}
