/*
 * An empty class that declares no fields, methods or constructor parameters.
 */
package co.valmera.app.data.model.signups

class AllStudentsResponse
