/*
 * Produces the content slot for a profile tile. The lambda ignores its Boolean argument and takes
 * the background colour from the isHighlighted value captured when the lambda was built, using a
 * translucent accent when highlighted and the raised surface colour otherwise.
 */
package de.galvanix.tv.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import de.galvanix.tv.ui.theme.Palette
import java.util.Locale
import de.galvanix.tv.ui.jvm.Icon
import de.galvanix.tv.ui.jvm.Text
import de.galvanix.tv.ui.jvm.background
import de.galvanix.tv.ui.jvm.copy

// Tile content: avatar image, else the icon, else the first letter of the name.
internal fun ProfileBoxLambda(
    isHighlighted: Boolean,
    palette: Palette,
    imageUrl: String,
    icon: ImageVector?,
    name: String
): @Composable BoxScope.(Boolean) -> Unit = { _ ->
    val bg = if (isHighlighted) palette.accent.copy(alpha = 0.35f) else palette.surfaceHigh
    Box(modifier = Modifier.fillMaxSize().background(bg), contentAlignment = Alignment.Center) {
        // The check is for an empty string, so any non-empty URL goes to the image loader. The
        // icon and letter fallbacks are then skipped even if the image never loads.
        if (imageUrl.isNotEmpty()) {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else if (icon != null) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = palette.text
            )
        } else {
            // On an empty name, take(1) gives an empty string, so the tile shows only its
            // background. Locale.ROOT makes the upper-casing ignore the device language; for
            // example, "ida" gives "I".
            Text(
                text = name.take(1).uppercase(Locale.ROOT),
                color = palette.text,
                fontSize = 56.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
