/*
 * Base row holder for test lists, where subclasses bind an item and listener that may be null.
 */
package app.test.list

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class TestListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(itemModel: TestListItem?, testActionListener: TestActionListener?)
}
