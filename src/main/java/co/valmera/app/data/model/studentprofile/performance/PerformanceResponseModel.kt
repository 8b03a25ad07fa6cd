/*
 * An empty class whose instances carry no data and define no behavior.
 */
package co.valmera.app.data.model.studentprofile.performance

class PerformanceResponseModel
