package unnamed

/** The target a TargetHandler accepts and dispatches (written from TargetHandler; no member is read). */
interface DropTarget
