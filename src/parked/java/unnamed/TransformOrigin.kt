package unnamed

import androidx.compose.ui.graphics.TransformOrigin

// Packs the x fraction into the high and the y fraction into the low 32 bits.
fun packTransformOrigin(pivotFractionX: Float, pivotFractionY: Float): TransformOrigin {
    // Masking stops a negative y from sign-extending. Example: 0.5f, 0.5f gives
    // 0x3F0000003F000000.
    return TransformOrigin(
        pivotFractionX.toRawBits().toLong() shl 32 or
                (pivotFractionY.toRawBits().toLong() and 0xffffffffL)
    )
}
