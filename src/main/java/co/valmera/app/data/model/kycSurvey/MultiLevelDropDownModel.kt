/*
 * Declares MultiLevelDropDownModel as a class without fields or methods.
 */
package co.valmera.app.data.model.kycSurvey

class MultiLevelDropDownModel
