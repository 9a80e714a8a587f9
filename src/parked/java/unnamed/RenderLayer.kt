package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Matrix
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.unit.IntOffset

/**
 * A layer that records its drawing and applies its own transform.
 */
interface RenderLayer {
    /**
     * Method that invalidates the contents of an underlying layer
     */
    fun invalidate()

    /**
     * Re-sizes the size of the RenderLayer
     */
    fun resize(size: Size)
    /**
     * Moves the layer to the given position.
     */
    fun setPosition(position: IntOffset)

    /**
     * Applies the given matrix to this layer.
     */
    fun setMatrix(matrix: Matrix)

    /**
     * Updates the layer properties from the given scope.
     */
    fun updateLayerProperties(scope: androidx.compose.ui.graphics.k)

    /**
     * Records renderer code to draw layer content
     */
    fun recordDrawing(
        drawBlock: (Canvas, GraphicsLayer?) -> Unit,
        invalidateParentLayer: () -> Unit
    )
    /**
     * Used to combine the given matrix with this instance for use in hit test transform calculations
     */
    fun concatMatrix(matrix: Matrix)

    /**
     * Used to transform the given rect by this instance, or by its inverse when [inverse] is true.
     */
    fun transformRect(rect: Rect, inverse: Boolean)

    /**
     * Maps the given point by this instance, or by its inverse when [inverse] is true.
     */
    fun mapPoint(point: Offset, inverse: Boolean): Offset

    /**
     * Returns true if the point is interested by current layer
     */
    fun hitTest(position: Offset): Boolean

    /**
     * Draw the content of this layer into the Canvas
     */
    fun drawLayer(canvas: Canvas, parentLayer: GraphicsLayer?)

    /**
     * Returns the matrix of this layer.
     */
    fun getUnderlyingMatrix(): Matrix

    /**
     * Release resources associated with this RenderLayer
     */
    fun release()

    fun discard()
}
