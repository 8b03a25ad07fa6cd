/*
 * Declares GradingSetting with no members, even though GradeResponse reads its data key into one.
 */
package co.valmera.app.data.model.gradingSetting

class GradingSetting
