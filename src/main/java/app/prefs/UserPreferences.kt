package app.prefs

import app.util.AppConstants
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.data.model.utm.UtmModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel

/**
 * Preference store contract; getters return non-null defaults for strings, numbers and models,
 * except the Long? and States? getters, which can report absence as null.
 */
interface UserPreferences {
    fun getInt1(): Int
    fun getInt2(): Int
    fun setFlag1(value: Boolean)
    fun setString1(value: String)
    fun getString1(): String
    fun getString2(): String
    fun setString2(value: String)
    fun setString3(value: String)
    fun setInt1(value: Int)
    fun getInt3(): Int
    fun getInt4(): Int
    /**
     * Nullable, so an unset value can differ from zero; callers must handle null.
     */
    fun getLong1(): Long?
    fun getInt5(): Int
    fun getString3(): String
    fun getString4(): String
    fun getInt6(): Int
    fun isFlag1(): Boolean
    /**
     * Looks up an Int keyed by the given type value rather than a fixed slot.
     */
    fun getIntFor(type: Int): Int
    fun setInt2(value: Int)
    fun isFlag2(): Boolean
    /**
     * Returns a non-null model, so an implementation must supply a value even when nothing was
     * stored.
     */
    fun getUtmModel(): UtmModel
    fun setString4(value: String)
    fun setInt3(value: Int)
    fun setString5(value: String)
    fun getInt7(): Int
    fun getString5(): String
    fun setFlag2(value: Boolean)
    fun isFlag3(): Boolean
    fun setInt4(value: Int)
    fun getString6(): String
    fun getInt8(): Int
    fun isFlag4(): Boolean
    fun setFlag3(value: Boolean)
    fun getString7(): String
    /**
     * Stores the login mode as an AppConstants.LoggedInMode value rather than a raw number.
     */
    fun setLoggedInMode(value: AppConstants.LoggedInMode)
    fun setString6(value: String)
    fun setInt5(value: Int)
    fun getInt9(): Int
    fun getString8(): String
    fun setString7(value: String)
    fun setInt6(value: Int)
    fun getInt10(): Int
    fun setString8(value: String)
    fun setString9(value: String)
    fun setString10(value: String)
    fun setString11(value: String)
    fun setInt7(value: Int)
    fun setString12(value: String)
    fun setInt8(value: Int)
    fun setString13(value: String)
    /**
     * Takes a HashSet, so duplicate strings collapse to one entry before storing.
     */
    fun setStringSet(value: HashSet<String>)
    /**
     * Non-null return type; implementations must build a fallback when no settings were saved.
     */
    fun getOrgSettings(): OrgSettingsResponse
    fun getFetchCards(): FetchCardsResponseModel
    fun getStudentPollResults(): StudentPollResultsModel
    fun setString14(value: String)
    fun setInt9(value: Int)
    fun setString15(value: String)
    fun setString16(value: String)
    fun setFloatValue(value: Float)
    fun getInt11(): Int
    fun setInt10(value: Int)
    fun setFlag4(value: Boolean)
    fun getString9(): String
    fun getString10(): String
    fun setString17(value: String)
    fun getInt12(): Int
    fun setInt11(value: Int)
    fun getInt13(): Int
    fun isFlag5(): Boolean
    fun setInt12(value: Int)
    fun getString11(): String
    fun setString18(value: String)
    /**
     * Returns a mutable ArrayList, so callers can change the list they receive.
     */
    fun getDynamicStoreTabs(): ArrayList<DynamicStoreTabsModel>
    fun setString19(value: String)
    fun getLong2(): Long
    fun getString12(): String
    fun setString20(value: String)
    fun getString13(): String
    /**
     * Accepts null, letting callers clear this value; pairs with the nullable getLong1.
     */
    fun setLong1(value: Long?)
    fun setString21(value: String)
    fun setInt13(value: Int)
    fun setString22(value: String)
    fun setInt14(value: Int)
    fun setInt15(value: Int)
    fun getInt14(): Int
    fun setString23(value: String)
    fun setFlag5(value: Boolean)
    fun setString24(value: String)
    fun getString14(): String
    fun setInt16(value: Int)
    fun getInt15(): Int
    fun setInt17(value: Int)
    /**
     * Map keys are unique, so each Long id holds at most one string.
     */
    fun setLongStringMap(value: Map<Long, String>)
    fun getInt16(): Int
    fun getInt17(): Int
    fun setLong2(value: Long)
    fun getString15(): String
    fun setString25(value: String)
    fun setString26(value: String)
    fun getInt18(): Int
    fun setString27(value: String)
    fun setString28(value: String)
    fun getInt19(): Int
    fun isFlag6(): Boolean
    /**
     * One Boolean per String key; a repeated key keeps only its last value.
     */
    fun setStringFlagMap(value: Map<String, Boolean>)
    fun setString29(value: String)
    /**
     * Clears stored values; which keys survive depends on the implementation.
     */
    fun reset()
    fun isFlag7(): Boolean
    fun setString30(value: String)
    /**
     * Nullable like getLong1; absence is reported as null, not zero.
     */
    fun getLong3(): Long?
    fun setInt18(value: Int)
    fun setInt19(value: Int)
    fun setInt20(value: Int)
    fun getInt20(): Int
    fun isFlag8(): Boolean
    fun setInt21(value: Int)
    fun setString31(value: String)
    fun setString32(value: String)
    fun setInt22(value: Int)
    fun setInt23(value: Int)
    fun setInt24(value: Int)
    fun getString16(): String
    fun getString17(): String
    fun getString18(): String
    /**
     * The only model getter that may return null, so callers must check before use.
     */
    fun getOverviewStates(): GetOverviewModel.States?
    fun setInt25(value: Int)
    /**
     * Writes six related profile values in one call so they stay in step.
     */
    fun update(
        traineeId: String,
        userName: String,
        userImage: String,
        traineeName: String,
        orgName: String,
        orgId: Int
    )

    fun setFlag6(value: Boolean)
    fun getInt21(): Int
    fun setString33(value: String)
    fun isFlag9(): Boolean
    fun setFetchCards(value: FetchCardsResponseModel)
    fun setString34(value: String)
    fun setFlag7(value: Boolean)
    fun getInt22(): Int
    fun setInt26(value: Int)
    fun setString35(value: String)
    fun setInt27(value: Int)
    fun getString19(): String
    fun getString20(): String
    fun getInt23(): Int
    fun isFlag10(): Boolean
    fun getInt24(): Int
    fun getString21(): String
    fun setInt28(value: Int)
    /**
     * Stores two strings together in a single call.
     */
    fun setStringPair(first: String, second: String)
    fun getString22(): String
    fun getInt25(): Int
    fun setInt29(value: Int)
    fun getString23(): String
    fun getString24(): String
    fun getString25(): String
    fun setOrgSettings(value: OrgSettingsResponse)
    fun setString36(value: String)
    fun getString26(): String
    fun isFlag11(): Boolean
    fun setString37(value: String)
    fun getString27(): String
    fun getString28(): String
    fun setStudentPollResults(value: StudentPollResultsModel)
    fun getInt26(): Int
    fun setInt30(value: Int)
    fun getFloatValue(): Float
    fun getInt27(): Int
    fun setString38(value: String)
    fun isFlag12(): Boolean
    fun getString29(): String
    fun setInt31(value: Int)
    fun setInt32(value: Int)
    fun setLong3(value: Long)
    fun setString39(value: String)
    fun setString40(value: String)
    fun setString41(value: String)
    fun getString30(): String
    fun getString31(): String
    /**
     * Returns a HashSet, so iteration order is not defined.
     */
    fun getStringSet(): HashSet<String>
    fun getInt28(): Int
    fun setString42(value: String)
    fun setFlag8(value: Boolean)
    fun getLong4(): Long
    fun getString32(): String
    fun getInt29(): Int
    fun getInt30(): Int
    fun setString43(value: String)
    fun getCountryCode(): String
    fun getParentId(): Int
    fun setInt33(value: Int)
    fun getInt31(): Int
    /**
     * Nullable setter; null can clear the stored Long.
     */
    fun setLong4(value: Long?)
    fun setInt34(value: Int)
    fun setInt35(value: Int)
    fun setInt36(value: Int)
    fun getInt32(): Int
    fun getString33(): String
    fun setInt37(value: Int)
    fun getInt33(): Int
    fun getInt34(): Int
    fun setString44(value: String)
    fun getInt35(): Int
    fun getString34(): String
    fun setString45(value: String)
    /**
     * Takes an ArrayList, so list order and duplicates pass through as given.
     */
    fun setHelpVideos(value: ArrayList<HelpVideoData>)
    fun getInt36(): Int
    fun setFlag9(value: Boolean)
    fun getInt37(): Int
    fun setString46(value: String)
    fun setInt38(value: Int)
    fun setFlag10(value: Boolean)
    fun setInt39(value: Int)
    fun setInt40(value: Int)
    fun getString35(): String
    fun getInt38(): Int
    fun setInt41(value: Int)
    fun setString47(value: String)
    fun setFlag11(value: Boolean)
    fun setInt42(value: Int)
    fun getLong5(): Long
    fun getString36(): String
    fun getInt39(): Int
    fun isFlag13(): Boolean
    fun setFlag12(value: Boolean)
    fun getInt40(): Int
    fun setString48(value: String)
    fun setInt43(value: Int)
    fun setInt44(value: Int)
    fun getInt41(): Int
    /**
     * Reads back the map written by setLongStringMap.
     */
    fun getLongStringMap(): Map<Long, String>
    fun getInt42(): Int
    fun getString37(): String
    fun getString38(): String
    fun isFlag14(): Boolean
    fun setInt45(value: Int)
    fun getString39(): String
    fun setInt46(value: Int)
    fun getInt43(): Int
    fun setString49(value: String)
    /**
     * Sets one entry of the String-to-Boolean map without replacing the others.
     */
    fun setStringFlag(key: String, value: Boolean)
    /**
     * Reads the map that setStringFlag and setStringFlagMap write.
     */
    fun getStringFlagMap(): Map<String, Boolean>
    fun setString50(value: String)
    fun getString40(): String
    /**
     * Stores the UTM model together with its deep link string.
     */
    fun setUtm(value: UtmModel, deepLink: String)
    fun setFlag13(value: Boolean)
    fun getInt44(): Int
    /**
     * Stores two Int values together in a single call.
     */
    fun setIntPair(first: Int, second: Int)
    fun getString41(): String
    fun setInt47(value: Int)
    fun getInt45(): Int
    fun setString51(value: String)
    fun getString42(): String
    fun setInt48(value: Int)
    fun setFlag14(value: Boolean)
    fun setInt49(value: Int)
    fun setString52(value: String)
    /**
     * Returns a mutable ArrayList; changing it does not by itself persist anything.
     */
    fun getHelpVideos(): ArrayList<HelpVideoData>
    fun setInt50(value: Int)
    fun getInt46(): Int
    fun getInt47(): Int
    fun getString43(): String
    fun setString53(value: String)
    fun setLong5(value: Long)
    fun getString44(): String
    fun getString45(): String
    fun getString46(): String
    fun setInt51(value: Int)
    fun getInt48(): Int
    fun setInt52(value: Int)
    fun setFlag15(value: Boolean)
    fun getInt49(): Int
    fun setInt53(value: Int)
    fun setString54(value: String)
    fun setInt54(value: Int)
    fun getInt50(): Int
    fun getInt51(): Int
    fun getString47(): String
    fun getString48(): String
    fun setString55(value: String)
    fun getString49(): String
    fun getInt52(): Int
    fun getInt53(): Int
    fun setInt55(value: Int)
    fun getInt54(): Int
    fun setInt56(value: Int)
    fun getInt55(): Int
    fun setInt57(value: Int)
    fun setString56(value: String)
    fun isFlag15(): Boolean
}
