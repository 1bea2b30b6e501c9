/*
 * Shows a list of (time, amount) entries as rows, each with a signed amount and a cancel button,
 * and passes the tapped entry to cancelAction. The adapter keeps the caller's list as given, so
 * the caller changes that list and then notifies the adapter. Each holder is wired once when it is
 * created and rebound as rows scroll.
 */
package app.orderentry

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raceoption.trading.R
import kotlin.math.abs

class OrderEntryAdapter(
    private val items: List<Pair<Long, Float>>,
    private val cancelAction: (Pair<Long, Float>) -> Unit
) : RecyclerView.Adapter<OrderEntryAdapter.OrderEntryHolder>() {

    class OrderEntryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val amountText: TextView = view.findViewById(R.id.amount_text)
        val cancelButton: Button = view.findViewById(R.id.cancel_button)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderEntryHolder {
        val holder = OrderEntryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order_entry, parent, false))
        // The listener is made once per holder, not at every bind, so it has to work for whatever
        // row the holder shows later.
        holder.cancelButton.setOnClickListener(CancelOrderClickListener(holder, cancelAction))
        return holder
    }

    override fun onBindViewHolder(holder: OrderEntryHolder, position: Int) {
        val (time, amount) = items[position]
        // Sign, currency mark, absolute value: "+$12.5", "-$3.25".
        holder.amountText.text = (if (amount < 0) "-" else "+") + "$" + abs(amount)
        // The tag is set on every bind, so a recycled button carries the time of the row it shows
        // now.
        holder.cancelButton.tag = time
    }

    override fun getItemCount(): Int = items.size
}
