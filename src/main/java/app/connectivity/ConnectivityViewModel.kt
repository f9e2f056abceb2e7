/*
 * Gives observers one shared ConnectivityLiveData, created with the view model.
 */
package app.connectivity

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class ConnectivityViewModel(app: Application) : AndroidViewModel(app) {

    var connectivity:ConnectivityLiveData = ConnectivityLiveData(app)

}
