/*
 * An empty class with no members of its own.
 */
package app.course.overview

class StudentAddressResponse
