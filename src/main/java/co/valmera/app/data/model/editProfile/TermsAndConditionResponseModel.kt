/*
 * Declares TermsAndConditionResponseModel without members, so it carries no parsed fields.
 */
package co.valmera.app.data.model.editProfile

class TermsAndConditionResponseModel
