/*
 * Declares JoinHmsSessionResponseV3 as a class without members in the v3 package.
 */
package co.valmera.app.data.model.hms.v3

class JoinHmsSessionResponseV3
