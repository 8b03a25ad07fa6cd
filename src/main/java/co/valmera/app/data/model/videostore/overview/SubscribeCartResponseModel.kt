/*
 * An empty class with no properties, methods or supertypes.
 */
package co.valmera.app.data.model.videostore.overview

class SubscribeCartResponseModel
