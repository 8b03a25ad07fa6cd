// Stand-in for the Zoom SDK's avatar action item, which no registry here serves; only what the app's copy of the SDK UI names.
package us.zoom.feature.videoeffects.ui.avatar

class AvatarActionItem
