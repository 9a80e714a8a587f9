package unnamed

/** Item badges of the drawer. */
object DrawerBadge {
    /** The checked mark (future bookings assigned). */
    class Checked(checked: StateHolder<Boolean>) : HeaderField.BadgeCount(checked = checked)
}
