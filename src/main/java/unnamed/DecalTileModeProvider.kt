package unnamed

import android.graphics.Shader

/**
 * Utility class to provide the decal [Shader.TileMode]
 * */
internal object DecalTileModeProvider {
    /**
     * DECAL leaves pixels outside the source bounds transparent; it needs API 31.
     */
    fun getDecalTileMode(): Shader.TileMode {
        return Shader.TileMode.DECAL
    }
}
