/*
 * Declares GrowVideoTemplateFormModel as a class with nothing inside it.
 */
package co.valmera.app.data.model.grow.videos

class GrowVideoTemplateFormModel
