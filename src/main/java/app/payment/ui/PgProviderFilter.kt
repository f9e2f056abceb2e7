/*
 * Predicate that passes only items whose pgProvider equals one of two fixed strings; a null item
 * never passes.
 */
package app.payment.ui

import com.api.model.payment.Item
import java.util.function.Predicate

object PgProviderFilter : Predicate<Item?> {
    override fun test(item: Item?): Boolean {
        return (item?.pgProvider == "CHECKOUT" || item?.pgProvider == "PAYPALSUB")
    }
}
