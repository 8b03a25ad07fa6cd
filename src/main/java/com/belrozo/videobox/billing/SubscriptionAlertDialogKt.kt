/*
 * Shows a modal billing alert in Compose: a rounded surface holding a centered title, a message
 * and two full-width stacked buttons. Results leave only through callbacks. The ok button calls
 * onOkClicked alone, while the cancel button calls onDismissClicked, then setShowDialog(false),
 * then finishes the host activity when one is given. Two preview functions render the dialog with
 * the same sample upgrade text, one in the default mode and one in night mode.
 */
package com.belrozo.videobox.billing

import android.annotation.SuppressLint
import android.content.res.Configuration
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import us.zoom.videomeetings.R

/**
 * Draw a custom billing alert dialog via compose
 */
@ExperimentalMaterial3Api
@Composable
fun ZmCustomDialog(
  activity: ComponentActivity?,
  title: String,
  message: String,
  okButton: String,
  cancelButton: String = "",
  onDismissClicked: () -> Unit,
  onOkClicked: () -> Unit,
  setShowDialog: (Boolean) -> Unit
) {

  // A back press or outside tap passes true to setShowDialog, not false, so the caller is asked to
  // keep the dialog shown. Only the cancel button reports false.
  Dialog(onDismissRequest = { setShowDialog(true) }) {
    ZmTheme {
      // Surface contains title, message, ok button and cancel button
      Surface(
        shape = RoundedCornerShape(dimensionResource(R.dimen.zm_margin_medium)),
        color = MaterialTheme.colorScheme.background
      ) {
        // The Box centers the column inside the surface. The column fills the width and is padded
        // on every side by the large margin, so the buttons stretch across the padded width.
        Box(
          contentAlignment = Alignment.Center
        ) {
          // All contents are arranged in vertical direction
          Column(
            modifier = Modifier
              .fillMaxWidth()
              .padding(dimensionResource(R.dimen.zm_margin_large)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
          ) {
            // Title
            Text(
              text = title,
              textAlign = TextAlign.Center,
              style = MaterialTheme.typography.titleLarge
            )
            // The large gap separates the title from the message. The wider 32dp gap below the
            // message sets the text apart from the buttons.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.zm_margin_large)))

            // Message
            Text(
              text = message,
              fontSize = 16.sp,
              textAlign = TextAlign.Center,
              style = MaterialTheme.typography.bodySmall
            )
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.zm_margin_32dp)))

            // Two buttons: ok and cancel
            TextButton(
              onClick = onOkClicked,
              modifier = Modifier.fillMaxWidth(),
              enabled = true,
              shape = RoundedCornerShape(dimensionResource(R.dimen.zm_dialog_margin_12dp)),
              colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
            ) {
              // The label color comes from a fixed white resource rather than from the theme, so
              // it stays white on primaryContainer in both light and dark modes.
              Text(
                text = okButton,
                modifier = Modifier.padding(dimensionResource(R.dimen.zm_margin_small)),
                color = colorResource(R.color.zm_v1_white),
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium
              )
            }
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.zm_margin_large)))

            // The steps run in a fixed order: the caller's callback runs first, then the
            // visibility flag is cleared, then the activity is finished. With a null activity the
            // finish step is skipped and the screen stays open.
            TextButton(
              onClick = {
                onDismissClicked()
                setShowDialog(false)
                activity?.finish()
              },
              modifier = Modifier.fillMaxWidth(),
              enabled = true,
              shape = RoundedCornerShape(dimensionResource(R.dimen.zm_dialog_margin_12dp)),
              colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
            ) {
              // This label takes the theme's secondary color over secondaryContainer, so unlike
              // the ok label it changes with the color scheme.
              Text(
                text = cancelButton,
                modifier = Modifier.padding(dimensionResource(R.dimen.zm_margin_small)),
                color = MaterialTheme.colorScheme.secondary,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                style = MaterialTheme.typography.bodyMedium
              )
            }
            // The trailing spacer adds a medium gap below the cancel button, on top of the
            // column's large padding.
            Spacer(modifier = Modifier.height(dimensionResource(R.dimen.zm_margin_medium)))
          }
        }
      }
    }
  }
}

@SuppressLint("UnrememberedMutableState")
@ExperimentalMaterial3Api
@Preview(name = "Light Mode")
@Composable
fun dialogLight() {
  // The preview wraps the dialog in plain MaterialTheme with no-op callbacks, so tapping either
  // button in the preview has no effect.
  MaterialTheme {
    ZmCustomDialog(
      activity = ComponentActivity(),
      title = "This meeting has reached its maximum duration",
      message = "Upgrade your account to host meetings without time limits.",
      okButton = "Upgrade Now",
      cancelButton = "Compare Plans",
      onDismissClicked = {},
      onOkClicked = {},
      setShowDialog = {},
    )
  }
}

/**
 * Uses the same arguments as the light preview but sets night mode and draws a background, so both
 * label colors can be checked against dark surfaces.
 */
@ExperimentalMaterial3Api
@Preview(
  name = "Dark Mode",
  uiMode = Configuration.UI_MODE_NIGHT_YES,
  showBackground = true
)
@Composable
fun dialogDark() {
  MaterialTheme {
    ZmCustomDialog(
      activity = ComponentActivity(),
      title = "This meeting has reached its maximum duration",
      message = "Upgrade your account to host meetings without time limits.",
      okButton = "Upgrade Now",
      cancelButton = "Compare Plans",
      onDismissClicked = {},
      onOkClicked = {},
      setShowDialog = {},
    )
  }
}
