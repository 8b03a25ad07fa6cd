// Stand-in for the Zoom SDK's virtual-background use case, which no registry here serves; only what the app's copy of the SDK UI names.
package us.zoom.proguard

class VirtualBackgroundUseCase
