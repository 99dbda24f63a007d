/*
 * Picks the search toggle's icon from the state passed in: Close while searching, Search
 * otherwise. The icon is drawn at 20 dp.
 */
package com.torrifen.filemanager.ui.explorer

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class MTTopBarSearchIcon (private val isSearchActive: Boolean) :@Composable () -> Unit {

    @Composable
    override fun invoke(){
        Icon(
            imageVector = if (isSearchActive) Icons.Default.Close else Icons.Default.Search,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
        )
    }

}
