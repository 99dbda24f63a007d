/*
 * Renders the top bar's title slot from the state passed in: either a borderless single-line text
 * field bound to the query, or the title on one line. The field holds no text of its own. It shows
 * searchQuery and reports each edit through onSearchQueryChange, so the caller must store the new
 * value and pass it back for typing to appear.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shows the search field while searching, otherwise the title.
internal class MTTopBarTitle (private val isSearchActive: Boolean,
                             private val searchQuery: String,
                             private val onSearchQueryChange: (String) -> Unit,
                             private val title: String,):@Composable () -> Unit {
    @Composable
    override fun invoke() {
          if (isSearchActive) {
            // Every container and indicator colour is transparent, so the field draws no fill or
            // underline. A fixed 48 dp height replaces the field's taller default size. Text is 14
            // sp in the theme's onSurface colour, matching the placeholder's size.
            androidx.compose.material3.TextField(
                value = searchQuery,
                onValueChange = onSearchQueryChange,
                singleLine = true,
                placeholder = { Text("Search...", fontSize = 14.sp) },
                textStyle = TextStyle(fontSize = 14.sp, color = MaterialTheme.colorScheme.onSurface),
                colors = TextFieldDefaults.colors(
                    focusedContainerColor   = Color.Transparent,
                    unfocusedContainerColor = Color.Transparent,
                    disabledContainerColor  = Color.Transparent,
                    focusedIndicatorColor   = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
            )
        } else {
            // A title too long for the bar is cut to a single line ending in an ellipsis.
            Text(
                title,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }

}
