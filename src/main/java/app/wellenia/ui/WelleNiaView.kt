/*
 * Declares the screen callbacks that receive fetched card models, extending ScreenView. Nearly
 * every member has one shape: a typed model, an Int namePosition and a nullable Int named url,
 * with one method per model type. The rest manage list contents and screen state: setting or
 * removing cards, reporting a failed fetch, hiding loaders and refresh, showing empty or retry
 * states, and showing a nullable SafetyNetResponse. Implementations must accept null for url on
 * every open and share method.
 */
package app.wellenia.ui

import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselModel
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselModel
import co.valmera.app.data.model.wellenia.Continue.ContinueLearningModel
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackModel
import co.valmera.app.data.model.wellenia.Fixed.FixedModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentModel
import co.valmera.app.data.model.wellenia.Info.InfoTwoModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterModel
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselCardModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardModel
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextModel
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardModel
import co.valmera.app.data.model.wellenia.TextList.TextListModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNew
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoModel
import co.valmera.app.data.model.wellenia.renleRel.RenleRelModel
import co.valmera.app.data.model.wellenia.renleRel.RenleRelModelNew
import co.valmera.app.data.model.wellenia.onboarding.OnboardingModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseDataModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicMyScheduleCardDataModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetResponse
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesData
import co.valmera.app.data.model.wellenia.webview.WebViewModel
import app.base2.ScreenView

interface WelleNiaView : ScreenView {
  /**
   * shareCardWithImage, shareCard and shareCardWithLink all take a ShareCardModel, so the variant
   * is chosen by which method is called, not by the model type.
   */
  fun shareCardWithImage(model: ShareCardModel, namePosition:Int, url: Int?)

  fun openFixedCard(model: FixedModel, namePosition:Int, url: Int?)

  fun openCarouselNew(model: CarouselCardNew, namePosition:Int, url: Int?)

  fun openInlineVideos(model: InlineVideoModel, namePosition:Int, url: Int?)

  /**
   * openRenleRel takes RenleRelModel while openLiveClassNew takes RenleRelModelNew; these are
   * separate model types, so each needs its own method.
   */
  fun openRenleRel(model: RenleRelModel, namePosition:Int, url: Int?)

  fun openKycVideos(model: KycVideoModel, namePosition:Int, url: Int?)

  fun shareCard(model: ShareCardModel, namePosition:Int, url: Int?)

  fun openPurchaseCourse(model: PurchaseCourseDataModel, namePosition:Int, url: Int?)

  fun openGames(model: GamesModel, namePosition:Int, url: Int?)

  fun openEzCred(model: EzCredCardModel, namePosition:Int, url: Int?)

  fun openFeedback(model: FeedbackModel, namePosition:Int, url: Int?)

  fun openWebView(model: WebViewModel, namePosition: Int, url: Int?)

  fun openFeaturedCarousel(model: CarouselFeaturedCardModel, namePosition:Int, url: Int?)

  fun openEventsCarousel(model: CarouselEventsModel, namePosition:Int, url: Int?)

  /**
   * showEmptyState2, hideRefresh, hideLoading and showRetry take no arguments, so none of them is
   * tied to a particular card position.
   */
  fun showEmptyState2()

  fun hideRefresh()

  /**
   * This is keyed by namePosition, the same parameter the open methods receive, whereas
   * removeItemAt below takes a plain position.
   */
  fun removeCard(namePosition:Int)

  fun removeItemAt(position: Int)

  /**
   * attr defaults to null, so callers may pass only the position. In Kotlin an override cannot
   * redeclare this default, so calls through any implementation still use null when attr is
   * omitted.
   */
  fun onFetchingFailed(position: Int, attr: Int? = null)

  fun hideLoading()

  /**
   * namePosition is nullable here, unlike in the open methods, so callers may set the list without
   * naming a position.
   */
  fun setCards(list: ArrayList<WelleNiaModel>, namePosition:Int?)

  fun showRetry()

  fun shareCardWithLink(model: ShareCardModel, namePosition: Int, url: Int?)

  fun openCardResponse(model: CardResponseModel, namePosition: Int, url: Int?)

  fun openLiveClassNew(model: RenleRelModelNew, namePosition: Int, url: Int?)

  fun openOnboarding(model: OnboardingModel, namePosition: Int, url: Int?)

  fun openInfoCard(model: InfoTwoModel, namePosition: Int, url: Int?)

  fun openStatsTiles(model: StatsTilesData, namePosition: Int, url: Int?)

  fun openContentCarousel(model: ContentCarouselModel, namePosition: Int, url: Int?)

  fun openStaggeredText(model: StaggeredTextModel, namePosition: Int, url: Int?)

  fun openStatsCard(model: StatsCardModel, namePosition: Int, url: Int?)

  fun openActionCarousel(model: ActionCarouselModel, namePosition: Int, url: Int?)

  fun openTextCarousel(model: CarouselCardsWithTextModel, namePosition: Int, url: Int?)

  fun openCourseListing(model: CourseListingCardModel, namePosition: Int, url: Int?)

  fun openFocusContent(model: FocusContentModel, namePosition: Int, url: Int?)

  fun openContinueLearning(model: ContinueLearningModel, namePosition: Int, url: Int?)

  fun openMySchedule(model: DynamicMyScheduleCardDataModel, namePosition: Int, url: Int?)

  fun openCommonCard(model: DynamicCardCommonDataModel, namePosition: Int, url: Int?)

  fun openCourseFeedback(model: CourseFeedbackModel, namePosition: Int, url: Int?)

  fun openTextList(model: TextListModel, namePosition: Int, url: Int?)

  fun openPaymentCarousel(model: PaymentCarouselCardModel, namePosition: Int, url: Int?)

  fun openListing(model: ListingWithoutFilterModel, namePosition: Int, url: Int?)

  /**
   * response is nullable, so an implementation must handle a call with no SafetyNetResponse.
   */
  fun showSafetyResult(response: SafetyNetResponse?)
}
