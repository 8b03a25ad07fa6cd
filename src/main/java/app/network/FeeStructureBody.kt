/*
 * An empty class; it holds no data and defines no behaviour.
 */
package app.network

class FeeStructureBody
