package app.orderentry

import android.view.View

/**
 * Handles a cancel tap on an order row by passing the order id from the view's tag and the signed
 * amount to cancelAction.
 */
class CancelOrderClickListener(private val holder: OrderEntryAdapter.OrderEntryHolder, private val cancelAction: (Pair<Long, Float>) -> Unit): View.OnClickListener {
    override fun onClick(v: View?) {
        // Throws if the view is null or its tag is not a Long.
        val tagValue = v?.tag as Long
        val str = holder.amountText.text.toString()
        // For "- 5.0", the first character gives the sign and the rest parses to 5.0, giving -5.0.
        // Text that does not parse sends nothing.
        val unsignedText = str.substring(2)

        val unsignedAmount = unsignedText.toFloatOrNull()

        unsignedAmount?.let {

            val amount = if (str[0] == '-')
                it * -1
            else
                it

            cancelAction(Pair(tagValue, amount))
        }


    }
}
