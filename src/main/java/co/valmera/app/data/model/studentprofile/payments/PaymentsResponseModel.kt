/*
 * Maps a student's payments tab response, whose "data" holds the rows, a default tax value and two
 * integer access flags. The rows contain a summary of total and paid amounts and three
 * FeeTransaction lists. The server splits the instalments into due, upcoming and paid lists, and
 * nothing here moves items between them. An instalment from any of the three lists can be parceled
 * through FeeTransaction's own JSON round trip.
 */
package co.valmera.app.data.model.studentprofile.payments

import co.valmera.app.data.model.payments.transactions.FeeTransaction
import com.google.gson.annotations.SerializedName

class PaymentsResponseModel {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("responseData")
        var responseData: ResponseData? = null

        @SerializedName("defaultTaxValue")
        var defaultTaxValue: Double? = null

        @SerializedName("canAddRecords")
        var canAddRecords: Int? = null

        @SerializedName("hasPaymentsAccess")
        var hasPaymentsAccess: Int? = null

        class ResponseData {
            @SerializedName("instalmentData")
            var instalmentData: InstalmentData? = null

            @SerializedName("summary")
            var summary: Summary? = null

            class Summary {
                /**
                 * No remaining balance field exists here, so a caller subtracts the amounts
                 * itself: a total of 1000.0 with 400.0 paid leaves 600.0.
                 */
                @SerializedName("totalAmount")
                var totalAmount: Double? = null

                @SerializedName("paidAmount")
                var paidAmount: Double? = null
            }

            class InstalmentData {
                @SerializedName("dueInstalments")
                var dueInstalments: ArrayList<FeeTransaction>? = null

                @SerializedName("upcomingInstalments")
                var upcomingInstalments: ArrayList<FeeTransaction>? = null

                @SerializedName("paidInstalments")
                var paidInstalments: ArrayList<FeeTransaction>? = null
            }
        }
    }
}
