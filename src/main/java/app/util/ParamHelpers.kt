package app.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.ui.common.isAfterToday
import java.util.Date

/*
 * Helpers that their callers import from app.util and that stood nowhere in the tree.
 */

/**
 * Query parameters for a list: "key[0]" to the first entry, "key[1]" to the second, …; null
 * entries are left out and a null list gives an empty map.
 */
fun List<*>?.toParamMap(key: String): Map<String, String> {
    val params = LinkedHashMap<String, String>()
    this?.forEachIndexed { index, value ->
        if (value != null) params["$key[$index]"] = value.toString()
    }
    return params
}

/** Observes liveData for as long as owner's lifecycle allows. */
fun <T> observeLiveData(liveData: LiveData<T>, owner: LifecycleOwner, observer: Observer<in T>) =
    liveData.observe(owner, observer)

/** A billing date is valid until the end of its day (UTC); a null date is not valid. */
fun Date?.isBillingDateValid(): Boolean = this?.isAfterToday() == true
