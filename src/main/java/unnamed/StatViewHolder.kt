/*
 * Binds a SettingsItem's title, optional value and optional click handler to a settings row view.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.veldevia.dbx.android.R

class StatViewHolder(view: View) : ItemViewHolder(view) {

  val titleView: TextView = view.findViewById(R.id.tv_is_stat_name)
  /**
   * Nullable because a row layout may lack the value view, while a missing title view fails at
   * construction.
   */
  val valueView: TextView? = view.findViewById(R.id.tv_is_stat_value)

  fun bind(presenter: SettingsItem) {
    titleView.text = presenter.title
    valueView?.text = presenter.value

    val onClick = presenter.onClick
    // Disabling the row and clearing its listener keeps a reused row from acting on an earlier
    // item's click.
    if (onClick != null) {
      itemView.isEnabled = true
      itemView.setOnClickListener { onClick() }
    } else {
      itemView.isEnabled = false
      itemView.setOnClickListener(null)
    }
  }
}
