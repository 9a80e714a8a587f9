/*
 * Implements RenderNodeApi with one platform RenderNode, created once per instance. Geometry,
 * alpha, elevation, clipping, transform and shadow properties are read from and written straight
 * to that node. recordDrawing points the shared canvas holder's store at the node's recording
 * canvas, runs the draw block under an optional path clip, puts the previous canvas back and ends
 * recording. drawInto later replays that display list onto a target Canvas. The compositing
 * strategy is turned into the node's compositing-layer and overlapping-rendering flags.
 */
package unnamed

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Outline
import android.graphics.RenderNode
import android.os.Build
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.AndroidComposeView

/**
 * Device implementation of [RenderNodeApi] which backs the drawing content
 * using a [RenderNode].
 */
internal class DeviceRenderNode(
    val ownerView: AndroidComposeView
) : RenderNodeApi {
    /**
     * These bounds come from the node's last setPosition call. For example, setPosition(10, 20,
     * 110, 70) gives a width of 100 and a height of 50.
     */
    override val left: Int
        get() = renderNode.left

    override val top: Int
        get() = renderNode.top

    override val right: Int
        get() = renderNode.right

    override val bottom: Int
        get() = renderNode.bottom

    override val width: Int
        get() = renderNode.width

    override val height: Int
        get() = renderNode.height

    override var alpha: Float
        get() = renderNode.alpha
        set(value) {
            renderNode.setAlpha(value)
        }

    override var shadowElevation: Float
        get() = renderNode.elevation
        set(value) {
            renderNode.setElevation(value)
        }

    override var clipToOutline: Boolean
        get() = renderNode.clipToOutline
        set(value) {
            renderNode.setClipToOutline(value)
        }

    override var clipToBounds: Boolean
        get() = renderNode.clipToBounds
        set(value) {
            renderNode.setClipToBounds(value)
        }

    /**
     * Holds the last strategy passed to setCompositingStrategy and starts as Auto.
     */
    private var compositingStrategy: CompositingStrategy = CompositingStrategy.Auto

    /**
     * Backing [RenderNode] which records all drawing commands.
     */
    private val renderNode: RenderNode = RenderNodeFactory.create("Compose")

    override fun setRenderEffect(value: GraphicsEffect?) {
        // RenderNode only accepts a render effect from API 31 (Android S). On older devices the
        // value is dropped and nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RenderEffectHelper.setRenderEffect(renderNode, value)
        }
    }

    /**
     * Passes through the node's result, which is true only when the bounds actually changed.
     */
    override fun setPosition(left: Int, top: Int, right: Int, bottom: Int): Boolean {
        return renderNode.setPosition(left, top, right, bottom)
    }

    override fun offsetLeftAndRight(offset: Int) {
        renderNode.offsetLeftAndRight(offset)
    }

    override fun offsetTopAndBottom(offset: Int) {
        renderNode.offsetTopAndBottom(offset)
    }

    override fun setOutline(outline: Outline?) {
        renderNode.setOutline(outline)
    }

    override fun recordDrawing(
        canvasHolder: StoreHolder,
        clipPath: Path?,
        drawBlock: (CanvasWrapper) -> Unit
    ) {
        // Starts a new display list. Everything drawn before endRecording replaces the node's
        // previous content.
        val canvas = renderNode.beginRecording()
        // Keeps the canvas the shared store currently wraps so it can be put back afterwards. The
        // store is reused, so leaving the recording canvas in it would send later draws into this
        // node.
        val androidCanvas = canvasHolder.store.internalCanvas
        canvasHolder.store.internalCanvas = canvas
        val composeCanvas = canvasHolder.store
        if (clipPath != null) {
            // This save is matched by the restore after drawBlock, so the clip applies only to
            // this block's commands.
            composeCanvas.save()
            composeCanvas.clipPath(clipPath)
        }

        drawBlock.invoke(composeCanvas)

        if (clipPath != null) {
            composeCanvas.restore()
        }

        // The holder gets its earlier canvas back before the display list is closed.
        canvasHolder.store.internalCanvas = androidCanvas
        renderNode.endRecording()
    }

    /**
     * Replays only what the last recordDrawing captured. drawRenderNode needs a
     * hardware-accelerated canvas.
     */
    override fun drawInto(canvas: Canvas) {
        canvas.drawRenderNode(renderNode)
    }

    override fun setScaleX(scaleX: Float) {
        renderNode.setScaleX(scaleX)
    }

    override fun setScaleY(scaleY: Float) {
        renderNode.setScaleY(scaleY)
    }

    override fun setTranslationX(translationX: Float) {
        renderNode.setTranslationX(translationX)
    }

    override fun setTranslationY(translationY: Float) {
        renderNode.setTranslationY(translationY)
    }

    override fun setAmbientShadowColor(ambientShadowColor: Int) {
        renderNode.setAmbientShadowColor(ambientShadowColor)
    }

    override fun setSpotShadowColor(spotShadowColor: Int) {
        renderNode.setSpotShadowColor(spotShadowColor)
    }

    override fun setRotationZ(rotationZ: Float) {
        renderNode.setRotationZ(rotationZ)
    }

    override fun setRotationX(rotationX: Float) {
        renderNode.setRotationX(rotationX)
    }

    override fun setRotationY(rotationY: Float) {
        renderNode.setRotationY(rotationY)
    }

    override fun setCameraDistance(distance: Float) {
        renderNode.setCameraDistance(distance)
    }

    override fun setPivotX(pivotX: Float) {
        renderNode.setPivotX(pivotX)
    }

    override fun setPivotY(pivotY: Float) {
        renderNode.setPivotY(pivotY)
    }

    override fun setHasOverlappingRendering(hasOverlappingRendering: Boolean): Boolean {
        return renderNode.setHasOverlappingRendering(hasOverlappingRendering)
    }

    override fun setCompositingStrategy(strategy: CompositingStrategy) {
        // Offscreen forces a separate layer and marks rendering as overlapping, so alpha applies
        // once to the flattened result. ModulateAlpha uses no layer and no overlap, so alpha
        // multiplies each draw call. Every other strategy forces no layer but keeps overlap true,
        // which leaves the layer choice to the renderer when alpha is below 1.
        if (strategy == CompositingStrategy.Offscreen) {
            renderNode.setUseCompositingLayer(true, null)
            renderNode.setHasOverlappingRendering(true)
        } else if (strategy == CompositingStrategy.ModulateAlpha) {
            renderNode.setUseCompositingLayer(false, null)
            renderNode.setHasOverlappingRendering(false)
        } else {
            renderNode.setUseCompositingLayer(false, null)
            renderNode.setHasOverlappingRendering(true)
        }
        compositingStrategy = strategy
    }

    /**
     * Frees the recorded commands. hasDisplayList returns false until the next recordDrawing.
     */
    override fun discardDisplayList() {
        renderNode.discardDisplayList()
    }

    /**
     * Writes the node's current scale, rotation, translation and pivot transform into the caller's
     * matrix.
     */
    override fun getMatrix(matrix: Matrix) {
        renderNode.getMatrix(matrix)
    }

    override fun hasDisplayList(): Boolean {
        return renderNode.hasDisplayList()
    }
}
