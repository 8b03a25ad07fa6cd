/*
 * Declares an empty class, so an instance of it carries no fields.
 */
package co.valmera.app.data.model.calsalor

class AddFacultyContactsModel
