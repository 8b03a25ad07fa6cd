// A stand-in for the 100ms video SDK's peer (live.hms.video.sdk.models.HMSPeer), which no registry here serves:
// a participant of a 100ms room, with the role it joined under.
package live.hms.video.sdk.models

import live.hms.video.sdk.models.role.HMSRole

open class HMSPeer(val peerID: String, val name: String, val hmsRole: HMSRole)
