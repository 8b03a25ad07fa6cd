// Stand-in for the Zoom SDK's 3D-avatar item, which no registry here serves; only what the app's copy of the SDK UI names.
package us.zoom.proguard

class AvatarItem
