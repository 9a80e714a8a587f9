package unnamed

/**
 * Transform [rect] from being in [sourceCoordinates] space to be in this coordinates space.
 */
fun LayoutCoordinates.transformRect(sourceCoordinates: LayoutCoordinates, rect: Rect): Rect =
  transformRectFrom(sourceCoordinates, rect)

/**
 * Transform a [rect] from a [sourceCoordinates] space into the current coordinates.
 */
fun LayoutCoordinates.transformRectFrom(sourceCoordinates: LayoutCoordinates, rect: Rect): Rect =
  rect.translateByOffset(this.localBoundingBoxOf(sourceCoordinates, false).topLeft)
