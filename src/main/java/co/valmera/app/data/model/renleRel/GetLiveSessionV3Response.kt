/*
 * An empty class whose instances carry no data and define no behavior.
 */
package co.valmera.app.data.model.renleRel

class GetLiveSessionV3Response
