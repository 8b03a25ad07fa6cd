/*
 * Declares AssignmentStudentModel with no properties, constructor parameters or functions.
 */
package co.valmera.app.data.model.homework

class AssignmentStudentModel
