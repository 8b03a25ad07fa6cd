// A stand-in for the 100ms video SDK's role (live.hms.video.sdk.models.role.HMSRole), which no registry here
// serves: the name of the role a peer joined a 100ms room under (host, student, demostudent ...).
package live.hms.video.sdk.models.role

class HMSRole(val name: String)
