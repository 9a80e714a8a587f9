package unnamed

import com.torvero.delivery.data.action.Action

/**
 * The action a panel tells its host about.
 */
class PanelEvent(val action: Action)
