/*
 * Declares PostersModel as an empty class that carries no state.
 */
package co.valmera.app.data.model.grow.posters

class PostersModel
