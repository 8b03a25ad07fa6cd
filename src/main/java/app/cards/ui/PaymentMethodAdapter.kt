/*
 * Lists gateway payment methods as plain padded TextViews built in code, with no layout file. Each
 * row's click listener hands its bound method to onSelected, and rows are read from the list as
 * passed in.
 */
package app.cards.ui

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel

/** The payment methods by name; a tap picks one. */
class PaymentMethodAdapter(
    private val methods: ArrayList<GatewayMethodModel>,
    private val onSelected: (GatewayMethodModel) -> Unit
) : RecyclerView.Adapter<PaymentMethodAdapter.Row>() {

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(TextView(parent.context).apply { setPadding(32, 32, 32, 32) })

    override fun onBindViewHolder(holder: Row, position: Int) {
        val method = methods[position]
        holder.text.text = method.name
        // Set on each bind, so a recycled row reports the method it now shows.
        holder.text.setOnClickListener { onSelected(method) }
    }

    override fun getItemCount() = methods.size
}
