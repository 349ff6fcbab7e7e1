// Stand-in for an item card of an unidentified library: a clickable box.
package app.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.ItemModel

@Composable
fun ItemCard(modifier: Modifier, item: ItemModel, onClick: () -> Unit) = Box(modifier.clickable(onClick = onClick))
