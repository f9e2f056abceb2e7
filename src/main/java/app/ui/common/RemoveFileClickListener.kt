/*
 * On click, removes the first file in fileList whose name equals the text in the row's
 * textDocumentName view. It then removes that row from the container, which must be a GridLayout
 * or the cast throws.
 */
package app.ui.common

import android.view.View
import android.widget.GridLayout
import androidx.appcompat.widget.AppCompatTextView
import com.melvebex.vlive.android.R
import java.io.File

class RemoveFileClickListener(
    val fileList: ArrayList<File>,
    val fileRow: View,
    val layoutDocumentContainer: View
) : View.OnClickListener {

    override fun onClick(view: View?) {
        for (file in fileList) {
            if (file?.name == fileRow.findViewById<AppCompatTextView>(R.id.textDocumentName).text) {
                fileList?.remove(file)
                break
            }
        }
        (layoutDocumentContainer as GridLayout).removeView(fileRow)
    }
}
