/*
 * Draws an action menu from a state object: a rounded list of tappable rows above a separate
 * cancel button. Tapping a row runs that row's action on the state's target, and tapping cancel
 * calls the state's cancel callback. Each tappable box carries one accessibility description built
 * from its label, and the visible text inside is hidden from the semantics tree.
 */
package us.zoom.feature.videoeffects.ui.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import us.zoom.videomeetings.R

@Composable
fun ActionMenu(
    state: Zm3DAvaterActionState,
    modifier: Modifier = Modifier
) {
    // Read once so that both the list items and the divider check below use the same list.
    val actions = state.actionList

    Column(
        modifier = modifier
            .background(
                colorResource(R.color.zm_v1_gray_1800),
                RoundedCornerShape(16.dp)
            )
            .fillMaxWidth()
            .padding(12.dp)
    ) {
        // weight(1f, fill = false) caps the list at the height left in the Column, so a long list
        // scrolls while the cancel button stays on screen, and a short list shrinks to fit its
        // rows.
        LazyColumn(
            modifier = Modifier
                .background(
                    colorResource(R.color.zm_v1_gray_1400),
                    RoundedCornerShape(16.dp)
                )
                .fillMaxWidth()
                .weight(1f, fill = false)
        ) {
            itemsIndexed(
                items = actions
            ) { index, action ->
                val axText = stringResource(
                    R.string.zm_accessibility_button_99142,
                    stringResource(id = action.label)
                )
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 56.dp)
                        .padding(horizontal = 12.dp)
                        .clickable {
                            // If no target is set, the tap does nothing.
                            state.target?.let {
                                action.action(it)
                            }
                        }
                        .clearAndSetSemantics {
                            contentDescription = axText
                        }
                ) {
                    // Clearing this Text's semantics stops a screen reader from reading the label
                    // a second time after the parent box's description.
                    Text(
                        stringResource(id = action.label),
                        color = colorResource(action.color),
                        fontSize = 16.sp,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .clearAndSetSemantics {  }
                    )
                }
                // No divider after the last action
                if (index < actions.lastIndex) {
                    // With three actions, lastIndex is 2, so dividers are drawn after rows 0 and 1
                    // only.
                    Divider(
                        modifier = Modifier.padding(horizontal = 12.dp),
                        thickness = 0.5.dp,
                        color = colorResource(R.color.zm_v1_white_alpha9)
                    )
                }
            }
        }
        // Uses the same format string as the rows, so cancel is announced the same way they are.
        val axText = stringResource(
            R.string.zm_accessibility_button_99142,
            stringResource(id = R.string.zm_btn_cancel)
        )
        Spacer(modifier = Modifier.height(12.dp))
        // Sits outside the LazyColumn, so scrolling the list never moves the cancel button.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 56.dp)
                .clickable { state.onCancelAction() }
                .clearAndSetSemantics {
                    contentDescription = axText
                }
        ) {
            Text(
                text = stringResource(id = R.string.zm_btn_cancel),
                color = colorResource(R.color.zm_v1_white),
                fontSize = 16.sp,
                modifier = Modifier
                    .align(Alignment.Center)
                    .clearAndSetSemantics {  }
            )
        }
    }

}

@Preview(device = Devices.AUTOMOTIVE_1024p, widthDp = 720, heightDp = 360, showSystemUi = true)
@Composable
fun Preview() {
    // Uses a default-constructed state, so the preview shows whatever action list that constructor
    // gives.
    ActionMenu(state = Zm3DAvaterActionState())
}
