package beldetro.auiugsvbase.editor.sticker.model

/**
 * A sticker of the edit panel: its cover is a bundled drawable (coverResId) or an image path/URI.
 */
data class StickerResource(val cover: String? = null, val coverResId: Int = 0)
